package com.torbedor.iReader.plugin.config;

import android.content.Context;
import android.os.Bundle;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.dync.PluginHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The host's part: hands the plug-in the app and its API version, installs the plugins given in
 * -Dplugins=id=version,... and routes each link of -Durl (space separated).
 */
@RunWith(RobolectricTestRunner.class)
public class RouteExample {

    /**
     * Hands the plug-in the app and the API version, then installs each plugin of
     * "id=version,...": the file plugins/&lt;id&gt;.json the host reads a plugin's version from.
     */
    public static void setUpHost(int apiVersion, String plugins) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PluginRely.init(context, apiVersion);
        File dir = new File(context.getFilesDir(), "plugins");
        // The result is ignored; the directory may already exist from an earlier call.
        dir.mkdirs();
        // An empty plugins string splits to one empty entry, which the length check skips.
        for (String plugin : plugins.split(",")) {
            String[] idVersion = plugin.split("=");
            // Only "id=version" entries are written; "a", "a=" or "a=1=2" are skipped.
            if (idVersion.length == 2) {
                // The version is written as a JSON string, e.g. bookstore=40 gives
                // {"version":"40"}.
                Files.write(new File(dir, idVersion[0] + ".json").toPath(),
                        ("{\"version\":\"" + idVersion[1] + "\"}").getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    @Test
    public void route() throws Exception {
        // With no apiVersion property the host passes 0.
        setUpHost(Integer.getInteger("apiVersion", 0), System.getProperty("plugins", ""));
        // An empty url property still yields one empty link, which routes to null and prints
        // "null".
        for (String url : System.getProperty("url", "").trim().split("\\s+")) {
            PluginHolder holder = PluginConfig.queryPluginFromUrl(url, new Bundle());
            System.out.println(url);
            System.out.println(holder == null ? "  null" : "  " + holder.mPluginId + " " + holder.mPluginVersion
                    + " " + holder.mPageName + " " + holder.mExtra + " " + holder.bundle);
        }
    }
}
