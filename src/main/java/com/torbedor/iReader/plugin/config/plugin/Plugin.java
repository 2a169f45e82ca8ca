/*
 * Base class for link-routing plugins, and holder of the shared link prefixes and query keys. A
 * subclass's match turns a link into a target code, and the subclasses shown return 0 for links
 * they do not handle. getHolder then passes that same code to getPlugin and getBundle to build a
 * PluginHolder with the plugin name, version, page name, extra value and arguments.
 * getPluginVersion separately resolves and caches the locally installed version, and
 * addtUrlParams2Bundle is the shared query-string parser that subclasses run inside getBundle.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.dync.PluginHolder;

import org.json.JSONObject;

public abstract class Plugin {

    /**
     * -1 means not yet resolved. getPluginVersion replaces it once a version is found and keeps
     * trying on each call until then.
     */
    private Double mPluginVersion = -1d;
    public static final String INTERNAL_WEBFRAGMENT = "page://main/com.torbedor.iReader.ui.fragment.WebFragment";

    /**
     * Bundle key that subclasses set to true for pages that should open in a new activity.
     */
    public static final String BUNDLE_KEY_NEW_ACTIVITY = "newActivity";

    public static final String JUMP_USER_ACCOUNT = "ireaderpro://native/user/account";

    //图书详情
    public static final String JUMP_BOOKSTORE_BOOKDETAIL = "ireaderpro://native/bookstore/book_detail";
    public static final String JUMP_BOOKSTORE_BOOKDETAIL_PARAM_ID = "bookId";
    public static final String JUMP_BOOKSTORE_PREFER = "ireaderpro://native/bookstore/preference";
    //ds=b的协议代表联运跳入本地商城,防止误传
    public static final String JUMP_BOOKSTORE_COMPANY_SIGN = "ds=b";

    public static final String JUMP_BOOKSTORE2_WEB_PAGER = "ireaderpro://native/webPager/home";

    public static final String JUMP_BOOKSTORE_CHANNEL = "ireaderpro://native/bookstore/channel";
    public static final String JUMP_BOOKSTORE_CHANNEL_PARAM_KEY = "key";

    public static final String JUMP_BOOKSTORE2_POST_DETAIL = "ireaderpro://native/ugc/post/detail";

    //书籍专题
    public static final String JUMP_BOOKSTORE_SERIES_DETAIL = "ireaderpro://native/bookstore/series/detail";
    public static final String JUMP_BOOKSTORE_SERIES_DETAIL_PARAM_ID = "id";
    //私周-送出详情页
    public static final String JUMP_BOOKSTORE_PRESENT_DETAIL_SEND = "ireaderpro://native/bookstore/present/send_detail";
    public static final String JUMP_BOOKSTORE_PRESENT_DETAIL_SEND_PARAM_ID = "bookId";
    //书籍畅榜
    public static final String JUMP_BOOKSTORE_RANK = "ireaderpro://native/bookstore/rank";
    public static final String JUMP_BOOKSTORE_RANK_PARAM_ID = "sectionId";
    //个人主页id有2层，区分个人或者专栏
    public static final String JUMP_OWNER_PERSONAL_HOME = "ireaderpro://native/owner/personal/home";
    public static final String JUMP_OWNER_PERSONAL_HOME_PARAM_ID = "id";
    public static final String JUMP_OWNER_PERSONAL_HOME_PARAM_TYPE = "type";
    public static final String JUMP_OWNER_PROGRAM_HOME = "ireaderpro://native/owner/program/home";
    public static final String JUMP_OWNER_PROGRAM_HOME_PARAM_ID = "pid";
    // 专栏列表
    public static final String JUMP_OWNER_PROGRAM_LIST = "ireaderpro://native/owner/program/list";
    public static final String JUMP_OWNER_PROGRAM_LIST_PARAM_ID = "sid";
    //微信小程序跳转
    public static final String JUMP_WX_MINIPROGRAM = "ireaderpro://platform/mini_program";
    public static final String JUMP_WX_MINIPROGRAM_PARAM_ID = "path";
    //群聊列表
    public static final String JUMP_IM_GROUP_LIST = "ireaderpro://native/im/groupList";
    //群聊详情
    public static final String JUMP_IM_GROUP_DETAIL = "ireaderpro://native/im/groupDetail";
    /****************************************
     * native page
     **********************************/
    public static final String JUMP_CATEGORY_COMPOSITE = "ireaderpro://native/bookstore/category_composite";
    public static final String JUMP_CALENDAR_HOME = "ireaderpro://native/calendar/home";
    public static final String JUMP_CALENDAR_HOME_PARAM_ID = "date";

    public static final String JUMP_USER_WELFARE = "ireaderpro://native/user/welfare";

    public static final String JUMP_UGC_READING_DETAIL = "ireaderpro://native/ugc/reading/detail";

    public static final String JUMP_USER_SELECT_GROUP = "ireaderpro://native/user/selectGroup";
    /**
     * 用户反馈 小白层级化
     */
    public static final String JUMP_FEEDBACK = "FeedBackFragment";
    /**
     * 用户反馈 多层级
     */
    public static final String JUMP_FEEDBACK_COMPOSITE = "FeedbackCompositeFragment";

    /**
     * TAB_我的
     */
    public static final String JUMP_USER_PURCHASED_RECORD = "ireaderpro://native/user/purchased_record";
    public static final String JUMP_USER_TRADE_RECORD = "ireaderpro://native/user/trade_record";
    //新版代金券页
    public static final String JUMP_USER_VOUCHER_RECORD = "ireaderpro://native/user/voucher_record";
    //私周-书籍整合页
    public static final String JUMP_USER_READ_RECORD = "ireaderpro://native/user/read_record";
    //私周-送出/领取记录页
    public static final String JUMP_BOOKSTORE_PRESENT_LIST = "ireaderpro://native/bookstore/present/list";
    //私周-领取详情页
    public static final String JUMP_BOOKSTORE_PRESENT_DETAIL_RECEIVE = "ireaderpro://native/bookstore/present/receive_detail";
    public static final String JUMP_BOOKSTORE_PRESENT_DETAIL_RECEIVE_PARAM_ID = "orderId";
    // 私周-自动购买设置页
    public static final String JUMP_USER_AUTO_BUY = "ireaderpro://native/user/auto_buy";
    public static final String JUMP_USER_PERSONAL_PAGE = "ireaderpro://native/user/profile";
    // 已购听书
    public static final String JUMP_USER_PURCHASED_RECORD_TING = "ireaderpro://native/user/purchased_record/ting";
    // 已购专辑
    public static final String JUMP_USER_PURCHASED_RECORD_ALBUM = "ireaderpro://native/user/purchased_record/album";

    /**
     * 书籍新闻
     */
    public static final String JUMP_BOOK_NEWS_THEME_DETAIL = "ireaderpro://native/bookNews/themeDetail";
    public static final String JUMP_BOOK_NEWS_ALL_THEME = "ireaderpro://native/bookNews/allTheme";
    public static final String JUMP_BOOK_NEWS_DETAIL = "ireaderpro://native/bookNews/detail";
    /**
     * 分类编排
     */
    public static final String JUMP_BOOKSTORE_CATEGORY_HOME = "ireaderpro://native/bookstore/category_home";
    public static final String JUMP_BOOKSTORE_CATEGORY_DETAIL = "ireaderpro://native/bookstore/category_detail";
    public static final String JUMP_BOOKSTORE_CATEGORY_DETAIL_PARAM_ID = "categoryId";
    /**
     * 图书列表
     */
    public static final String JUMP_BOOKSTORE_BOOKLIST = "ireaderpro://native/bookstore/book_list";
    public static final String JUMP_BOOKSTORE_BOOKLIST_PARAM_ID = "sectionId";
    /**
     * 听书
     */
    public static final String JUMP_BOOKSTORE_AUDIO_DETAIL = "ireaderpro://native/bookstore/audio_detail";
    /**
     * 主页-短评
     */
    public static final String JUMP_UGC_SHORTCOMMENT_HOME = "ireaderpro://native/ugc/short_comment/home";
    public static final String JUMP_UGC_SHORTCOMMENT_HOME_PARAM_ID = "circleId";

    public static final String JUMP_BOOKDETAIL_RECOMMAND_DETAIL = "ireaderpro://native/bookDetail/recommand";


    /**
     * 图书颁奖
     */
    public static final String JUMP_BOOKDETAIL_PRIZE_DETAIL = "ireaderpro://native/bookDetail/prize";
    public static final String JUMP_MAIN_NOTE_DETAIL = "ireaderpro://native/main/note_detail";

    public static final String JUMP_BOOKSTORE_READ_TOGETHER_DETAIL = "ireaderpro://native/bookstore/readtogether";

    public static final String JUMP_BOOKSTORE_READ_TOGETHER_GROUP = "ireaderpro://native/bookstore/readTogetherGroup?";

    public static final String JUMP_BOOKSTORE_READ_TOGETHER_BOOK_DETAIL = "ireaderpro://native/bookstore/readTogetherGroup/bookDetail";

    public static final String JUMP_BOOKSTORE_READ_TOGETHER_READ_DATA = "ireaderpro://native/bookstore/readTogetherGroup/readData";

    /**
     * 唯一标识
     */
    public abstract String getName();

    /**
     * Fragment/Activity
     */
    protected abstract String getEntryName(String uriStr, Uri uri, int match);

    /**
     * Every subclass shown returns null here, so their holders carry a null extra.
     */
    protected abstract String getExtra(String uriStr, Uri uri, int match);

    public abstract int match(String uriStr, Uri uri, Bundle bundle);

    /**
     * The returned text must be parseable by Double.parseDouble, because getHolder converts it.
     */
    public String getVersion() {
        return String.valueOf(0);
    }

    /**
     * @return 数组内容
     * 0:插件唯一标识 1:插件版本号 2:Fragment全路径名/Activity全路径名 3:插件附加参数
     */
    public String[] getPlugin(String uriStr, Uri uri, int match) {
        // The entry order is fixed: getHolder reads name, version, page and extra at indexes 0 to
        // 3.
        return new String[]{getName(), getVersion(), getEntryName(uriStr, uri, match), getExtra(uriStr, uri, match)};
    }

    /**
     * The match argument should be the code that match returned for the same link, because it
     * selects both the page name and the bundle contents.
     */
    public PluginHolder getHolder(String uriStr, Uri uri, Bundle bundle, int match) {
        String[] strs = getPlugin(uriStr, uri, match);
        if (null != strs) {
            if (strs.length == 4) {
                PluginHolder holder = new PluginHolder();
                holder.mPluginId = strs[0];
                // A getVersion result that is not a number makes this line throw
                // NumberFormatException.
                holder.mPluginVersion = Double.parseDouble(strs[1]);
                holder.mPageName = strs[2];
                holder.mExtra = strs[3];

                // The bundle is built last, after name, version and page are set, and a null
                // bundle from getBundle is stored as is.
                holder.bundle = getBundle(uriStr, uri, bundle, match);
                return holder;
            }
        }
        return null;
    }

    /**
     * 自行处理传递参数，uri来源不一致，请自行解析。
     */
    public Bundle getBundle(String uriStr, Uri uri, Bundle bundle, int match) {
        // The default keeps the caller's bundle, including null. The subclasses shown replace null
        // with a new bundle.
        return bundle;
    }

    public boolean autoDownload() {
        return true;
    }

    /***
     *一些未集成的Plugin类，通过PluginManager得到本地版本号
     */
    public Double getPluginVersion() {
        // Resolves the version once: looks the plugin name up in PluginManager's loaded set, loads
        // the plugin locally if it is absent, and reads the set again.
        if (mPluginVersion < 0) {
            Object config = PluginManager.getLoadedDiffPlugin().get(getName());
            if (null == config) {
                PluginManager.loadDiffPlugin(getName());//本地拉取
                config = PluginManager.getLoadedDiffPlugin().get(getName());
            }
            if (config != null) {
                // The stored entry is either a Double, used as is, or something whose text is a
                // JSON object with a "version" field; for example {"version":"1.5"} gives 1.5.
                if (config instanceof Double) {
                    mPluginVersion = (Double) config;
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(config.toString());
                        String version = jsonObj.optString("version");
                        // optString yields an empty string rather than null for a missing field,
                        // and Double.valueOf then throws. The catch leaves the value at -1, so the
                        // next call looks it up again.
                        if (version != null) {
                            mPluginVersion = Double.valueOf(version);
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        }
        return mPluginVersion;
    }


    /**
     * 通用方法 把url的参数转换成Bundle
     */
    public static void addtUrlParams2Bundle(String url, Bundle result) {
        // Splits on '?', '&' and '=' without URL-decoding, and writes every value as a string,
        // replacing any value already stored under that key.
        if (result == null || TextUtils.isEmpty(url)) return;
        String[] ss = url.split("\\?");
        // A URL with no '?' or with more than one yields no parameters at all.
        if (ss == null || ss.length != 2) return;
        String[] parameters = ss[1].split("&");
        for (String param : parameters) {
            String[] pair = param.split("=");
            if (pair == null || pair.length != 2) {
                continue;
            }
            result.putString(pair[0], pair[1]);
        }
    }

}
