package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class BookStorePlugin2 extends Plugin {
    /**
     * Targets start at 1 because 0 means no match.
     */
    private final static int TARGET_SHORT_COMMENT_HOME          = 1;
    private final static int TARGET_READ_TOGETHER_DETAIL        = 2;

    private final static int TARGET_TWO_WEB_HOME                = 3;

    private final static int TARGET_READING_DETAIL              = 4;

    private final static int TARGET_POST_DETAIL                 = 5;

    private final static int TARGET_READ_TOGETHER_READ_DATA     = 6;

    private final static int TARGET_READ_TOGETHER_BOOK_DETAIL   = 7;
    private final static int TARGET_READ_TOGETHER_BOOK_GROUP    = 8;

    @Override
    public String getName() {
        return "pluginweb_pub_bookstore2";
    }

    @Override
    public int match(String url, Uri uri, Bundle bundle) {
        int target = 0;
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        if (url.startsWith("ireaderpro://native/ugc/short_comment/home")) {
            target = TARGET_SHORT_COMMENT_HOME;
        } else if (url.startsWith("ireaderpro://native/bookstore/readtogether")) {
            target = TARGET_READ_TOGETHER_DETAIL;
        } else if (url.startsWith("ireaderpro://native/webPager/home")) {
            target = TARGET_TWO_WEB_HOME;
        } else if (url.startsWith("ireaderpro://native/ugc/reading/detail")) {
            target = TARGET_READING_DETAIL;
        } else if (url.startsWith("ireaderpro://native/ugc/post/detail")) {
            target = TARGET_POST_DETAIL;
        } else if (url.startsWith("ireaderpro://native/bookstore/readTogetherGroup/readData")) {
            target = TARGET_READ_TOGETHER_READ_DATA;

        } else if (url.startsWith("ireaderpro://native/bookstore/readTogetherGroup/bookDetail")) {
            target = TARGET_READ_TOGETHER_BOOK_DETAIL;
        } else if (url.startsWith("ireaderpro://native/bookstore/readTogetherGroup?")) {
            target = TARGET_READ_TOGETHER_BOOK_GROUP;
        }
        return target;
    }

    @Override
    protected String getEntryName(String url, Uri uri, int target) {
        String entry = null;
        switch (target) {
            case TARGET_SHORT_COMMENT_HOME:
                entry = "FeelingFragment";
                break;
            case TARGET_READ_TOGETHER_DETAIL:
                entry = "ReadTogetherDetailFragment";
                break;
            case TARGET_READ_TOGETHER_READ_DATA:
                entry = "ReadTogetherUserFragment";
                break;
            case TARGET_READ_TOGETHER_BOOK_DETAIL:
                entry = "ReadTogetherBookFragment";
                break;
            case TARGET_READ_TOGETHER_BOOK_GROUP:
                entry = "ReadTogetherGroupDetailFragment";
                break;
            case TARGET_TWO_WEB_HOME:
                entry = "ShowPagerFragment";
                break;
            case TARGET_READING_DETAIL:
                entry = "ReadingFragment";
                break;
            case TARGET_POST_DETAIL:
                entry = "PostDetailFragment";
                break;
            default:
                // Unknown targets yield null rather than the empty string used by BookStorePlugin.
                entry = null;
                break;
        }
        return entry;
    }
    
    
    @Override
    protected String getExtra(String url, Uri uri, int target) {
        return null;
    }

    @Override
    public Bundle getBundle(String url, Uri uri, Bundle bundle, int target) {
        bundle = null == bundle ? new Bundle() : bundle;

        // Every target gets the URL parameters; only the short comment page adds a named key.
        addtUrlParams2Bundle(url, bundle);

        String temp = null;
        switch (target) {
            case TARGET_SHORT_COMMENT_HOME:
                // A missing circleId puts null under the key.
                temp = uri.getQueryParameter("circleId");
                bundle.putString("circleId", temp);
                break;
            default:
                break;
        }
        return bundle;
    }

}
