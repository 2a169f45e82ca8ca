/*
 * Opens the calendar home address as CalendarFragment in the pluginweb_pub_calendar plugin,
 * passing the URL parameters plus the date query value.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class CalendarPlugin extends Plugin {

    private final static int TARGET_HOME = 1;

	@Override
	public String getName() {
		return "pluginweb_pub_calendar";
	}

	@Override
	public int match(String url, Uri uri, Bundle bundle) {
		int target = 0;
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        if (url.startsWith("ireaderpro://native/calendar/home")) {
            target = TARGET_HOME;
        }
        return target;		
	}

	@Override
	public Bundle getBundle(String url, Uri uri, Bundle bundle, int target) {
        bundle = null == bundle ? new Bundle() : bundle;
        addtUrlParams2Bundle(url, bundle);
        switch (target) {
        	case TARGET_HOME:
	            // Put after the URL parameters, so it wins over any same key; a missing date puts
	            // null.
	            bundle.putString("date",uri.getQueryParameter("date"));
	            break;
    	}
        return bundle;
	}
	@Override
	protected String getEntryName(String url, Uri uri,int target) {
        String entry = null;
        switch (target) {
            case TARGET_HOME:
                entry = "CalendarFragment";
                break;
            default:
                entry = null;
                break;
        }
        return entry;
	}
	@Override
	protected String getExtra(String url, Uri uri,int target) {
		return null;
	}

}
