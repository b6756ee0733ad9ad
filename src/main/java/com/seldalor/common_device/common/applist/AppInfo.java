/*
 * Holder for one app's display name, package name and an integer type. ApplicationUtils fills only
 * the name and package, leaving type at 0.
 */
package com.seldalor.common_device.common.applist;

/**
 * 手机上应用信息
 */
@SuppressWarnings("unused")
public class AppInfo {
    private String app_name;
    private String package_name;
    private int type;

    public String getAppName() {
        return app_name;
    }

    public String getPackageName() {
        return package_name;
    }

    public int getType() {
        return type;
    }

    public void setAppName(String app_name) {
        this.app_name = app_name;
    }

    public void setPackageName(String package_name) {
        this.package_name = package_name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
