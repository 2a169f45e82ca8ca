/*
 * Routes native links on a host that reports API 10000, with only bookstore 40 installed and a
 * book detail entry that is plain text rather than JSON. It expects the older page for each link.
 * The mine plugin still resolves, though no mine file is written.
 */
package com.torbedor.iReader.plugin.config;

import com.torbedor.iReader.plugin.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.torbedor.iReader.plugin.config.PluginConfigTest.assertRoute;

/**
 * A host at API 10000 with bookstore 40 installed, and a book detail config that is not JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHostRouteTest {

    private static final String N = "ireaderpro://native/";

    @Test
    public void oldHostOpensItsOlderPages() throws Exception {
        RouteExample.setUpHost(10000, "pluginweb_pub_bookstore=40");
        // Put into the loaded map after setUpHost. Text that is not JSON reads as version 0 in
        // UtilTest's notJson case.
        PluginManager.getLoadedDiffPlugin().put("pluginweb_pub_bookdetail", "version 2.5");
        assertRoute(N + "bookstore/series/detail?id=7", "pluginweb_pub_bookdetail", "BookSeriesFragment");
        assertRoute(N + "bookstore/audio_detail?id=1", "pluginweb_pub_bookstore", "BookClubDetailFragment");
        // The bookstore plugin is chosen, but the page name is expected to be empty, not
        // BookNewsDetailFragment.
        assertRoute(N + "bookNews/detail?id=1", "pluginweb_pub_bookstore", "");
        assertRoute(N + "user/purchased_record", "pluginweb_pub_mine", "PurchasedBookFragment");
    }
}
