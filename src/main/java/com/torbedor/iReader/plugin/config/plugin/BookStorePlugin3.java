/*
 * Maps the user welfare and select-group addresses onto two pages of the pluginweb_pub_bookstore3
 * plugin; match picks the target from the prefix and getEntryName names the fragment.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class BookStorePlugin3 extends Plugin {
	private final static int TARGET_WELFARE          = 1;
	private final static int TARGET_SELECT_GROUP     = 2;

	 @Override
	    public String getName() {
	        return "pluginweb_pub_bookstore3";
	    }
	 
	    @Override
	    public int match(String url, Uri uri, Bundle bundle) {
	        int target = 0;
	        if (TextUtils.isEmpty(url)) {
	            return 0;
	        }
	        // Prefix tests, so query strings after these paths do not affect the match.
	        if (url.startsWith("ireaderpro://native/user/welfare")) {
	            target = TARGET_WELFARE;
	        }else if (url.startsWith("ireaderpro://native/user/selectGroup")) {
	            target = TARGET_SELECT_GROUP;
	        }
	        return target;
	    }

	    @Override
	    protected String getEntryName(String url, Uri uri, int target) {
	        String entry = null;
	        switch (target) {
	            case TARGET_WELFARE:
	                entry = "WelfareCenterFragment";
	                break;
	            case TARGET_SELECT_GROUP:
	                entry = "EnterpriseGroupListFragment";
	                break;
	            default:
	                // Null for any target other than the two above.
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

	        // No target adds keys of its own; the bundle holds only the URL parameters.
	        addtUrlParams2Bundle(url, bundle);

	        return bundle;       
	    }
	
	
}
