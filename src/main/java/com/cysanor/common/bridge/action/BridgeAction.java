/*
 * Defines the single operation that every route action implements: act on a route request within a
 * given context.
 */
package com.cysanor.common.bridge.action;

import android.content.Context;

import com.cysanor.common.bridge.route.RouteRequest;

/**
 * @Description: BridgeAction的接口
 */

public interface BridgeAction {
    void perform(Context context, RouteRequest routeRequest);
}
