/*
 * Routes author links for the plugin named "pluginweb_pub_owner": a personal home, a program
 * detail and a program list. match returns a target code from the link prefix, and getEntryName
 * maps that code to a page. getBundle copies the query parameters, then stores again the ids the
 * target page needs.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginUtil;

/**
 * 自媒体插件
 */
public class OwnerPlugin extends Plugin {


    private final static int TARGET_PERSONAL_HOME = 1;  // 跳作者的个人主页
    private final static int TARGET_PROGRAM_HOME = 2;   // 跳作者的专辑详情页
    private final static int TARGET_PROGRAM_LIST = 3;   // 跳作者的专辑列表页
    /**
     * A plugin-page URL for this plugin's "ShowDetailFragment" matches the program-detail target,
     * alongside the native link.
     */
    private static final String URL_PROGRAM_HOME = PluginUtil.makePluginUrl("pluginweb_pub_owner", "ShowDetailFragment");

    @Override
    public String getName() {
        return "pluginweb_pub_owner";
    }

    @Override
    public int match(String uriStr, Uri uri, Bundle bundle) {
        if (TextUtils.isEmpty(uriStr)) return 0;
        if (uriStr.startsWith(JUMP_OWNER_PERSONAL_HOME)) {
            return TARGET_PERSONAL_HOME;
        } else if (uriStr.startsWith(JUMP_OWNER_PROGRAM_HOME) || uriStr.startsWith(URL_PROGRAM_HOME)) {
            return TARGET_PROGRAM_HOME;
        } else if (uriStr.startsWith(JUMP_OWNER_PROGRAM_LIST)) {
            return TARGET_PROGRAM_LIST;
        }
        return 0;
    }

    @Override
    public Bundle getBundle(String uriStr, Uri uri, Bundle bundle, int match) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        addtUrlParams2Bundle(uriStr, bundle);
        switch (match) {
            case TARGET_PERSONAL_HOME:
                // Both values are parsed in one try block, so if "type" fails to parse, "id" is
                // not rewritten either. A value left unparsed keeps the string that
                // addtUrlParams2Bundle copied under the same key.
                try {
                    String paramType = uri.getQueryParameter(JUMP_OWNER_PERSONAL_HOME_PARAM_TYPE);
                    String paramId = uri.getQueryParameter(JUMP_OWNER_PERSONAL_HOME_PARAM_ID);
                    bundle.putInt(JUMP_OWNER_PERSONAL_HOME_PARAM_TYPE, Integer.parseInt(paramType));
                    bundle.putInt(JUMP_OWNER_PERSONAL_HOME_PARAM_ID, Integer.parseInt(paramId));
                } catch (Exception e) {
                }
                break;
            case TARGET_PROGRAM_HOME:
                try {
                    String paramId = uri.getQueryParameter(JUMP_OWNER_PROGRAM_HOME_PARAM_ID);
                    bundle.putInt(JUMP_OWNER_PROGRAM_HOME_PARAM_ID, Integer.parseInt(paramId));
                } catch (Exception e) {
                }
                // The new-activity flag is set even when "pid" is missing or not a number.
                bundle.putBoolean(BUNDLE_KEY_NEW_ACTIVITY, true);
                break;
            case TARGET_PROGRAM_LIST:
                // The list id "sid" stays a string, and a missing parameter stores null.
                String paramId = uri.getQueryParameter(JUMP_OWNER_PROGRAM_LIST_PARAM_ID);
                bundle.putString(JUMP_OWNER_PROGRAM_LIST_PARAM_ID, paramId);
                break;
        }
        return bundle;
    }

    @Override
    protected String getEntryName(String uriStr, Uri uri, int match) {
        switch (match) {
            case TARGET_PERSONAL_HOME:
                return "OwnerDetailFragment";
            case TARGET_PROGRAM_HOME:
                return "ShowDetailFragment";
            case TARGET_PROGRAM_LIST:
                return "ShowListFragment";
        }
        return null;
    }

    @Override
    protected String getExtra(String uriStr, Uri uri, int match) {
        return null;
    }

}
