/*
 * Lists route modules under the project "recharge". Each constant's constructor argument is the
 * string that module() returns; for example, RECHARGE yields "detail".
 */
package com.cysanor.common.bridge.config;

public enum RechargeBridge implements ModuleConfig{
    RECHARGE("detail"),
    RECHARTE_DIALOG("dialog"),
    RECHARTE_RECORD("record");

    private String moudle;
    RechargeBridge(String moudle) {
        this.moudle = moudle;
    }

    @Override
    public String project() {
        return "recharge";
    }

    @Override
    public String module() {
        return moudle;
    }
}
