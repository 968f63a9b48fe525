/*
 * Starts the activity named in a route request, using an explicit intent that carries the
 * request's extras and flags.
 */
package com.cysanor.common.bridge.action.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cysanor.common.bridge.route.RouteRequest;
import com.cysanor.common.bridge.action.BridgeAction;

/**
 * @Description: 打开Activity
 */

public class StartActivityAction implements BridgeAction {

    @Override
    public void perform(Context context, RouteRequest routeRequest) {
        Intent intent = new Intent();
        intent.setClassName(context, routeRequest.className);
        if (routeRequest.extras != null) {
            intent.putExtras(routeRequest.extras);
        }
        // A value of -1 means no flags were requested, so none are added.
        if (routeRequest.flags != -1) {
            intent.addFlags(routeRequest.flags);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Only an Activity can start for a result, so the request code is used only in this
        // branch.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, routeRequest.requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
