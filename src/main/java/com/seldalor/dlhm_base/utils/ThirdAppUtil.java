/*
 * Opens QQ contact points: a customer-service chat, a group-join prompt, or a browser page, chosen
 * by the format of the stored contact string. jumpToKefuCompose reads the string's prefix and
 * routes it to the browser, to the group dialog, or to the one-to-one chat. The chat path needs QQ
 * installed. The group path shows a confirmation dialog whose positive button copies the group
 * number, then launches QQ. Install detection and app launch both use the package manager's launch
 * intent for the QQ package.
 */
package com.seldalor.dlhm_base.utils;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.seldalor.common_utils.HmLogUtils;

public class ThirdAppUtil {

    public static void jumpToKefuCompose(Context context, String qqInfo) {
        // Null and empty strings both stop here, so callers can pass an unset preference straight
        // through.
        if (TextUtils.isEmpty(qqInfo)) {
            HmLogUtils.e("jumpToKefuCompose qqInfo is null");
            return;
        }
        if (qqInfo.startsWith("http")) {
            UiUtil.jumpToBrowser(context, qqInfo);
            return;
        }
        // For "group#123456", split gives ["group", "123456"] and 123456 is the group number. For
        // "group#", the trailing empty part is dropped, leaving length 1, so the error branch
        // runs.
        if (qqInfo.startsWith("group#")) {
            String[] temp = qqInfo.split("#");
            if (temp.length < 2) {
                HmLogUtils.e("jumpToKefuCompose qqInfo is error");
                return;
            }
            jumpToKefuQQGroup(context, temp[1]);
        } else {
            // Anything without a recognised prefix is taken as a plain QQ number for a direct
            // chat.
            jumpToKefuQQ(context, qqInfo);
        }
    }

    /**
     * 跳转到客服QQ界面
     */
    public static void jumpToKefuQQ(Context context, String qq) {
        // The install check runs before the empty check, so a missing QQ app shows the toast even
        // when the number is empty.
        boolean installed = isQQInstalled(context);
        if (!installed) {
            UiUtil.showLongToast(context, "请先安装QQ");
            return;
        }
        if (TextUtils.isEmpty(qq)) {
            HmLogUtils.e("jumpToKefuQQ qq is empty");
            return;
        }
        // 打开聊天窗口 mqqwpa://im/chat?chat_type=wpa&uin=QQ号码
        Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq); // uin是发送过去的qq号码
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * 跳转到QQ群界面
     */
    public static void jumpToKefuQQGroup(final Context context, final String qqGroupNumber) {
        if (TextUtils.isEmpty(qqGroupNumber)) {
            HmLogUtils.e("jumpTokefuQQGroup qqGroup is empty");
            return;
        }
        AlertDialog.Builder builder;
        // On API 22 and above the dialog uses the device-default light alert theme; older versions
        // use the builder's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("提示").setMessage("客服QQ群号：" + qqGroupNumber + "\n请复制后到QQ中去加入群聊").
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("复制并启动QQ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 复制群号到剪切板
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The number is copied before QQ is launched, so it is already on the clipboard
                // when the user pastes it into QQ's group search.
                cmb.setPrimaryClip(ClipData.newPlainText("QQ群号", qqGroupNumber));
                UiUtil.showLongToast(context, qqGroupNumber + "复制成功");
                dialog.dismiss();
                //打开QQ
                jumpToQQApp(context);
            }
        }).show();
    }

    /**
     * 打开(启动) QQ应用
     */
    private static void jumpToQQApp(Context context) {
        try {
            // A null launch intent means the package is absent or has no launcher activity, and is
            // reported as "not installed".
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            if (intent != null) {
                // NEW_TASK lets the launch work even when the context passed in is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "未安装手机QQ", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any launch failure is caught and turned into a toast, so the dialog's click handler
            // never throws.
            e.printStackTrace();
            Toast.makeText(context, "打开QQ失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断手机是否安装了QQ
     */
    private static boolean isQQInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage("com.tencent.mobileqq") != null;
    }

}
