/*
 * Shared router that needs withContext before use and keeps that context weakly. A ModuleConfig is
 * turned into a "project/module" key, and a url is split into that path plus string extras. The
 * key is looked up in XmlBridgeRegistry, and the entry's activity type gives the BridgeAction
 * class, which is built reflectively and performs the navigation.
 */
package com.cysanor.common.bridge;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cysanor.common.bridge.action.BridgeAction;
import com.cysanor.common.bridge.config.ModuleConfig;
import com.cysanor.common.bridge.route.RouteEntry;
import com.cysanor.common.bridge.route.RouteRequest;
import com.cysanor.common.bridge.route.XmlRouteParser;
import com.cysanor.common.bridge.xml.XmlBridgeRegistry;
import com.cysanor.common.utils.LogUtils;

import java.lang.ref.WeakReference;

// Opens the screen registered for a module in the R.xml.*_bridge tables; a route url is "project/module[?key=value...]".
public class Router {
    private static final String TAG = "Router";
    private static final Router instance = new Router();
    /**
     * Weak, so the router keeps no context alive; once it is collected, open does nothing and
     * isRouterUrl returns false.
     */
    private WeakReference<Context> contextRef;

    public static Router getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier context and returns this for chaining.
     */
    public Router withContext(Context context) {
        contextRef = new WeakReference<>(context);
        return this;
    }

    public void open(ModuleConfig config) {
        open(config, null);
    }

    public void open(ModuleConfig config, Bundle extras) {
        open(XmlRouteParser.routeKey(config.project(), config.module()), extras);
    }

    /**
     * The query is ignored: "p/m?id=3" is true only when "p/m" is registered and a context is
     * still held.
     */
    public boolean isRouterUrl(String url) {
        Context context = contextRef == null ? null : contextRef.get();
        return context != null && !TextUtils.isEmpty(url)
                && XmlBridgeRegistry.getInstance(context).get(pathOf(url)) != null;
    }

    /**
     * Each query parameter becomes a string extra: "p/m?id=3&from=x" opens key "p/m" with id "3"
     * and from "x". For a repeated name only the first value is kept.
     */
    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Bundle extras = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            extras.putString(name, uri.getQueryParameter(name));
        }
        open(pathOf(url), extras);
    }

    /**
     * A url without '?' is returned unchanged.
     */
    private static String pathOf(String url) {
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    /**
     * Without a context it returns silently; an unknown key is logged and skipped.
     */
    private void open(String key, Bundle extras) {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            return;
        }
        RouteEntry entry = XmlBridgeRegistry.getInstance(context).get(key);
        if (entry == null) {
            LogUtils.logErrorTag(TAG, "no route for " + key);
            return;
        }
        // flags and requestCode keep their -1 defaults; only the class name and extras are set.
        RouteRequest request = new RouteRequest();
        request.className = entry.className;
        request.extras = extras;
        try {
            // The action class needs a public no-argument constructor; on failure the error is
            // printed and no navigation happens.
            BridgeAction action = (BridgeAction) entry.activityType.getActionCls().newInstance();
            action.perform(context, request);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
