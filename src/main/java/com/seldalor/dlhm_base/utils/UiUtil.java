/*
 * Small UI helpers: toasts, opening a URL in another app, and one shared progress dialog. The
 * dialog field is read and written only inside runnables given to ThreadUtil.runOnUiThread, so
 * every access stays on the main thread.
 */
package com.seldalor.dlhm_base.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.common_utils.ThreadUtil;

public class UiUtil {
    private static ProgressDialog sProgressDialog;

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void jumpToBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an Activity from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            HmLogUtils.e("jumpToBrowser no browser for " + url);
        }
    }

    /**
     * One progress dialog at a time; a new one replaces the one showing.
     */
    public static void showProgressDialog(final Activity activity) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing first keeps the old dialog from staying on screen after its reference
                // is overwritten.
                dismiss();
                sProgressDialog = new ProgressDialog(activity);
                sProgressDialog.setCancelable(false);
                sProgressDialog.show();
            }
        });
    }

    public static void hideProgressDialog() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private static void dismiss() {
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }
}
