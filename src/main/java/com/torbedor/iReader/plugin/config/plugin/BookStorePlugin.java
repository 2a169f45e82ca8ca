package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.config.PluginConfig;
import com.torbedor.iReader.plugin.config.util.Util;

public class BookStorePlugin extends Plugin {
    private final static int TARGET_CHANNEL = 1;
    private final static int TARGET_BOOKLIST = 2;
    private final static int TARGET_CATEGORY_HOME = 3;
    private final static int TARGET_CATEGORY_DETAIL = 4;
    private final static int TARGET_RANK = 5;
    //        rank 地址带 ds=b
    private final static int TARGET_RANK_NO_TAB = 6;
    private final static int TRAGET_AUDIO_DETAIL = 7;

    private final static int TARGET_PREFER_RECOMMEND = 9;
    private final static int TARGET_BOOK_NEWS_DETAIL  = 10;
    private final static int TARGET_BOOK_NEWS_THEME_DETAIL  = 11;//bookNews/themeDetail
    private final static int TARGET_BOOK_NEWS_ALL_THEME  = 12;//bookNews/allTheme
    /**
     * 分类页-综合
     */
    private final static int TARGET_CATEGORY_COMPOSITE = 8;
    
    @Override
    public String getName() {
        return "pluginweb_pub_bookstore";
    }

    @Override
    public int match(String url, Uri uri, Bundle bundle) {
        int target = 0;
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        if (url.startsWith("ireaderpro://native/bookstore/channel")) {
            target = TARGET_CHANNEL;
        } else if (url.startsWith("ireaderpro://native/bookstore/book_list")) {
            target = TARGET_BOOKLIST;
        } else if (url.startsWith("ireaderpro://native/bookstore/category_composite")) {
        	target = TARGET_CATEGORY_COMPOSITE;
        }else if (url.startsWith("ireaderpro://native/bookstore/category_home")) {
        	target = TARGET_CATEGORY_HOME;
        }else if (url.startsWith("ireaderpro://native/bookstore/category_detail")) {
        	target = TARGET_CATEGORY_DETAIL;
        }else if (url.startsWith("ireaderpro://native/bookstore/rank") && url.contains("ds=b")) {
        	target = TARGET_RANK_NO_TAB;
        }else if (url.startsWith("ireaderpro://native/bookstore/rank")) {
        	target = TARGET_RANK;
        }else if (url.startsWith("ireaderpro://native/bookstore/audio_detail")) {
        	target = TRAGET_AUDIO_DETAIL;
        }else if (url.startsWith("ireaderpro://native/bookstore/preference")) {
        	target = TARGET_PREFER_RECOMMEND;
        }
        else if (url.startsWith("ireaderpro://native/bookNews/detail")) {
        	target = TARGET_BOOK_NEWS_DETAIL;
        }        else if (url.startsWith("ireaderpro://native/bookNews/themeDetail")) {
        	target = TARGET_BOOK_NEWS_THEME_DETAIL;
        } else if (url.startsWith("ireaderpro://native/bookNews/allTheme")) {
        	target = TARGET_BOOK_NEWS_ALL_THEME;
        }else if (PluginConfig.INTERNAL_WEBFRAGMENT.equals(url)) {
			String wap_url = bundle.getString("url");
			try {
				Uri.parse(wap_url);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

        return target;
    }

    @Override
    protected String getEntryName(String url, Uri uri, int target) {
        String entry = null;
        switch (target) {
            case TARGET_CHANNEL://首页频道页
			case TARGET_BOOKLIST://频道下一级列表
			case TARGET_CATEGORY_HOME://分类页-普通
			case TARGET_RANK_NO_TAB://排行榜-无tab
			case TARGET_PREFER_RECOMMEND://编辑推荐
			case TARGET_BOOK_NEWS_THEME_DETAIL://专题详情
				// Only an isUgc value of exactly "1" counts; a null uri counts as not UGC.
				boolean isUgc = uri == null ? false : TextUtils.equals(uri.getQueryParameter("isUgc"), "1");
				// When Util.isThanAppVersion(20500) is false these targets always open
				// BookStoreFragment, whatever isUgc is.
				if (!Util.isThanAppVersion(20500)) {
					entry = "BookStoreFragment";
				} else {
					if (isUgc) {
						entry = "ThemeDetailFragment";
					} else {
						entry = "BookStoreFragment";
					}
				}
				break;
            case TARGET_CATEGORY_DETAIL:
				// Plugin versions up to 11 fall back to the generic BookStoreFragment.
				if (getPluginVersion() > 11) {
					entry = "CategoryDetailFragment";
				}else {
					entry = "BookStoreFragment";
				}
				break;
            case TARGET_RANK:
            	entry = "BookRankFragment";
                break;
            case TRAGET_AUDIO_DETAIL:
            	// Below plugin version 39 the club detail page is used whatever the app version
            	// is.
            	if (getPluginVersion() < 39) {
            		entry = "BookClubDetailFragment";
            	}else {
            		if (Util.isThanAppVersion(20410)) {
						entry = "VoiceDetailFragment";
					} else {
						entry = "BookClubDetailFragment";
					}
				}
            	break;
			case TARGET_CATEGORY_COMPOSITE: {
				if (getPluginVersion() > 12) {
					entry = "CategoryCompositeFragment";
				} else {
					entry = "BookStoreFragment";
				}

				break;
			}
            case TARGET_BOOK_NEWS_DETAIL:
				if (Util.isThanAppVersion(20000)) {
					entry = "BookNewsDetailFragment";
				} else {
					// An empty name rather than null when the app version check fails; unmatched
					// targets also get "".
					entry = "";
				}
				break;
			case TARGET_BOOK_NEWS_ALL_THEME:
				entry = "SubjectCategoryFragment";
				break;
            default:
                entry = "";
                break;
        }
        return entry;
    }

    @Override
    public Bundle getBundle(String url, Uri uri, Bundle bundle, int target) {
        bundle = null == bundle ? new Bundle() : bundle;

        addtUrlParams2Bundle(url, bundle);
        String temp = null;
        switch (target) {
			case TARGET_CHANNEL:
				temp = uri.getQueryParameter("key");
				// The type number tells the page which list to show: 1 channel, 2 book list, 3
				// category home, 4 category detail, 5 rank, 6 preference, 7 theme detail.
				bundle.putInt("type", 1);
				bundle.putString("key", temp);
				break;
			case TARGET_BOOKLIST:
				temp = uri.getQueryParameter("sectionId");
				bundle.putInt("type", 2);
				bundle.putString("sectionId", temp);
				break;
			case TARGET_CATEGORY_HOME:
				temp = uri.getQueryParameter("bookType");
				bundle.putString("bookType", temp);
				bundle.putInt("type", 3);
				break;
			case TARGET_CATEGORY_DETAIL:
				bundle.putInt("type", 4);
				temp = uri.getQueryParameter("categoryId");
				bundle.putString("categoryId", temp);
				break;
			case TARGET_RANK:
			// Both rank targets share type 5; the tab difference comes only from the entry name.
			case TARGET_RANK_NO_TAB:
				temp = uri.getQueryParameter("sectionId");
				bundle.putString("sectionId", temp);
				bundle.putInt("type", 5);
				break;
			case TARGET_CATEGORY_COMPOSITE: {
				// Filled as a category home page only for plugin versions below 13, which for
				// versions up to 12 matches the BookStoreFragment fallback in getEntryName.
				if (getPluginVersion() < 13) {
					temp = uri.getQueryParameter("bookType");
					bundle.putString("bookType", temp);
					bundle.putInt("type", 3);
				}
				break;
			}
            case TARGET_PREFER_RECOMMEND:
				bundle.putInt("type", 6);
				break;

			case TARGET_BOOK_NEWS_THEME_DETAIL:
				bundle.putInt("type", 7);
				break;
			default:
				break;
        }

        return bundle;
    }

    @Override
    protected String getExtra(String url, Uri uri, int target) {
        return null;
    }
}
