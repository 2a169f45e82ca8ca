package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

public class ConfigPlugin extends Plugin {

	@Override
	public String getName() {
		return "pluginweb_pub_config";
	}
	
	@Override
	public String[] getPlugin(String url, Uri uri,int target) {
		return null;
	}


	@Override
	public int match(String url, Uri uri, Bundle bundle) {
		return 0;
	}
	
	
	@Override
	protected String getEntryName(String url, Uri uri,int target) {
		return null;
	}
	@Override
	protected String getExtra(String url, Uri uri,int target) {
		return null;
	}

}
