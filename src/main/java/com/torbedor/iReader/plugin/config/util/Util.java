package com.torbedor.iReader.plugin.config.util;

import android.content.Context;

import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;

import org.json.JSONObject;

public class Util {
	/**
	 * Caches parsed versions per plugin name; the map is not synchronized.
	 */
	private static HashMap<String, Double> sPluginVersion = new HashMap<String, Double>();
	
	public static double getPluginVersion(String pluginName) {
		Double ret = sPluginVersion.get(pluginName);
		// A cached value of 0 or below, or null, is treated as missing, so a failed lookup is
		// retried on every call.
		if (ret != null && ret > 0) {
			return ret;
		}else {
			Object obj = PluginManager.getLoadedDiffPlugin().get(pluginName);
			if (obj != null) {
				// The loaded-plugin entry is either a Double version or something whose toString()
				// is JSON holding a "version" field, for example {"version":"2.5"} gives 2.5.
				if (obj instanceof Double) {
					ret = (Double) obj;
				}else{
					try {
						JSONObject jsonObj = new JSONObject(obj.toString());
						String version = jsonObj.optString("version");
						if (version != null) {
							ret = Double.valueOf(version);
						}
					} catch (Throwable e) {
					}
				}
			}
			// Null may be stored; the check above then misses and the lookup repeats.
			sPluginVersion.put(pluginName, ret);
		}
		return ret != null ? ret : 0;
	}
	
	
    private static int mVersionCode;
    public static final int VERSION_CODE_10600 = 10600;
    public static final int VERSION_CODE_10900 = 10900;
    /**
     * Prefers the API version from PluginRely, then falls back to the host package versionCode. A
     * result of 0 or below is not kept, so the next call tries again.
     */
    public static int getVersionCode()
    {
        if (mVersionCode > 0)
        {
            return mVersionCode;
        }
        else if (mVersionCode <= 0)
        {
            try
            {
                mVersionCode = PluginRely.getAPIVersion();
            }
            catch (Exception e)
            {
                LOG.E("iReader_log", "Could not get versionCode:" + e);
            }
            if (mVersionCode <= 0)
            {
               Context context = PluginRely.getAppContext();
                try
                {
                    mVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                }
                catch (Exception e)
                {
                    LOG.E("iReader_log", "Could not get versionCode:" + e);
                }
            }
        }
        return mVersionCode;
    }

    public static boolean isThan10600()
    {
        return getVersionCode() >= VERSION_CODE_10600;
    }

    /**
     * True when the host version code is at least appVersion, for example 10900 >= 10600.
     */
    public static boolean isThanAppVersion(int appVersion)
    {
        return getVersionCode() >= appVersion;
    }

    public static boolean isThan10900()
    {
        return getVersionCode() >= VERSION_CODE_10900;
    }
}
