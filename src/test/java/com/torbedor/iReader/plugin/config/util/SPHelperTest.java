/*
 * Writes one value of each type through SPHelper. It then reads them back both from the named
 * preferences file and through SPHelper, and finally clears everything.
 */
package com.torbedor.iReader.plugin.config.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.plugin.PluginRely;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SPHelperTest {

    @Test
    public void typedValuesLandInThePreferencesFile() {
        Context context = RuntimeEnvironment.getApplication();
        PluginRely.init(context, 0);
        SPHelper sp = SPHelper.getInstance();
        sp.setString("s", "v");
        sp.setInt("i", 1);
        sp.setLong("l", 2L);
        sp.seFloat("f", 1.5f);
        sp.setBoolean("b", true);
        // Reading the file directly shows the values really reach SHAREPREFERENCES_NAME rather
        // than only a cache.
        SharedPreferences file = context.getSharedPreferences(SPHelper.SHAREPREFERENCES_NAME, Context.MODE_PRIVATE);
        assertEquals("v", file.getString("s", null));
        assertEquals(1, file.getInt("i", 0));
        assertEquals(2L, file.getLong("l", 0));
        assertEquals(1.5f, file.getFloat("f", 0), 0);
        assertTrue(file.getBoolean("b", false));
        assertEquals("v", sp.getString("s", null));
        assertEquals(1, sp.getInt("i", 0));
        assertEquals(2L, sp.getLong("l", 0));
        assertEquals(1.5f, sp.getFloat("f", 0), 0);
        assertTrue(sp.getBoolean("b", false));

        // clear must return true and leave the file empty.
        assertTrue(sp.clear());
        assertTrue(file.getAll().isEmpty());
    }
}
