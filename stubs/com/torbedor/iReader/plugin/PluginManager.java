// Stand-in for the host app's PluginManager: not the host, only what this plug-in calls of it.
package com.torbedor.iReader.plugin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class PluginManager {

    /**
     * Loaded plugins: plugin name to its version config.
     */
    private static final Map<String, Object> sLoadedDiffPlugin = new HashMap<String, Object>();

    public static Map<String, Object> getLoadedDiffPlugin() {
        return sLoadedDiffPlugin;
    }

    /**
     * Reads the installed config of a plugin, plugins/&lt;pluginId&gt;.json in the app's files
     * directory, into the loaded map; a plugin that is not installed puts nothing.
     */
    public static void loadDiffPlugin(String pluginId) {
        File file = new File(new File(PluginRely.getAppContext().getFilesDir(), "plugins"), pluginId + ".json");
        try {
            sLoadedDiffPlugin.put(pluginId, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
        }
    }
}
