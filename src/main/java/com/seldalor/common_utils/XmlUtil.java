/*
 * Reads values from the application's manifest meta-data Bundle, giving null or false when the
 * package or the Bundle can't be read.
 */
package com.seldalor.common_utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's manifest meta-data.
 */
public class XmlUtil {

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest declares no meta-data at all; callers treat that like a
            // missing key.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            HmLogUtils.e("XmlUtil meta-data not found: " + e.getMessage());
            return null;
        }
    }

    /**
     * The value as text (a numeric value such as an app id is parsed as a number by the build, so
     * it is turned back into text); null when missing.
     */
    public static String getStringValue(Context context, String key) {
        Bundle metaData = getMetaData(context);
        if (metaData == null || metaData.get(key) == null) {
            return null;
        }
        // For example, a meta-data value 12345 arrives as an Integer and is returned as "12345".
        return String.valueOf(metaData.get(key));
    }

    public static boolean getBooleanValue(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // Also false when the key holds a non-boolean value, because Bundle.getBoolean then
        // returns the default.
        return metaData != null && metaData.getBoolean(key, false);
    }
}
