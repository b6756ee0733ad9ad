/*
 * Covers the Activity with an invisible dialog whose single full-size view catches the next tap,
 * dismisses the dialog, and then calls the listener. setCancelable(false) stops the back key and
 * outside touches from closing it, so the user leaves it only by tapping, which always reaches the
 * listener.
 */
package com.evdelix.channel_base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-screen dialog that shows nothing: a tap anywhere dismisses it and calls onClick.
 */
public class FullscreenTransparentDialog extends Dialog {

    public interface OnClickListener {
        void onClick();
    }

    public FullscreenTransparentDialog(Activity activity, final OnClickListener listener) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setCancelable(false);
        View content = new View(activity);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick();
            }
        });
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
