/*
 * Reads the app's own versionCode from its PackageInfo.
 */
package com.seldalor.common_utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * The app's version code, 0 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo of the app's own package, which is enough for
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            HmLogUtils.e("getVersionCode failed: " + e.getMessage());
            return 0;
        }
    }
}
