/*
 * Routes links on a host at API 20410 with older book detail, bookstore and search plugins. Each
 * link should reach the older page or arguments, where PluginConfigTest's newer setup gets a newer
 * page.
 */
package com.torbedor.iReader.plugin.config;

import com.torbedor.iReader.plugin.config.plugin.Plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.torbedor.iReader.plugin.config.PluginConfigTest.assertRoute;

/**
 * A host at API 20410 with book detail 2.0, bookstore 11 and search 1.0 installed.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderPluginsRouteTest {

    private static final String N = "ireaderpro://native/";

    @Test
    public void olderPluginsOpenTheirOlderPages() throws Exception {
        RouteExample.setUpHost(20410, "pluginweb_pub_bookdetail=2.0,pluginweb_pub_bookstore=11,pluginweb_pub_search=1.0");
        assertRoute(N + "bookstore/series/detail?id=7", "pluginweb_pub_bookdetail", "BookSeriesFragment");
        String store = "pluginweb_pub_bookstore";
        // With bookstore 11, category detail stays on BookStoreFragment with type 4. Bookstore 40
        // opens CategoryDetailFragment instead.
        assertRoute(N + "bookstore/category_detail?categoryId=8", store, "BookStoreFragment", "type", 4);
        // Composite keeps type 3 here, while the newer bookstore sets no type at all.
        assertRoute(N + "bookstore/category_composite?bookType=2", store, "BookStoreFragment", "type", 3, "bookType", "2");
        assertRoute(N + "bookstore/audio_detail?id=1", store, "BookClubDetailFragment");
        assertRoute(N + "bookstore/preference?isUgc=1", store, "BookStoreFragment");
        // Search 1.0 leaves the new-activity key unset. Search 2.0 sets it to true.
        assertRoute("plugin://pluginweb_pub_search/SearchDefaultFragment", "pluginweb_pub_search",
                "SearchDefaultFragment", Plugin.BUNDLE_KEY_NEW_ACTIVITY, null);
    }
}
