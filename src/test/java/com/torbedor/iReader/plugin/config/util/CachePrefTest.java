/*
 * Checks that SPHelper's CachePref remembers the first default it returns and writes through to
 * the preferences. It also checks that a registered observer gets the key with its old and new
 * values.
 */
package com.torbedor.iReader.plugin.config.util;

import com.torbedor.iReader.plugin.PluginRely;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CachePrefTest {

    @Test
    public void cachedValuesTellTheirObservers() {
        PluginRely.init(RuntimeEnvironment.getApplication(), 0);
        SPHelper sp = SPHelper.getInstance();
        SPHelper.CachePref cache = sp.getCachePref();
        assertEquals(1, cache.getInt("k", 1));
        // The default 2 is ignored: the value cached by the previous read, 1, comes back.
        assertEquals(1, cache.getInt("k", 2));

        final List<String> calls = new ArrayList<String>();
        SPHelper.DataPrefObserver observer = (key, oldValue, newValue) -> calls.add(key + " " + oldValue + " " + newValue);
        sp.registerDataPrefObserver(observer);
        // Registering the same observer twice still produces only one call per change, as the list
        // of one entry shows.
        sp.registerDataPrefObserver(observer);
        // The third argument is reported to the observer as the old value, giving "k 1 5".
        assertTrue(cache.putInt("k", 5, 1));
        assertEquals(5, sp.getInt("k", 0));
        assertEquals(5, cache.getInt("k", 0));
        assertEquals(Arrays.asList("k 1 5"), calls);

        // Made while the observer is still registered, this put with a final false adds no
        // observer call.
        cache.putString("s", "v", null, false);
        assertEquals("v", cache.getString("s", null));
        sp.unregisterDataPrefObserver(observer);
        cache.putBoolean("b", true, false);
        assertEquals(1, calls.size());
    }
}
