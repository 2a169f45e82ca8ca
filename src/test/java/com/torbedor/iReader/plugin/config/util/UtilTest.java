/*
 * Shows how Util chooses the host version and plugin versions. With API version 0 it falls back to
 * the package's versionCode. A plugin's version comes from the loaded map, read as a double, as a
 * JSON version field, or as 0 otherwise.
 */
package com.torbedor.iReader.plugin.config.util;

import android.content.Context;

import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A host that gives no API version, installed as versionCode 10900.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void hostVersionFallsBackToThePackageVersionCode() {
        Context context = RuntimeEnvironment.getApplication();
        // API version 0 is the case that makes Util use the package versionCode.
        PluginRely.init(context, 0);
        // Set after init through Robolectric's package-manager shadow. Util reads it at call time.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 10900;
        assertEquals(10900, Util.getVersionCode());
        assertTrue(Util.isThan10600());
        assertTrue(Util.isThan10900());
        // True at equal versions and false one above, so the check is greater-or-equal.
        assertTrue(Util.isThanAppVersion(10900));
        assertFalse(Util.isThanAppVersion(10901));
    }

    @Test
    public void pluginVersionComesFromTheHostMap() {
        Map<String, Object> loaded = PluginManager.getLoadedDiffPlugin();
        loaded.put("double", 2.5d);
        loaded.put("json", "{\"version\":\"3.5\"}");
        loaded.put("notJson", "3.5");
        // A Double value is used as is and a JSON string's version field is parsed. Plain text and
        // a missing id both give 0.
        assertEquals(2.5, Util.getPluginVersion("double"), 0);
        assertEquals(3.5, Util.getPluginVersion("json"), 0);
        assertEquals(0, Util.getPluginVersion("notJson"), 0);
        assertEquals(0, Util.getPluginVersion("absent"), 0);
    }
}
