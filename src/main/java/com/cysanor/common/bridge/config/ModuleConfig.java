/*
 * Describes a route target as a project name plus a module name.
 */
package com.cysanor.common.bridge.config;

public interface ModuleConfig {
    String project();
    String module();
}
