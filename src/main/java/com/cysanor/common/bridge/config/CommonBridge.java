/*
 * Lists route modules under the fixed project "common". Each constant supplies its own module key
 * through module(), so every constant yields a project and module pair.
 */
package com.cysanor.common.bridge.config;

public enum CommonBridge implements ModuleConfig{

    SEARCH("search"),
    SIGNIN("signIn"),
    HELP_CENTER("helpCenter"),
    TASK_WELF("taskWelf"),
    CONSUME_RECORD("consumeRecord");

    private String moudle;
    CommonBridge(String moudle) {
        this.moudle = moudle;
    }
    @Override
    public String project() {
        return "common";
    }

    @Override
    public String module() {
        return moudle;
    }
}
