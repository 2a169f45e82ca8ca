// Stand-in for the host app's PluginRely: not the host, only what this plug-in calls of it.
package com.torbedor.iReader.plugin;

import android.content.Context;

public class PluginRely {

    private static Context sAppContext;
    private static int sAPIVersion;

    /**
     * The host's part: hands in its application context and API version before the plug-in is
     * called.
     */
    public static void init(Context appContext, int apiVersion) {
        sAppContext = appContext;
        sAPIVersion = apiVersion;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static int getAPIVersion() {
        return sAPIVersion;
    }
}
