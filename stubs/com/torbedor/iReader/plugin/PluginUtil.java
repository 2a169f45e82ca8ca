// Stand-in for the host app's PluginUtil: not the host, only what this plug-in calls of it.
package com.torbedor.iReader.plugin;

public class PluginUtil {

    /**
     * The link that opens a page of a plugin: plugin://&lt;pluginId&gt;/&lt;page&gt;.
     */
    public static String makePluginUrl(String pluginId, String page) {
        return "plugin://" + pluginId + "/" + page;
    }
}
