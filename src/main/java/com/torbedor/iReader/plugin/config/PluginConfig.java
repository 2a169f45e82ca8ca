package com.torbedor.iReader.plugin.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.config.plugin.BookDetailPlugin;
import com.torbedor.iReader.plugin.config.plugin.BookStorePlugin;
import com.torbedor.iReader.plugin.config.plugin.BookStorePlugin2;
import com.torbedor.iReader.plugin.config.plugin.BookStorePlugin3;
import com.torbedor.iReader.plugin.config.plugin.CalendarPlugin;
import com.torbedor.iReader.plugin.config.plugin.ConfigPlugin;
import com.torbedor.iReader.plugin.config.plugin.IMPlugin;
import com.torbedor.iReader.plugin.config.plugin.Main;
import com.torbedor.iReader.plugin.config.plugin.MinePlugin;
import com.torbedor.iReader.plugin.config.plugin.OwnerPlugin;
import com.torbedor.iReader.plugin.config.plugin.PDFPlugin;
import com.torbedor.iReader.plugin.config.plugin.Plugin;
import com.torbedor.iReader.plugin.config.plugin.SearchPlugin;
import com.torbedor.iReader.plugin.config.util.SPHelper;
import com.torbedor.iReader.plugin.dync.PluginHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 从地址根据规则查询需要的插件ID和版本，或者构造框架内注册的PluginHolder对象
 */
public final class PluginConfig {

    private static final String SCHEME_HTTP  = "http";
    private static final String SCHEME_HTTPS = "https";
    /**
     * Only the array overload recognises this scheme.
     */
    private static final String SCHEME_PAGE  = "page";
    private static final String SCHEME_PLUGIN = "plugin";
    /**
     * Cached by getVersionCode; zero or below means not yet resolved, so the lookup runs again on
     * the next call.
     */
    private static int                        mVersionCode;
    
    private static final ArrayList<Plugin> PLUGINS = new ArrayList<Plugin>(); 
    
    static{//按顺序匹配，先匹配成功的插件优先
    	PLUGINS.add(new BookDetailPlugin());
    	PLUGINS.add(new BookStorePlugin());

    	PLUGINS.add(new BookStorePlugin2());
    	PLUGINS.add(new SearchPlugin());
    	PLUGINS.add(new ConfigPlugin());
    	PLUGINS.add(new BookStorePlugin3());
    	PLUGINS.add(new MinePlugin());
    	PLUGINS.add(new Main());
    	PLUGINS.add(new OwnerPlugin());
    	PLUGINS.add(new CalendarPlugin());
    	PLUGINS.add(new IMPlugin());
    	PLUGINS.add(new PDFPlugin());
	}
    
    
    public static final int VERSION_NEWEST = Integer.MAX_VALUE;
    @Deprecated
    public static final int VERSION_LOCAL_INSTALL = 0;

    /**
     * Compared against the whole address, not a prefix; it is grouped with http/https so the
     * reduce flag also suppresses matching for it.
     */
    public static final String INTERNAL_WEBFRAGMENT =  "page://main/com.torbedor.iReader.ui.fragment.WebFragment";
    /** 过滤关闭H5配置项*/
    public final static String REDUCE_PLUGINS_H5 = "MSG_TASK_ID_THRIDPLATFORM_reducePluginsH5";
    /**
     * 原生化，需要在该方法返回插件id、版本和打开的Fragment entryname
     *
     * @param url 先按插件规则匹配，未匹配时再处理 plugin://
     *
     * @return 匹配到的 PluginHolder，未匹配返回null
     *
     */
    public static PluginHolder queryPluginFromUrl(String url, Bundle bundle) {
        if (TextUtils.isEmpty(url)) {
            return null;

        }

        PluginHolder holder = null;
        try {
            String scheme = null;
            Uri uri = Uri.parse(url);
            scheme = uri.getScheme();
            holder = PluginConfig.queryHttpSchme(url, uri, bundle);
            if (holder != null)
                return holder;

            if (SCHEME_PLUGIN.equalsIgnoreCase(scheme)) {
                holder = PluginConfig.queryPluginSchme(url, uri, bundle);
            }
        } catch (Exception e) {
            // Any parse or lookup exception is logged and the method returns whatever holder was
            // set, which is null on this path.
            e.printStackTrace();

        }
        return holder;
    }

    /**
     * 原生化，需要在该方法返回插件id、版本和打开的Fragment entryname
     *
     * @param url
     *
     * @return 数组中基本包含字段，插件id、版本、entryname、附加参数，数组为空或者大小不为4不使用
     *
     */
    public static String[] queryPluginFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;

        }

        String[] plugin = null;
        String scheme = null;
        Uri uri = null;
        try {
            uri = Uri.parse(url);
            scheme = uri.getScheme();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Any other scheme, including ireaderpro, leaves the result null in this overload.
        if (SCHEME_HTTP.equalsIgnoreCase(scheme) || SCHEME_HTTPS.equalsIgnoreCase(scheme)) {
            plugin = queryHttpSchme(url, uri);

        } else if (SCHEME_PLUGIN.equalsIgnoreCase(scheme)) {
            plugin = queryPluginSchme(url, uri);

        } else if (SCHEME_PAGE.equalsIgnoreCase(scheme)) {
            plugin = queryPageSchme(url, uri);
            
        }
        return plugin;
    }

    /**
     * 组装目标Fragment，选择合适的插件版本。
     */
    private static PluginHolder queryHttpSchme(String url, Uri uri, Bundle bundle) {
    	 PluginHolder pluginHolder = null;
        if (TextUtils.isEmpty(url) || uri == null) {
            return null;
        }

        String scheme = null;
        // The flag is read before parsing, and the address is parsed again from url; the passed
        // uri is only checked for null.
        boolean reduceH5 = SPHelper.getInstance().getBoolean(REDUCE_PLUGINS_H5, false);
        try {
            uri = Uri.parse(url);
            scheme = uri.getScheme();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        //网页地址在关闭H5原生化时不做匹配
        if (SCHEME_HTTP.equalsIgnoreCase(scheme) || SCHEME_HTTPS.equalsIgnoreCase(scheme)
            || INTERNAL_WEBFRAGMENT.equals(url)) {
            if (reduceH5) {
                return null;
            }
        }

        for (Plugin pl : PLUGINS) {
            // A target of 0 means no match; the positive target is passed on so getHolder builds
            // the page that match selected.
            int target = pl.match(url, uri, bundle);
            if (target > 0) {
                pluginHolder = pl.getHolder(url, uri, bundle, target);
                break;
            }
        }
        return pluginHolder;
    }

    private static String[] queryHttpSchme(String url, Uri uri) {
        String[] pluginArr = null;
        // Callers reach this only for http/https, so the flag switches off list matching entirely
        // for this overload.
        boolean reducePluginH5 = SPHelper.getInstance().getBoolean(REDUCE_PLUGINS_H5, false);
        if (!reducePluginH5) {

            for (Plugin pl : PLUGINS) {
                int target = pl.match(url, uri, null);
                if (target > 0) {
                    pluginArr = pl.getPlugin(url, uri, target);
                    break;
                }
            }

        }
        return pluginArr;
    }

    private static PluginHolder queryPluginSchme(String url, Uri uri, Bundle bundle) {
        PluginHolder holder = null;
        try {
            String authority = uri.getHost();
            int version = uri.getPort();
            String path = uri.getPath();
            String key = uri.getQueryParameter("key");
            String entryName = "";
            if (path.length() > 0) {
                // Drops only the leading slash, so "/a/b" becomes "a/b".
                entryName = path.substring(1, path.length());
            }
            
			Plugin plugin = null;
			{
				for (Plugin plugin_ : PLUGINS) {
					if (plugin_.getName().equals(authority)) {
						plugin = plugin_;
						break;
					}
				}
			}
			
			
            // With no port, the registered plugin's default version is used; an unregistered host
            // with no port gets "0". A non-numeric version makes parseDouble throw, and the catch
            // turns that into null.
            String version_ = version > 0 ? String.valueOf(version) : (plugin != null ? plugin.getVersion() : String.valueOf(0));//不配置端口直接去对应配置的插件取默认版本
            double pluginVersion = Double.parseDouble(version_);

            // When the host version is at least 660 and the key query parameter is
            // ch_readClub_detail, the path is ignored and ClubDetailFragment is opened in the
            // named plugin.
            if (PluginConfig.getVersionCode() >= 660 && "ch_readClub_detail".equals(key)) {
                holder = new PluginHolder();
                holder.mPluginId = authority;
                holder.mPluginVersion = pluginVersion;
                holder.mPageName = "ClubDetailFragment";
                holder.bundle = bundle;
                return holder;

            }
            // The bookstore page is handed to that plugin's own match and getHolder instead of the
            // generic holder built below.
            if (plugin != null && plugin.getName().equals("pluginweb_pub_bookstore") && "BookStoreFragment".equals(entryName)) {
                int target = plugin.match(url, uri, bundle);
                return plugin.getHolder(url, uri, bundle, target);            
            }

            holder = new PluginHolder();
            holder.mPluginId = authority;
            holder.mPluginVersion = pluginVersion;
            holder.mPageName = entryName;
            holder.bundle = bundle;

        } catch (Exception e) {
            e.printStackTrace();
            holder = null;
        }
        return holder;
    }

    /**
     * Mirrors the holder version; the fourth slot is "" for the club-detail case and null for the
     * generic result, and any exception yields null.
     */
    private static String[] queryPluginSchme(String url, Uri uri) {
        String[] pluginArr = null;
        try {
            String authority = uri.getHost();
            int version = uri.getPort();
            String path = uri.getPath();
            String key = uri.getQueryParameter("key");
            String entryName = "";
            if (path.length() > 0) {
                entryName = path.substring(1, path.length());
            }
            
			Plugin plugin = null;
			{
				for (Plugin plugin_ : PLUGINS) {
					if (plugin_.getName().equals(authority)) {
						plugin = plugin_;
						break;
					}
				}
			}
			
			
            String version_ = version > 0 ? String.valueOf(version) : (plugin != null ? plugin.getVersion() : String.valueOf(0));//不配置端口直接去对应配置的插件取默认版本

            if (PluginConfig.getVersionCode() >= 660 && "ch_readClub_detail".equals(key)) {
                return new String[]{authority, version_, "ClubDetailFragment", ""};

            }
            if (plugin != null && plugin.getName().equals("pluginweb_pub_bookstore") && "BookStoreFragment".equals(entryName)) {
                int target = plugin.match(url, uri, null);
                return plugin.getPlugin(url, uri, target);            
            }
            
            return new String[] { authority, version_, entryName, null };

        } catch (Exception e) {
            e.printStackTrace();

        }
        return pluginArr;
    }

    private static String[] queryPageSchme(String url, Uri uri) {
        String entryName = uri.getPath();
        if (entryName.length() > 0) {
            entryName = entryName.substring(1, entryName.length());
        }

        return null;
    }

    /**
     * 获取宿主版本号
     *
     * @return
     */
    public static int getVersionCode() {
        // Tries the static PluginRely.getAPIVersion by reflection first, then the package
        // manager's versionCode for the app's own package; failures in either are swallowed.
        if (mVersionCode <= 0) {
            Method method = getMethod(PluginRely.class, "getAPIVersion");
            if (method != null) {
                try {
                    // Returns straight away, so a reflective value is cached without the size
                    // check below; a value of zero or less is cached but retried next call.
                    return mVersionCode = (Integer) method.invoke(null);
                } catch (Throwable thr) {
                }
            }
            if (mVersionCode <= 0) {
                Context context = PluginRely.getAppContext();
                try {
                    PackageInfo info = context.getPackageManager()
                                              .getPackageInfo(context.getPackageName(), 0);
                    mVersionCode = info.versionCode;
                } catch (Exception e) {
                }
            }
            // Applies only when the value came from the package manager.
            if (mVersionCode > 1000) {
                mVersionCode = 730;
            }
        }
        
        return mVersionCode;
    }

    /**
     * Builds a new list on each call, holding the names of plugins whose autoDownload is true, in
     * PLUGINS order.
     */
    public static ArrayList<String> getForceUpdatePlugins() {

        ArrayList<String> list = new ArrayList<String>();            

        for (Plugin pl : PLUGINS) {
            if (pl.autoDownload()) {
                list.add(pl.getName());
            }
        }
        
        return list;
    }

    /**
     * Walks from clazz up the superclass chain, so private and inherited methods are found;
     * interfaces are not searched. Returns null when no class in the chain declares a method with
     * exactly these parameter types, and the found method is made accessible before return.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... params) {
        Method method = null;
        while (method == null && clazz != null) {
            try {
                method = clazz.getDeclaredMethod(methodName, params);
                if (method != null) {
                    method.setAccessible(true);
                }
            } catch (Exception e) {
            }
            if (method == null) {
                clazz = clazz.getSuperclass();
            }
        }
        return method;
    }
}
