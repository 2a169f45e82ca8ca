package com.torbedor.iReader.plugin.config;

import android.os.Bundle;

import com.torbedor.iReader.plugin.config.plugin.Plugin;
import com.torbedor.iReader.plugin.config.util.SPHelper;
import com.torbedor.iReader.plugin.config.util.Util;
import com.torbedor.iReader.plugin.dync.PluginHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A new host (API 20500) with book detail 2.5, bookstore 40 and search 2.0 installed.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginConfigTest {

    private static final String N = "ireaderpro://native/";
    private static final String MINE_PAGE = "/com.torbedor.iReader.ui.fragment.MineFragment";

    @Before
    public void setUp() throws Exception {
        // The API version and the installed versions set here decide which page many of the links
        // below resolve to.
        RouteExample.setUpHost(20500, "pluginweb_pub_bookdetail=2.5,pluginweb_pub_bookstore=40,pluginweb_pub_search=2.0");
    }

    /**
     * Routes url with bundle and checks the plugin, the page and each key/value pair of the
     * bundle (a null value: the key is absent).
     */
    static PluginHolder assertRoute(String url, Bundle bundle, String pluginId, String page, Object... keyValues) {
        // The given bundle is passed in, so keys the caller put there beforehand can change the
        // route, as ruleBranches shows.
        PluginHolder holder = PluginConfig.queryPluginFromUrl(url, bundle);
        assertNotNull(url, holder);
        assertEquals(url, pluginId, holder.mPluginId);
        assertEquals(url, page, holder.mPageName);
        // keyValues must hold key/value pairs. An odd count reads past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            // equals compares types too, so Integer 2 and String "2" differ. The expected value's
            // type therefore shows whether a parameter was stored as a number or as text.
            assertEquals(url + " " + keyValues[i], keyValues[i + 1], holder.bundle.get((String) keyValues[i]));
        }
        return holder;
    }

    static PluginHolder assertRoute(String url, String pluginId, String page, Object... keyValues) {
        // A fresh empty bundle for each call keeps earlier routes from leaking keys into this one.
        return assertRoute(url, new Bundle(), pluginId, page, keyValues);
    }

    @Test
    public void routesNativeLinksToPluginPages() {
        String detail = "pluginweb_pub_bookdetail";
        // The bookId query parameter is expected under the lower-case key bookid, still as a
        // string.
        assertRoute(N + "bookstore/book_detail?bookId=42", detail, "BookDetailFragment", "bookid", "42");
        // All three paths share one page and set type 2, with id copied as seriesId.
        for (String series : new String[]{"bookstore/series/detail", "bookDetail/prize", "bookDetail/recommand"}) {
            assertRoute(N + series + "?id=7", detail, "DetailListFragment", "seriesId", "7", "type", 2);
        }
        // Receive and send open the same page. They differ by share_type, 1 or 2, and by which id
        // key they fill.
        assertRoute(N + "bookstore/present/receive_detail?orderId=9", detail, "DetailPresentFragment",
                "share_receive_orderid", "9", "share_type", 1);
        assertRoute(N + "bookstore/present/send_detail?bookId=3", detail, "DetailPresentFragment",
                "share_detail_bookid", "3", "share_type", 2);

        String store = "pluginweb_pub_bookstore";
        assertRoute(N + "bookstore/channel?key=girl", store, "BookStoreFragment", "type", 1, "key", "girl");
        assertRoute(N + "bookstore/book_list?sectionId=5", store, "BookStoreFragment", "type", 2, "sectionId", "5");
        assertRoute(N + "bookstore/category_home?bookType=1", store, "BookStoreFragment", "type", 3, "bookType", "1");
        assertRoute(N + "bookstore/category_detail?categoryId=8", store, "CategoryDetailFragment",
                "type", 4, "categoryId", "8");
        assertRoute(N + "bookstore/category_composite?bookType=2", store, "CategoryCompositeFragment",
                "type", null, "bookType", "2");
        assertRoute(N + "bookstore/rank?sectionId=6", store, "BookRankFragment", "type", 5, "sectionId", "6");
        // Adding ds=b moves the rank link from BookRankFragment back to BookStoreFragment, keeping
        // type 5.
        assertRoute(N + "bookstore/rank?sectionId=6&ds=b", store, "BookStoreFragment", "type", 5);
        assertRoute(N + "bookstore/audio_detail?id=1", store, "VoiceDetailFragment");
        assertRoute(N + "bookstore/preference", store, "BookStoreFragment", "type", 6);
        // isUgc=1 switches preference from BookStoreFragment to ThemeDetailFragment. Type 6 is
        // kept either way.
        assertRoute(N + "bookstore/preference?isUgc=1", store, "ThemeDetailFragment", "type", 6);
        assertRoute(N + "bookNews/detail?id=1", store, "BookNewsDetailFragment");
        assertRoute(N + "bookNews/themeDetail", store, "BookStoreFragment", "type", 7);
        assertRoute(N + "bookNews/allTheme", store, "SubjectCategoryFragment");

        String store2 = "pluginweb_pub_bookstore2";
        assertRoute(N + "ugc/short_comment/home?circleId=4", store2, "FeelingFragment", "circleId", "4");
        assertRoute(N + "bookstore/readtogether?id=1", store2, "ReadTogetherDetailFragment", "id", "1");
        assertRoute(N + "webPager/home", store2, "ShowPagerFragment");
        assertRoute(N + "ugc/reading/detail", store2, "ReadingFragment");
        assertRoute(N + "ugc/post/detail", store2, "PostDetailFragment");
        assertRoute(N + "bookstore/readTogetherGroup/readData", store2, "ReadTogetherUserFragment");
        assertRoute(N + "bookstore/readTogetherGroup/bookDetail", store2, "ReadTogetherBookFragment");
        assertRoute(N + "bookstore/readTogetherGroup?groupId=2", store2, "ReadTogetherGroupDetailFragment");
        assertRoute(N + "user/welfare", "pluginweb_pub_bookstore3", "WelfareCenterFragment");
        assertRoute(N + "user/selectGroup", "pluginweb_pub_bookstore3", "EnterpriseGroupListFragment");

        String search = "pluginweb_pub_search";
        assertRoute("plugin://pluginweb_pub_search/SearchDefaultFragment", search, "SearchDefaultFragment",
                Plugin.BUNDLE_KEY_NEW_ACTIVITY, true);
        assertRoute("plugin://pluginweb_pub_search/FeedBackFragment", search, "FeedBackFragment");
        assertRoute("plugin://pluginweb_pub_search/FeedbackCompositeFragment", search, "FeedbackCompositeFragment");

        String mine = "pluginweb_pub_mine";
        assertRoute(N + "user/account", mine, "MineAccountFragment", Plugin.BUNDLE_KEY_NEW_ACTIVITY, true);
        // The plain purchased-record path opens TabFragment. The ting and album suffixes open
        // PurchasedBookFragment with pageType 10 and 9.
        assertRoute(N + "user/purchased_record", mine, "TabFragment");
        assertRoute(N + "user/purchased_record/ting", mine, "PurchasedBookFragment", "pageType", 10);
        assertRoute(N + "user/purchased_record/album", mine, "PurchasedBookFragment", "pageType", 9);
        assertRoute(N + "user/trade_record", mine, "RecordFragment");
        assertRoute(N + "user/voucher_record", mine, "VoucherFragment");
        assertRoute(N + "user/read_record", mine, "ReadRecordFragment");
        assertRoute(N + "bookstore/present/list", mine, "PresentRecordFragment");
        assertRoute(N + "user/auto_buy", mine, "AutoBuyFragment");
        assertRoute(N + "user/profile", mine, "ProfileFragment");
        assertRoute("page://main" + MINE_PAGE, mine, "MineFragment");

        // The mini-program path parameter is copied under its own key, and the page is the main
        // app's base fragment.
        assertRoute("ireaderpro://platform/mini_program?path=pages/index", "main",
                "com.torbedor.iReader.ui.fragment.base.BaseFragment", "BUNDLE_KEY_LAUNCH_MINIPROGRAM_PATH", "pages/index");
        assertRoute(N + "main/note_detail?id=1", "main", "com.torbedor.iReader.ui.fragment.NoteDetailFragment");
        // homeTab has no page name. Its position arrives as the Integer 2.
        assertRoute(N + "homeTab?position=2", "main", null, "BUNDLE_KEY_LOCATE_HOME_TAB", 2);

        String owner = "pluginweb_pub_owner";
        // Numeric id and type are stored as integers, unlike the string sid and date below.
        assertRoute(N + "owner/personal/home?id=5&type=1", owner, "OwnerDetailFragment", "id", 5, "type", 1);
        assertRoute(N + "owner/program/home?pid=3", owner, "ShowDetailFragment",
                "pid", 3, Plugin.BUNDLE_KEY_NEW_ACTIVITY, true);
        assertRoute("plugin://pluginweb_pub_owner/ShowDetailFragment?pid=3", owner, "ShowDetailFragment", "pid", 3);
        assertRoute(N + "owner/program/list?sid=8", owner, "ShowListFragment", "sid", "8");

        assertRoute(N + "calendar/home?date=20261212", "pluginweb_pub_calendar", "CalendarFragment", "date", "20261212");
        assertRoute(N + "im/groupList", "pluginweb_pub_im", "GroupSquareFragment");
        assertRoute(N + "im/groupDetail?id=1", "pluginweb_pub_im", "GroupProfileVisitorFragment", "id", "1");
    }

    @Test
    public void ruleBranches() {
        // A jumpSource and keyWord already in the bundle turn the default search page into the
        // result page. The keyword is copied to searchkey, source is set to a fixed value and
        // jumpSource is kept.
        Bundle local = new Bundle();
        local.putInt("jumpSource", 3);
        local.putString("keyWord", "tea");
        assertRoute("plugin://pluginweb_pub_search/SearchDefaultFragment", local, "pluginweb_pub_search",
                "SearchResultFragment", "searchkey", "tea", "source", "sousuoci", "jumpSource", 3);
        Bundle same = new Bundle();
        // searchNoNeedNewActivity suppresses the new-activity flag that the default search link
        // otherwise gets.
        same.putBoolean("searchNoNeedNewActivity", true);
        assertRoute("plugin://pluginweb_pub_search/SearchDefaultFragment", same, "pluginweb_pub_search",
                "SearchDefaultFragment", Plugin.BUNDLE_KEY_NEW_ACTIVITY, null);

        // Only type=public is turned into the integer 5. Other values such as hot stay as strings.
        assertRoute(N + "im/groupList?type=public", "pluginweb_pub_im", "GroupSquareFragment", "type", 5);
        assertRoute(N + "im/groupList?type=hot", "pluginweb_pub_im", "GroupSquareFragment", "type", "hot");
        // An id that does not parse as a number stays the string x5, while type still becomes 1.
        assertRoute(N + "owner/personal/home?id=x5&type=1", "pluginweb_pub_owner", "OwnerDetailFragment",
                "id", "x5", "type", 1);
        assertRoute(N + "owner/program/home?pid=x3", "pluginweb_pub_owner", "ShowDetailFragment", "pid", "x3");

        // Without a position query the home-tab key is left out.
        assertRoute(N + "homeTab", "main", null, "BUNDLE_KEY_LOCATE_HOME_TAB", null);
        // Empty, unknown native and internal web-fragment links all give null. The last one is
        // queried with a null bundle.
        assertNull(PluginConfig.queryPluginFromUrl("", new Bundle()));
        assertNull(PluginConfig.queryPluginFromUrl(N + "unknown/page", new Bundle()));
        assertNull(PluginConfig.queryPluginFromUrl(PluginConfig.INTERNAL_WEBFRAGMENT, null));
    }

    @Test
    public void routesPluginLinks() {
        // The :4 after the plugin id is removed from the id and becomes mPluginVersion 4.0.
        // Without it the version is 0.0.
        PluginHolder holder = assertRoute("plugin://pluginweb_pub_calendar:4/CalendarFragment",
                "pluginweb_pub_calendar", "CalendarFragment");
        assertEquals(4.0, holder.mPluginVersion, 0);
        holder = assertRoute("plugin://pluginweb_pub_im/GroupSquareFragment?type=hot", "pluginweb_pub_im",
                "GroupSquareFragment", "type", null);
        assertEquals(0.0, holder.mPluginVersion, 0);
        // key=ch_readClub_detail replaces the named page with ClubDetailFragment. The array test
        // below shows any page name gets the same result.
        assertRoute("plugin://pluginweb_pub_im/GroupSquareFragment?key=ch_readClub_detail", "pluginweb_pub_im",
                "ClubDetailFragment");
        for (String store : new String[]{"pluginweb_pub_bookstore", "pluginweb_pub_bookstore:12"}) {
            // With or without a version suffix, this link gives the bookstore plugin, an empty
            // page and a copied key.
            assertRoute("plugin://" + store + "/BookStoreFragment?key=girl", "pluginweb_pub_bookstore", "", "key", "girl");
        }
    }

    @Test
    public void reduceH5StopsWebLinksOnly() {
        String web = "https://m.ireader.test" + MINE_PAGE;
        assertRoute(web, "pluginweb_pub_mine", "MineFragment");
        // With the flag on, web links give null from both overloads, but native links still route.
        SPHelper.getInstance().setBoolean(PluginConfig.REDUCE_PLUGINS_H5, true);
        assertNull(PluginConfig.queryPluginFromUrl(web, new Bundle()));
        assertNull(PluginConfig.queryPluginFromUrl(web));
        assertRoute(N + "user/account", "pluginweb_pub_mine", "MineAccountFragment");
        // Turning the flag off makes the same web link route again, so the flag is checked on each
        // query.
        SPHelper.getInstance().setBoolean(PluginConfig.REDUCE_PLUGINS_H5, false);
        assertRoute(web, "pluginweb_pub_mine", "MineFragment");
    }

    @Test
    public void queriesPluginArrays() {
        // The array form is id, version as text, page, extra. The extra is null here but an empty
        // string for the club-detail redirect.
        assertArrayEquals(new String[]{"pluginweb_pub_mine", "0", "MineFragment", null},
                PluginConfig.queryPluginFromUrl("http://m.ireader.test" + MINE_PAGE));
        assertArrayEquals(new String[]{"pluginweb_pub_calendar", "4", "CalendarFragment", null},
                PluginConfig.queryPluginFromUrl("plugin://pluginweb_pub_calendar:4/CalendarFragment"));
        assertArrayEquals(new String[]{"pluginweb_pub_im", "0", "ClubDetailFragment", ""},
                PluginConfig.queryPluginFromUrl("plugin://pluginweb_pub_im/X?key=ch_readClub_detail"));
        assertNull(PluginConfig.queryPluginFromUrl("page://main" + MINE_PAGE));
        assertNull(PluginConfig.queryPluginFromUrl(N + "user/account"));
    }

    @Test
    public void hostVersionIsTheAPIVersion() {
        // Both version getters return the API version passed to setUpHost. UtilTest covers the
        // fallback when that is 0.
        assertEquals(20500, PluginConfig.getVersionCode());
        assertEquals(20500, Util.getVersionCode());
    }

    @Test
    public void forceUpdatesEveryRegisteredPlugin() {
        // A List comparison, so the order of the twelve ids matters as well as their presence.
        assertEquals(Arrays.asList("pluginweb_pub_bookdetail", "pluginweb_pub_bookstore", "pluginweb_pub_bookstore2",
                "pluginweb_pub_search", "pluginweb_pub_config", "pluginweb_pub_bookstore3", "pluginweb_pub_mine", "main",
                "pluginweb_pub_owner", "pluginweb_pub_calendar", "pluginweb_pub_im", "pluginweb_pub_pdf"),
                PluginConfig.getForceUpdatePlugins());
    }

    @Test
    public void urlParamsGoIntoTheBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("a", "old");
        // a=1 replaces old and the last d wins. b=2=3, with two equals signs, and c= are both
        // dropped, leaving two keys.
        Plugin.addtUrlParams2Bundle("x?a=1&b=2=3&c=&d=4&d=5", bundle);
        assertEquals("1", bundle.getString("a"));
        assertEquals("5", bundle.getString("d"));
        assertEquals(2, bundle.size());
        // The single pair e=1?f=2 holds two equals signs, like b above, and nothing is added.
        Plugin.addtUrlParams2Bundle("x?e=1?f=2", bundle);
        assertEquals(2, bundle.size());
    }
}
