/*
 * Mutable request handed to a BridgeAction; flags and requestCode default to -1.
 */
package com.cysanor.common.bridge.route;

import android.os.Bundle;

public class RouteRequest {
    public String className;
    public Bundle extras;
    public int flags = -1;
    public int requestCode = -1;
}
