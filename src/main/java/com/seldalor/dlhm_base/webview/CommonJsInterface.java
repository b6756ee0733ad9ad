/*
 * Bridge methods that JavaScript in a WebView calls to read SDK session data and trigger native
 * actions. INTERFACE_NAME is a constant name for registering the bridge. Login and role state come
 * from the BaseSdkInfo singleton, and device, debug, public-parameter and logging providers come
 * from the AssembleEnter service registry. Getters return an empty string instead of null when the
 * user is logged out or a provider is not registered, so the page always receives a string.
 * @JavascriptInterface methods run off the main thread, which is why logout and showToast post
 * their work to the UI thread.
 */
package com.seldalor.dlhm_base.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.seldalor.base_api.base.ISdkGlobalAction;
import com.seldalor.base_api.bean.SdkRoleInfo;
import com.seldalor.base_api.http.IHttpProvider;
import com.seldalor.base_api.netmonitor.INetMonitor;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.common_utils.PreferenceUtil;
import com.seldalor.common_utils.ThreadUtil;
import com.seldalor.dlhm_base.AssembleEnter;
import com.seldalor.dlhm_base.BaseSdkInfo;
import com.seldalor.dlhm_base.utils.GsonCreator;
import com.seldalor.dlhm_base.utils.ThirdAppUtil;
import com.seldalor.dlhm_base.utils.UiUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给js代码调用的接口
 */
public class CommonJsInterface {

    public static final String INTERFACE_NAME = "UnionSDK";

    /**
     * Only invokeMethod reads this field. The no-argument constructor leaves it null.
     */
    protected WebView mWebview;

    public CommonJsInterface(WebView webView) {
        this.mWebview = webView;
    }

    public CommonJsInterface() {
    }

    @JavascriptInterface
    public void dismiss() {
        // Only logs the call; nothing is closed here.
        HmLogUtils.i("JS 调起 dismiss");
    }


    @JavascriptInterface
    public String getUserInfo() {
        HmLogUtils.i("JS 调起 getUserInfo");
        if(!BaseSdkInfo.getInstance().isLogin()){
            HmLogUtils.e("用户未登录");
            return "";
        }
        Gson gson = GsonCreator.create();
        // Serialises the whole user-info object, access token included. The log line below
        // deliberately omits the body.
        String strLogin = gson.toJson(BaseSdkInfo.getInstance().getSdkUserInfo());
        // 用户信息含有access_token，不写入日志
        HmLogUtils.i("getUserInfo");
        return strLogin;
    }

    @JavascriptInterface
    public String getRoleInfo() {
        HmLogUtils.i("JS 调起 getRoleInfo");
        // A null role makes the method return "", which the page must handle the same way as a
        // logged-out user.
        SdkRoleInfo sdkRoleInfo = BaseSdkInfo.getInstance().getSdkRoleInfo();
        if(sdkRoleInfo == null){
            HmLogUtils.e("用户信息为空");
            return "";
        }
        Gson gson = GsonCreator.create();
        String strRole = gson.toJson(sdkRoleInfo);
        HmLogUtils.i("getRoleInfo："+strRole);
        return strRole;
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        HmLogUtils.i("JS 调起 getDeviceInfo");
        String deviceInfo = "";
        // When the "http_assemble" provider is not registered, the result stays "".
        IHttpProvider httpProvider = (IHttpProvider) AssembleEnter.share().getSystemServiceName("http_assemble");
        if (httpProvider != null) {
            deviceInfo = httpProvider.getDeviceInfo();
            HmLogUtils.i("getDeviceInfo =  " + deviceInfo);
        }
        return deviceInfo;
    }

    @JavascriptInterface
    public void logout(final String msg) {
        HmLogUtils.i("JS 调起  logout："+msg);
        // Logout goes through the global action on the UI thread because this method is invoked on
        // the bridge thread.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseSdkInfo.getInstance().getGlobalAction().logout(msg);
            }
        });
    }

    @JavascriptInterface
    public void shareGame() {
        ISdkGlobalAction sdkGlobalAction = BaseSdkInfo.getInstance().getGlobalAction();
        String shareString = "";
        // A missing global action or empty share text silently skips sharing.
        if(sdkGlobalAction !=null){
            shareString = sdkGlobalAction.getShareInfo();
        }
        HmLogUtils.i("JS 调起  shareGame："+shareString);
        if (TextUtils.isEmpty(shareString)){
            return;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        // NEW_TASK is added before the intent is wrapped by createChooser, so the flag sits on the
        // inner send intent.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseSdkInfo.getInstance().getContext().startActivity(Intent.createChooser(sendIntent, "游戏分享"));
    }

    @JavascriptInterface
    public void forceLogout() {
        HmLogUtils.i("JS 调起 forceLogout");
        // Same path as logout, with an empty message.
        logout("");
    }

    @JavascriptInterface
    public void copyText(String text) {
        HmLogUtils.i("JS 调起 copyText");
        ClipboardManager cm = (ClipboardManager) BaseSdkInfo.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label "Label" is only metadata; the copied content is the text passed in from
        // the page.
        ClipData mClipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(mClipData);
    }

    @JavascriptInterface
    public void jumpToBrowser(String browserUrl) {
        HmLogUtils.i("JS 调起 jumpToBrowser");
        UiUtil.jumpToBrowser(BaseSdkInfo.getInstance().getContext(), browserUrl);
    }

    @JavascriptInterface
    public String getDebugInfo() {
        String debug = "";
        IHttpProvider httpProvider = (IHttpProvider) AssembleEnter.share().getSystemServiceName("http_assemble");
        if (httpProvider != null) {
            debug = httpProvider.getDebugInfo();
        }
        HmLogUtils.i("JS 调起 getDebugInfo："+debug);
        return debug;
    }

    @JavascriptInterface
    public String getAccess_token() {
        HmLogUtils.i("JS 调起 getAccess_token");
        BaseSdkInfo sdkInfo = BaseSdkInfo.getInstance();
        if(!sdkInfo.isLogin()){
            HmLogUtils.e("用户未登录");
            return "";
        }
        // The isLogin check above stands as the guard that user info is present before
        // getAccess_token is read.
        return sdkInfo.getSdkUserInfo().getAccess_token();
    }

    @JavascriptInterface
    public void showToast(final String msg) {
        HmLogUtils.i("JS 调起 showToast："+msg);
        final Activity context = BaseSdkInfo.getInstance().getContext();
        // Toasts must be shown on the UI thread, so the call is posted to the SDK activity.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtil.showShortToast(context, msg);
            }
        });
    }

    @JavascriptInterface
    public String getPublicParams() {
        String publicParams = "";
        IHttpProvider httpProvider = (IHttpProvider) AssembleEnter.share().getSystemServiceName("http_assemble");
        if (httpProvider != null) {
            publicParams = httpProvider.getPublicInfo();
            HmLogUtils.i("JS 调起 getPublicParams==>" + publicParams);
        }
        return publicParams;
    }

    /**
     * 设置屏幕方向，0横版 1竖版
     */
    @JavascriptInterface
    public void setOrientation(final int direction) {
        HmLogUtils.i("JS 调起 setOrientation："+direction);
        // The mapping is 1 → Configuration.ORIENTATION_PORTRAIT (1) and 0 → ORIENTATION_LANDSCAPE
        // (2). Any other value returns without changing anything.
        int targetOrientation = -1;
        switch (direction) {
            case 1:
                targetOrientation = Configuration.ORIENTATION_PORTRAIT;
                break;
            case 0:
                targetOrientation = Configuration.ORIENTATION_LANDSCAPE;
                break;
            default:
                return;
        }
        Activity activity = BaseSdkInfo.getInstance().getContext();
        int orientation = activity.getResources().getConfiguration().orientation;
        // Skipping when already in the target orientation avoids a redundant request and a
        // possible activity recreation.
        if (orientation == targetOrientation) {
            return;
        }
        // The raw direction is passed on. 0 and 1 equal ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // and SCREEN_ORIENTATION_PORTRAIT, so 0 requests landscape and 1 requests portrait.
        activity.setRequestedOrientation(direction);
    }

    @JavascriptInterface
    public int getOrientation() {
        Activity activity = BaseSdkInfo.getInstance().getContext();
        int orientation = activity.getResources().getConfiguration().orientation;
        int direction = 0;
        // This inverts the Configuration values back to the page's scheme. Portrait (1) gives 1
        // and landscape (2) gives 0. Undefined and square configurations fall through to the
        // default of 0.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                direction = 1;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                direction = 0;
                break;
        }
        HmLogUtils.i("JS 调起 getOrientation："+direction);
        return direction;
    }

    @JavascriptInterface
    public void invokeMethod(String fun, String param){
        // Generic dispatch: the page names a function and a parameter string, and the global
        // action receives them together with this bridge's WebView.
        BaseSdkInfo.getInstance().getGlobalAction().jsInvokeNativeMethod(mWebview,fun,param);
    }

    @JavascriptInterface
    public String getAddicaionInfo() {
        HmLogUtils.i("JS 调起 getAddicaionInfo");
        if(!BaseSdkInfo.getInstance().isLogin()){
            HmLogUtils.e("用户未登录");
            return "";
        }
        // Builds a four-field JSON object (accessToken, appId, userAccount, userId) from the
        // logged-in user info. A JSONException returns "".
        JSONObject addictionInfo = new JSONObject();
        try {
            addictionInfo.put("accessToken",BaseSdkInfo.getInstance().getSdkUserInfo().getAccess_token());
            addictionInfo.put("appId",BaseSdkInfo.getInstance().getSdkUserInfo().getUnion_app_id());
            addictionInfo.put("userAccount",BaseSdkInfo.getInstance().getSdkUserInfo().getUnion_user_account());
            addictionInfo.put("userId",BaseSdkInfo.getInstance().getSdkUserInfo().getUnion_user_id());
            return addictionInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @JavascriptInterface
    public void requestElog(String tag,String type, String info) {
        INetMonitor netProvider = (INetMonitor) AssembleEnter.share().getSystemServiceName("netmonitor_assemble");
        // Reports are dropped without notice when the "netmonitor_assemble" provider is not
        // registered.
        if (netProvider != null) {
            netProvider.reportElog(tag, type, info);
        }
    }

    @JavascriptInterface
    public void jumpKefuQQ() {
        HmLogUtils.i("JS 调起 jumpKefuQQ");
        // The "dlhm_kefu_qq" preference may hold an http link, a "group#number" value or a plain
        // QQ number. ThirdAppUtil decides which from the prefix, and handles an empty value by
        // logging.
        String qqInfo = PreferenceUtil.getString(BaseSdkInfo.getInstance().getContext(), "dlhm_kefu_qq");
        ThirdAppUtil.jumpToKefuCompose(BaseSdkInfo.getInstance().getContext(), qqInfo);
    }

}
