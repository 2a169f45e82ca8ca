// Stand-in for the host app's LOG: not the host, only what this plug-in calls of it.
package com.torbedor.iReader.tools;

import android.util.Log;

public class LOG {

    public static void E(String tag, String msg) {
        Log.e(tag, msg);
    }
}
