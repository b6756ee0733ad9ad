/*
 * Wraps Android runtime permission requests. requestPermissions stores the permission array and
 * callback in static fields, then either calls back at once when checkPermissions finds every
 * permission granted, or asks the system through ActivityCompat with the fixed
 * PERMISSION_REQUEST_CODE. The system answer arrives later in the activity's
 * onRequestPermissionsResult, where checkPermissionResult can judge the grant array. When the user
 * has denied before, shouldShowRequestPermissionsRationale and showPermissionRationale let the
 * caller explain the need and re-request one permission with the same code.
 */
package com.evdelix.channel_base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.evdelix.channel_base.interfaces.OnPermissionCallback;
import com.seldalor.common_utils.HmLogUtils;

/**
 * 权限工具类
 */

public class PermissionUtils {

    // 定义权限请求码
    public static final int PERMISSION_REQUEST_CODE = 262626;
    // 权限回调接口
    public static OnPermissionCallback mPermissionCallback;
    //权限列表
    public static String[] mPermissions;

    /**
     * 权限请求
     *
     * @param context            当前的上下文
     * @param permissions        权限列表
     * @param permissionCallback 权限回调接口
     */
    public static void requestPermissions(Activity context, String[] permissions, OnPermissionCallback permissionCallback) {
        // 权限列表为空则不做处理
        if (permissions.length < 1) {
            // Returning here leaves mPermissions and mPermissionCallback from any earlier request
            // unchanged.
            return;
        }
        // 权限存储
        PermissionUtils.mPermissions = permissions;
        // 回调接口
        PermissionUtils.mPermissionCallback = permissionCallback;
        // 检查运行时权限
        if (checkPermissions(context, permissions)) {
            // 已拥有全部权限时直接回调
            if (permissionCallback != null) {
                // Null permissions and grantResults mark this immediate all-granted path, so the
                // callback must accept null arrays as well as a real system result.
                permissionCallback.onRequestPermissionsResult(PERMISSION_REQUEST_CODE, null, null);
                HmLogUtils.e("权限有权限");
            }
        } else {
            // 弹出运行时权限请求窗口
            ActivityCompat.requestPermissions(context, permissions, PERMISSION_REQUEST_CODE);
            HmLogUtils.e("权限无权限");
        }
    }

    /**
     * 检查是否已拥有全部权限
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        // Starts true, so an empty array, or any device below API 23 where the loop is skipped,
        // counts as fully granted.
        boolean results = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                // The loop does not stop at the first denial, but one denied permission is enough
                // to make the result false.
                if (PermissionChecker.checkSelfPermission(context, permissions[i]) != PermissionChecker.PERMISSION_GRANTED) {
                    results = false;
                }
            }
        }
        return results;
    }

    /**
     * 检查权限结果值，-1 返回 false, 0 返回 true
     *
     * @param grantResults 权限结果
     * @return 成功或失败的结果值
     */
    public static boolean checkPermissionResult(int[] grantResults) {
        // An empty array, which the system passes when the request is interrupted, falls through
        // and counts as success.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PermissionChecker.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 询问是否需要显示权限被拒绝提示信息
     */
    public static boolean shouldShowRequestPermissionsRationale(Activity activity, String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示权限申请原由
     */
    public static void showPermissionRationale(final Context context, String message, final String permission) {
        AlertDialog.Builder builder;
        // From API 22 the dialog uses the device-default light alert theme; older versions use the
        // builder's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("提示").setMessage(message).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the single given permission is re-requested, not the stored mPermissions.
                // The context must be an Activity, or the cast below throws ClassCastException.
                dialog.dismiss();
                // 再次申请该权限，结果经 onRequestPermissionsResult 回到 mPermissionCallback
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, PERMISSION_REQUEST_CODE);
            }
        }).show();
    }
}
