/*
 * Stand-in for the Fabric crash-reporting SDK, which no package registry serves. Starting it
 * with kits does nothing: no crash is collected or reported.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    public static synchronized Fabric with(Context context, Object... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
