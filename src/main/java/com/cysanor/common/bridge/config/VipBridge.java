/*
 * Defines a single route module under the project "vip", whose module() returns "index".
 */
package com.cysanor.common.bridge.config;

public enum VipBridge implements ModuleConfig{
    VIP("index");

    private String moudle;
    VipBridge(String moudle) {
        this.moudle = moudle;
    }

    @Override
    public String project() {
        return "vip";
    }

    @Override
    public String module() {
        return moudle;
    }
}
