/*
 * Routes search and feedback links for the plugin named "pluginweb_pub_search". match accepts only
 * links that start with this plugin's URL prefix, and only when the installed plugin version is
 * above 1.0. It then picks the result page, a feedback page or the default page. getBundle copies
 * query parameters, asks for a new activity unless told not to, and fills in the search-result
 * arguments.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginUtil;

public class SearchPlugin extends Plugin {

    private final static int TARGET_DEFAULT = 1;
    private final static int TARGET_RESULT = 2;
    private final static int TARGET_FEEDBACK = 4;
    private final static int TARGET_FEEDBACK_COMPOSITE = 5;

    private final static int PLATFORM_JUMP_SOURCE_LOCAL_BOOK = 3;//3方：本地书籍

    /**
     * Prefix built on the first match call with non-empty input, with the last character of the
     * URL for an empty page name dropped, and then reused.
     */
    private String mUrlSearch;

    @Override
    public String getName() {
        return "pluginweb_pub_search";
    }

    @Override
    protected String getEntryName(String uriStr, Uri uri, int match) {
        switch (match) {
            case TARGET_DEFAULT:
                return "SearchDefaultFragment";
            case TARGET_RESULT:
                return "SearchResultFragment";
            case TARGET_FEEDBACK:
                return "FeedBackFragment";
            case TARGET_FEEDBACK_COMPOSITE:
                return "FeedbackCompositeFragment";
        }
        return null;
    }

    @Override
    protected String getExtra(String uriStr, Uri uri, int match) {
        return null;
    }

    @Override
    public int match(String uriStr, Uri uri, Bundle bundle) {
        if (TextUtils.isEmpty(uriStr)) return 0;


        if (TextUtils.isEmpty(mUrlSearch)) {
            mUrlSearch = PluginUtil.makePluginUrl("pluginweb_pub_search", "");
            mUrlSearch = mUrlSearch.substring(0, mUrlSearch.length() - 1);
        }
        // getPluginVersion gives -1 while the installed version is unknown, so nothing matches
        // until a version above 1.0 is found.
        if (uriStr.startsWith(mUrlSearch) && getPluginVersion() > 1.0) {
            if (bundle != null) {
                int jumpSource = bundle.getInt("jumpSource", 0);//跳转来源,搜索框埋点
                String keyWord = bundle.getString("keyWord");
                // A caller bundle with jumpSource 3 and a keyword goes straight to the result
                // page, ahead of the feedback checks.
                if (PLATFORM_JUMP_SOURCE_LOCAL_BOOK == jumpSource && !TextUtils.isEmpty(keyWord)) {
                    return TARGET_RESULT;
                }
            }
            // "FeedBackFragment" and "FeedbackCompositeFragment" differ in case, so a composite
            // link never satisfies this first test.
            if (uriStr.contains(JUMP_FEEDBACK)) {
                //意见反馈
                return TARGET_FEEDBACK;
            } else if (uriStr.contains(JUMP_FEEDBACK_COMPOSITE)) {
                //意见反馈列表-分层级
                return TARGET_FEEDBACK_COMPOSITE;
            } else {
                return TARGET_DEFAULT;
            }
        }


        return 0;
    }

    @Override
    public Bundle getBundle(String uriStr, Uri uri, Bundle bundle, int match) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        addtUrlParams2Bundle(uriStr, bundle);
        // The flag is set by default; only a bundle holding true for "searchNoNeedNewActivity"
        // skips it.
        if (!bundle.getBoolean("searchNoNeedNewActivity", false)) {
            bundle.putBoolean(BUNDLE_KEY_NEW_ACTIVITY, true);
        }
        switch (match) {
            case TARGET_RESULT:
                // The keyword is copied to "searchkey" and the source is tagged. jumpSource is
                // then written back as an int, 0 when absent.
                bundle.putString("searchkey", bundle.getString("keyWord"));
                bundle.putString("source", "sousuoci");
                int jumpSource = bundle.getInt("jumpSource", 0);//跳转来源,搜索框埋点
                bundle.putInt("jumpSource", jumpSource);
                break;
        }
        return bundle;
    }

}
