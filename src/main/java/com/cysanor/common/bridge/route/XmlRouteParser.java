/*
 * Walks the pull parser's events to the end of the document. Each bridge element sets the current
 * project, and every route element after it is stored under project/module with its class and
 * resolved type. On a parse or read error the loop stops and the routes gathered so far are
 * returned.
 */
package com.cysanor.common.bridge.route;

import com.cysanor.common.bridge.action.ActivityType;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

// Reads <bridge project="p"><route module="m" type="activity_start|dia_activity_start" class="..."/></bridge> into "p/m" keys.
public class XmlRouteParser {
    public static final String TAG_BRIDGE = "bridge";
    public static final String TAG_ROUTE = "route";

    public Map<String, RouteEntry> parse(XmlPullParser parser) {
        Map<String, RouteEntry> routes = new HashMap<>();
        // Routes that come before any bridge element get an empty project part in their key.
        String project = "";
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if (TAG_BRIDGE.equals(parser.getName())) {
                        // XmlPullParser returns null for a missing attribute, and string joining
                        // then puts "null" into the key.
                        project = parser.getAttributeValue(null, "project");
                    } else if (TAG_ROUTE.equals(parser.getName())) {
                        String module = parser.getAttributeValue(null, "module");
                        String className = parser.getAttributeValue(null, "class");
                        ActivityType type = toActivityType(parser.getAttributeValue(null, "type"));
                        // A HashMap put replaces an earlier entry, so a duplicate key keeps the
                        // last route read.
                        routes.put(routeKey(project, module), new RouteEntry(className, type));
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return routes;
    }

    /**
     * Shared key format with Router: routeKey("book", "detail") gives "book/detail".
     */
    public static String routeKey(String project, String module) {
        return project + "/" + module;
    }

    /**
     * Any type text that matches no ActivityType falls back to START_ACTIVITY.
     */
    private static ActivityType toActivityType(String type) {
        for (ActivityType activityType : ActivityType.values()) {
            if (activityType.getActivityType().equals(type)) {
                return activityType;
            }
        }
        return ActivityType.START_ACTIVITY;
    }
}
