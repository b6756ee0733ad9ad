/*
 * Lists installed apps through PackageManager as AppInfo objects. getPackageInfo rescans on every
 * call and returns packages without the system flag. getSystemAppInfo returns launcher-visible
 * apps flagged as system and keeps that list in a static field, so later calls return the same
 * list without rescanning. The static packageManager, packageInfo and packageInfos fields are
 * shared scratch state that both methods reassign.
 */
package com.seldalor.common_device.common.applist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取手机上应用的信息
 */
public class ApplicationUtils {

    private static PackageManager packageManager;
    private static PackageInfo packageInfo;
    private static List<PackageInfo> packageInfos;

    /**
     * Once built, this list is never cleared in this class, so apps installed afterwards do not
     * appear in later results.
     */
    private static List<AppInfo> systemAppInfos;

    /**
     * 获取手机上第三方应用数据
     * @param context 上下文
     * @return 应用集合
     */
    public static List<AppInfo> getPackageInfo(Context context) {
        List<PackageInfo> packageInfoList = new ArrayList<>();
        List<AppInfo> appInfos = new ArrayList<>();
        packageManager = context.getPackageManager();
        synchronized (ApplicationUtils.class) {
            // Flags 0 requests only basic package info, which is enough for applicationInfo flags
            // and the label.
            packageInfos = packageManager.getInstalledPackages(0);
            for (PackageInfo packageInfo : packageInfos) {
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    //非系统应用
                    packageInfoList.add(packageInfo);

                    //存储相关信息到列表上
                    AppInfo tempAppInfo = new AppInfo();
                    // The label set two lines below overwrites this value, so the stored name ends
                    // up as the user-visible label.
                    tempAppInfo.setAppName(packageInfo.applicationInfo.name);
                    tempAppInfo.setPackageName(packageInfo.packageName);
                    tempAppInfo.setAppName(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
                    appInfos.add(tempAppInfo);
                }
            }
        }
        return appInfos;
    }

    /**
     * 获取手机上系统应用相关信息
     *
     * @param context 上下文
     * @return 相关信息集合
     */
    public static List<AppInfo> getSystemAppInfo(Context context) {
        // A non-null list is returned as is, even if the first scan found nothing.
        if (null != systemAppInfos) {
            return systemAppInfos;
        }
        systemAppInfos = new ArrayList<>();
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);

        packageManager = context.getPackageManager();
        // MAIN plus LAUNCHER matches every launcher activity, and results are not de-duplicated. A
        // system app with two launcher activities therefore yields two entries.
        List<ResolveInfo> info = packageManager.queryIntentActivities(intent, 0);

        for (ResolveInfo resolveInfo : info) {
            try {

                synchronized (ApplicationUtils.class) {
                    packageInfo = packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_META_DATA);
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        AppInfo tempAppInfo = new AppInfo();
                        tempAppInfo.setPackageName(resolveInfo.activityInfo.packageName);
                        tempAppInfo.setAppName(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
                        systemAppInfos.add(tempAppInfo);
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return systemAppInfos;
    }

}
