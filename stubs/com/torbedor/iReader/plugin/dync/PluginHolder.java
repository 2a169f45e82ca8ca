// Stand-in for the host app's PluginHolder: not the host, only what this plug-in sets of it.
package com.torbedor.iReader.plugin.dync;

import android.os.Bundle;

/**
 * What the host opens: the plugin, its version, the page and the page's arguments.
 */
public class PluginHolder {
    public String mPluginId;
    public double mPluginVersion;
    public String mPageName;
    public String mExtra;
    public Bundle bundle;
}
