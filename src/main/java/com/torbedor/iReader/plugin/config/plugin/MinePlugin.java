/*
 * Routes links to the pages of the plugin named "pluginweb_pub_mine": the account page, the
 * purchase, trade, voucher, reading and present records, auto-buy and the profile. match first
 * checks the uri path against one fragment class name, then tests link prefixes in a fixed order,
 * returning a target code or 0. getEntryName maps each code to a page name and chooses between two
 * pages for the general purchase record. getBundle adds the query parameters and per-target flags.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.config.util.Util;

public class MinePlugin extends Plugin {

    private final static int TARGET_PAGE_MINE = 1;
    private final static int TARGET_PAGE_MINE_ACCOUNT = 2;
    private final static int TARGET_PAGE_PURCHASED_RECORD = 5;
    private final static int TARGET_PAGE_TRADE_RECORD = 6;
    private final static int TARGET_PAGE_VOUCHER_RECORD = 7;
    private final static int TARGET_PAGE_READ_RECORD = 8;
    private final static int TARGET_PAGE_PRESENT_RECORD = 9;
    private final static int TARGET_AUTO_BUY = 10;
    private final static int TARGET_PERSONAL_PAGE = 11;
    private final static int TARGET_PAGE_PURCHASED_RECORD_TING = 12;
    private final static int TARGET_PAGE_PURCHASED_RECORD_ALBUM = 13;

    @Override
    public String getName() {
        return "pluginweb_pub_mine";
    }

    @Override
    public String getVersion() {
        return String.valueOf(0);
    }

    @Override
    protected String getEntryName(String uriStr, Uri uri, int match) {
        switch (match) {
            case TARGET_PAGE_MINE:
                return "MineFragment";

            case TARGET_PAGE_MINE_ACCOUNT:
                return "MineAccountFragment";

            case TARGET_PAGE_PURCHASED_RECORD:
                // When Util.isThan10600() is true the general purchase record opens "TabFragment",
                // otherwise "PurchasedBookFragment". The audio and album records always use
                // "PurchasedBookFragment".
                return Util.isThan10600() ? "TabFragment" : "PurchasedBookFragment";

            case TARGET_PAGE_PURCHASED_RECORD_TING:
            case TARGET_PAGE_PURCHASED_RECORD_ALBUM:
                return "PurchasedBookFragment";

            case TARGET_PAGE_TRADE_RECORD:
                return "RecordFragment";

            case TARGET_PAGE_VOUCHER_RECORD:
                return "VoucherFragment";

            case TARGET_PAGE_READ_RECORD:
                return "ReadRecordFragment";

            case TARGET_PAGE_PRESENT_RECORD:
                return "PresentRecordFragment";

            case TARGET_AUTO_BUY:
                return "AutoBuyFragment";

            case TARGET_PERSONAL_PAGE:
                return "ProfileFragment";
        }
        return null;
    }

    @Override
    protected String getExtra(String uriStr, Uri uri, int match) {
        return null;
    }

    @Override
    public int match(String uriStr, Uri uri, Bundle bundle) {
        // uri.getPath() is called unconditionally, and its first character is then dropped. For
        // example "/com.torbedor.iReader.ui.fragment.MineFragment" becomes the bare class name and
        // matches the mine page.
        String path = uri.getPath();
        if (path.length() > 0) {
            path = path.substring(1, path.length());
        }
        // This path check runs before uriStr is inspected, so it also works when uriStr is empty.
        if (path.equals("com.torbedor.iReader.ui.fragment.MineFragment"))
            return TARGET_PAGE_MINE;

        if (!TextUtils.isEmpty(uriStr)) {
            if (uriStr.startsWith(JUMP_USER_ACCOUNT)) {//账户页
                return TARGET_PAGE_MINE_ACCOUNT;
            } else if (uriStr.startsWith(JUMP_USER_PURCHASED_RECORD)) {//已购页
                if (uriStr.startsWith(JUMP_USER_PURCHASED_RECORD_TING)) {
                    return TARGET_PAGE_PURCHASED_RECORD_TING;
                } else if (uriStr.startsWith(JUMP_USER_PURCHASED_RECORD_ALBUM)) {
                    return TARGET_PAGE_PURCHASED_RECORD_ALBUM;
                }
                return TARGET_PAGE_PURCHASED_RECORD;
            } else if (uriStr.startsWith(JUMP_USER_TRADE_RECORD)) {//交易记录页
                return TARGET_PAGE_TRADE_RECORD;
            } else if (uriStr.startsWith(JUMP_USER_VOUCHER_RECORD)) {//代金券页
                return TARGET_PAGE_VOUCHER_RECORD;
            } else if (uriStr.startsWith(JUMP_USER_READ_RECORD)) {//书籍整合页
                return TARGET_PAGE_READ_RECORD;
            } else if (uriStr.startsWith(JUMP_BOOKSTORE_PRESENT_LIST)) {//私周-送出/领取记录页
                return TARGET_PAGE_PRESENT_RECORD;
            } else if (uriStr.startsWith(JUMP_USER_AUTO_BUY)) {//自动购买设置页
                return TARGET_AUTO_BUY;
            } else if (uriStr.startsWith(JUMP_USER_PERSONAL_PAGE)) {//个人主页
                return TARGET_PERSONAL_PAGE;
            }
        }
        return 0;
    }

    @Override
    public Bundle getBundle(String uriStr, Uri uri, Bundle bundle, int match) {
        // The base getBundle returns the given bundle unchanged, so a null argument is replaced by
        // a fresh bundle here before query parameters are copied in.
        Bundle bReturn = super.getBundle(uriStr, uri, bundle, match);
        if (bReturn == null) {
            bReturn = new Bundle();
        }
        addtUrlParams2Bundle(uriStr, bReturn);
        switch (match) {
            case TARGET_PAGE_MINE_ACCOUNT:
                bReturn.putBoolean(BUNDLE_KEY_NEW_ACTIVITY, true);
                break;
            // The audio and album records share one page and are told apart by "pageType": 10 for
            // audio and 9 for albums. The general record sets no pageType.
            case TARGET_PAGE_PURCHASED_RECORD_TING:

                bReturn.putInt("pageType", 10);
                break;
            case TARGET_PAGE_PURCHASED_RECORD_ALBUM:
                bReturn.putInt("pageType", 9);
                break;
        }
        return bReturn;
    }
}
