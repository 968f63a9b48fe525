/*
 * Keeps one process-wide map from module key to RouteEntry, filled by parsing XML resources with
 * XmlRouteParser. load records each resource id and merges its parsed entries, so a later resource
 * overwrites an earlier one that has the same key. get answers from the map, but if the map is
 * empty it first reparses every recorded resource.
 */
package com.cysanor.common.bridge.xml;

import android.content.Context;

import com.cysanor.common.bridge.route.RouteEntry;
import com.cysanor.common.bridge.route.XmlRouteParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: XmlBridgeRegistry的类
 */

public class XmlBridgeRegistry {
    private static volatile XmlBridgeRegistry instance;
    private Context appContext;
    private Map<String, RouteEntry> cache;
    private XmlRouteParser resolver;
    private List<Integer> loadedResIds;

    /**
     * Double-checked locking on the volatile field creates the instance once. The context passed
     * on any later call is ignored.
     */
    public static XmlBridgeRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (XmlBridgeRegistry.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's, so the singleton
                    // does not hold on to an Activity.
                    instance = new XmlBridgeRegistry(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private XmlBridgeRegistry(Context context) {
        appContext = context;
        cache = new HashMap<>();
        resolver = new XmlRouteParser();
        loadedResIds = new ArrayList<>();
    }

    public void load(int resId) {
        // The id is recorded before parsing so that reloadIfEmpty can reparse it. Loading the same
        // id twice records it twice.
        loadedResIds.add(resId);
        ensureInitialized();
        Map<String, RouteEntry> map = parseResource(resId);
        mergeInto(map);
    }

    private void ensureInitialized() {
        if (cache == null) cache = new HashMap<>();
        if (resolver == null) resolver = new XmlRouteParser();
    }

    private Map<String, RouteEntry> parseResource(int resId) {
        XmlParser xmlLoader = new XmlParser(appContext);
        XmlPullParser parser = xmlLoader.loadXml(resId);
        return resolver.parse(parser);
    }

    private void mergeInto(Map<String, RouteEntry> data) {
        // A null parse result adds nothing to the map.
        if (data != null) {
            cache.putAll(data);
        }
    }

    public RouteEntry get(String module) {
        ensureInitialized();
        reloadIfEmpty();
        // Returns null for an unknown module, and also when no recorded resource yields any entry.
        return cache == null || cache.isEmpty() ? null : cache.get(module);
    }

    private void reloadIfEmpty() {
        if (cache.isEmpty()) {
            for (Integer resId : loadedResIds) {
                mergeInto(parseResource(resId));
            }
        }
    }
}
