/*
 * Receives a permission request's outcome with the same arguments as
 * Activity.onRequestPermissionsResult, so both arrays need a null check.
 */
package com.evdelix.channel_base.interfaces;

/**
 * Result of PermissionUtils.requestPermissions. When every permission was already granted,
 * permissions and grantResults are null.
 */
public interface OnPermissionCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
