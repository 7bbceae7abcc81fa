/*
 * Reads a string from the application's manifest meta-data by key. It logs and returns null when
 * the package's own info cannot be found.
 */
package com.briberen.tools.web.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ConfigureUtils {

    /**
     * 读取 AndroidManifest.xml 中 application 的 meta-data
     */
    public static String getMetaDataFromApp(Context context, String name) {
        try {
            // The GET_META_DATA flag is what makes the returned ApplicationInfo carry its metaData
            // bundle.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("meta-data " + name + ": " + e);
            return null;
        }
    }
}
