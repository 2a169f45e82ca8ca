package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class BookDetailPlugin extends Plugin {

    /**
     * Targets start at 1 because PluginConfig treats 0 as no match.
     */
    private final static int TARGET_BOOKDETAIL = 1;
    private final static int TARGET_SERIES_DETAIL = 2;
    private final static int TARGET_PRESENT_DETAIL_RECEIVE = 3;
    private final static int TARGET_PRESENT_DETAIL_SEND = 4;

   
    @Override
    public String getName() {
        return "pluginweb_pub_bookdetail";
    }

    
    @Override
    public int match(String url, Uri uri, Bundle bundle) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        if (url.startsWith("ireaderpro://native/bookstore/book_detail")) {
            return TARGET_BOOKDETAIL;
        } else if (url.startsWith("ireaderpro://native/bookstore/series/detail")
            || url.startsWith("ireaderpro://native/bookDetail/prize")
            || url.startsWith("ireaderpro://native/bookDetail/recommand")) {
            // Series, prize and recommend addresses share one target and so one page and bundle
            // layout.
            return TARGET_SERIES_DETAIL;
        } else if (url.startsWith("ireaderpro://native/bookstore/present/receive_detail")) {
            return TARGET_PRESENT_DETAIL_RECEIVE;
        } else if (url.startsWith("ireaderpro://native/bookstore/present/send_detail")) {
            return TARGET_PRESENT_DETAIL_SEND;
        }
        return 0;
    }

    @Override
    protected String getEntryName(String url, Uri uri, int target) {
        String entry = null;
        switch (target) {
        case TARGET_BOOKDETAIL:
            entry = "BookDetailFragment";
            break;
        case TARGET_SERIES_DETAIL:
            // Example: plugin version 2.5 opens DetailListFragment, 2.0 opens BookSeriesFragment.
            if (getPluginVersion() > 2.0) {
                entry = "DetailListFragment";
            } else {
                entry = "BookSeriesFragment";
            }
            break;
        case TARGET_PRESENT_DETAIL_RECEIVE:
        case TARGET_PRESENT_DETAIL_SEND:
            entry = "DetailPresentFragment";
            break;
        }
        return entry;
    }

    @Override
    protected String getExtra(String url, Uri uri, int target) {
        return null;
    }
    
    
    @Override
    public  Bundle getBundle(String url, Uri uri, Bundle bundle,int target) {
        // A supplied bundle is filled in place; a new one is made only for null.
        bundle = null == bundle?new Bundle():bundle;

        // Keys put below are written after the URL parameters, so they win over any same key
        // written here.
        addtUrlParams2Bundle(url,bundle);
        String temp = null;
        switch (target) {
            case TARGET_BOOKDETAIL:
                temp = uri.getQueryParameter("bookId");
                // The query name bookId is stored under bookid; a missing parameter puts null.
                bundle.putString("bookid",temp);
                break;
            case TARGET_SERIES_DETAIL:
                temp = uri.getQueryParameter("id");
                bundle.putString("seriesId",temp);
                bundle.putInt("type", 2);
               break;
            case TARGET_PRESENT_DETAIL_RECEIVE:
                temp = uri.getQueryParameter("orderId");
                bundle.putString("share_receive_orderid",temp);
                bundle.putInt("share_type", 1);
                break;
            case TARGET_PRESENT_DETAIL_SEND:
                temp = uri.getQueryParameter("bookId");
                bundle.putString("share_detail_bookid",temp);
                bundle.putInt("share_type", 2);
                break;
            default:break;
        }
        return bundle;
    }
   
}
