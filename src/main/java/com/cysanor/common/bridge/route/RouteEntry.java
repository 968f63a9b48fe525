/*
 * Immutable pair of a target class name and the way to start it, built by XmlRouteParser and
 * returned by registry lookups in Router.
 */
package com.cysanor.common.bridge.route;

import com.cysanor.common.bridge.action.ActivityType;

public class RouteEntry {
    public final String className;
    public final ActivityType activityType;

    public RouteEntry(String className, ActivityType activityType) {
        this.className = className;
        this.activityType = activityType;
    }
}
