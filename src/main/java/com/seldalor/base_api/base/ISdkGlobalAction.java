/*
 * Contract the channel SDK implements; BaseSdkInfo holds the one registered, and
 * AssembleEnter.init reads its getSdkVersion for DeviceInfo.
 */
package com.seldalor.base_api.base;

import android.webkit.WebView;

/**
 * What the common modules ask of the channel SDK that hosts them.
 */
public interface ISdkGlobalAction {
    String getAdId();

    void jsInvokeNativeMethod(WebView webView, String func, String callback);

    String getVirtualCode();

    String getSdkVersion();

    String getShareInfo();

    String getParamExtra();

    void logout();

    void logout(String msg);
}
