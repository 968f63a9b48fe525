/*
 * Enumerates two activity kinds. Each pairs a string key with the action class that runs it, and
 * the getters only expose these fixed values, so adding a kind means adding a constant here.
 */
package com.cysanor.common.bridge.action;

import com.cysanor.common.bridge.action.impl.StartActivityAction;
import com.cysanor.common.bridge.action.impl.StartDialogAction;

public enum ActivityType {
    START_ACTIVITY("activity_start", StartActivityAction.class),
    START_ACTIVITY_DIALOG("dia_activity_start", StartDialogAction.class);

    private String activityType;
    private Class<?> actionCls;

    ActivityType(String activityType, Class<?> actionCls) {
        this.activityType = activityType;
        this.actionCls = actionCls;
    }

    public String getActivityType() {
        return activityType;
    }

    public Class<?> getActionCls() {
        return actionCls;
    }
}
