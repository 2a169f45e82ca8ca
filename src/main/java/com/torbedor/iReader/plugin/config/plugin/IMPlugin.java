/*
 * Routes IM group links for the plugin named "pluginweb_pub_im". match maps a group-list or
 * group-detail link to a target code, and getEntryName turns that code into a page name. getBundle
 * copies the link's query parameters into the bundle and rewrites a "public" type for the group
 * list.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class IMPlugin extends Plugin {

    private final static int TARGET_GROUP_LIST = 2;
    private final static int TARGET_GROUP_DETAIL = 3;


    @Override
    public String getName() {
        return "pluginweb_pub_im";
    }

    @Override
    protected String getEntryName(String uriStr, Uri uri, int match) {
        // Any code other than the two group targets, including 0, gives a null page name.
        switch (match) {
            case TARGET_GROUP_DETAIL:
                return "GroupProfileVisitorFragment";
            case TARGET_GROUP_LIST:
                return "GroupSquareFragment";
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
        if (uriStr.startsWith(JUMP_IM_GROUP_LIST)) {
            return TARGET_GROUP_LIST;
        } else if (uriStr.startsWith(JUMP_IM_GROUP_DETAIL)) {
            return TARGET_GROUP_DETAIL;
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
            case TARGET_GROUP_LIST:
                // The query value "type" arrives as a string. For "public" it is replaced under
                // the same key by the int 5; any other value stays a string.
                String type = bundle.getString("type");
                if (TextUtils.equals(type, "public")) {
                    bundle.putInt("type", 5);
                }
                break;
        }
        return bundle;
    }
}
