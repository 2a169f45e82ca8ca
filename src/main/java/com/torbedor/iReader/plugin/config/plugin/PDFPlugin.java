/*
 * A plugin named "pluginweb_pub_pdf" whose match returns 0 for every link, while getEntryName and
 * getExtra give null. getBundle only copies the link's query parameters, creating a bundle when
 * none is given.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class PDFPlugin extends Plugin {

    @Override
    public String getName() {
        return "pluginweb_pub_pdf";
    }

    @Override
    protected String getEntryName(String uriStr, Uri uri, int match) {
        return null;
    }

    @Override
    protected String getExtra(String uriStr, Uri uri, int match) {
        return null;
    }

    @Override
    public int match(String uriStr, Uri uri, Bundle bundle) {
        if (TextUtils.isEmpty(uriStr)) {

        }
        return 0;
    }

    @Override
    public Bundle getBundle(String uriStr, Uri uri, Bundle bundle, int match) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        addtUrlParams2Bundle(uriStr, bundle);
        return bundle;
    }

}
