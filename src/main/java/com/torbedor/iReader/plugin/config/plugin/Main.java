/*
 * Handles the "main" plugin's links for a mini-program launch, a note detail and a home tab. match
 * tests the prefixes in order and returns the first target that fits, or 0. getEntryName gives a
 * fragment class for the first two targets and null for the home tab. getBundle copies the query
 * parameters and adds either the mini-program path or the parsed tab index.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class Main extends Plugin {

    public static final String BUNDLE_KEY_LAUNCH_MINIPROGRAM_PATH = "BUNDLE_KEY_LAUNCH_MINIPROGRAM_PATH";
    public static final String BUNDLE_KEY_LOCATE_HOME_TAB = "BUNDLE_KEY_LOCATE_HOME_TAB"; //主页打开指定tab

    private final static int TARGET_WX_MINIPROGRAM = 1;
    private final static int TARGET_NOTE_DETAIL = 2;
    private final static int TARGET_HOME_TAB = 3;

    private static final String JUMP_MAIN_TAB = "ireaderpro://native/homeTab";


    @Override
    public String getName() {
        return "main";
    }

    @Override
    protected String getEntryName(String uriStr, Uri uri, int match) {
        switch (match) {
            case TARGET_WX_MINIPROGRAM:
                return "com.torbedor.iReader.ui.fragment.base.BaseFragment";
            case TARGET_NOTE_DETAIL:
                return "com.torbedor.iReader.ui.fragment.NoteDetailFragment";
            // The home-tab target names no page, so its holder carries a null page name and the
            // tab index in the bundle.
            case TARGET_HOME_TAB:

                return null;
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
        if (uriStr.startsWith(JUMP_WX_MINIPROGRAM)) {
            return TARGET_WX_MINIPROGRAM;
        }
        if (uriStr.startsWith(JUMP_MAIN_NOTE_DETAIL)) {
            return TARGET_NOTE_DETAIL;
        }
        if (uriStr.startsWith(JUMP_MAIN_TAB)) {
            return TARGET_HOME_TAB;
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
            case TARGET_WX_MINIPROGRAM:
                // Reads the decoded "path" query parameter from uri, so uri must be non-null here.
                // A link without that parameter stores null under the launch key.
                bundle.putString(BUNDLE_KEY_LAUNCH_MINIPROGRAM_PATH, uri.getQueryParameter(JUMP_WX_MINIPROGRAM_PARAM_ID));
                break;
            case TARGET_HOME_TAB:
                // For example "...homeTab?position=2" stores the int 2. A missing or non-numeric
                // "position" stores no tab, and the link still opens the home page.
                try {
                    bundle.putInt(BUNDLE_KEY_LOCATE_HOME_TAB, Integer.parseInt(bundle.getString("position")));
                } catch (Exception e) {
                }
                break;
        }
        return bundle;
    }
}
