/*
 * Implements the UC channel's login on top of BaseUnionSdk. The channel's sign-in yields a session
 * id and an age, and secondLogin posts them to the union login URL. The reply is parsed into the
 * union user and into the ids that ChannelPayManager keeps. After onLoginRsp, either the age is
 * reported once or the anti-addiction check starts, and then the game's callback gets the user.
 * Failures and cancels go through loginFailed, which clears the login-in-progress mark, as logout
 * does.
 */
package com.evdelix.evdelix_ucnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdelix.channel_base.addiction.constants.AddicationUrl;
import com.evdelix.channel_base.addiction.http.AddictionManager;
import com.evdelix.channel_base.addiction.http.HardCoreAddictionManager;
import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.constants.ChannelConstants;
import com.evdelix.channel_base.constants.UrlConstants;
import com.evdelix.channel_base.interfaces.BaseUnionSdk;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelPayManager;
import com.evdelix.channel_base.play.ChannelRepertory;
import com.google.gson.Gson;
import com.ralretec.union.util.UcLoginCallUtil;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.common_device.logic.StaticInfo;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.common_utils.SdkUtils;
import com.seldalor.common_utils.ThreadUtil;
import com.seldalor.dlhm_base.utils.GsonCreator;
import com.seldalor.dlhm_base.webview.CommonJsInterface;
import com.standin.ucchannel.UcChannelSignIn;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * The UC channel's SDK, created by the game's Activity. Login is the channel's sign-in, then the
 * union server's sign-in from the channel's session id (the second login), then the
 * anti-addiction check; the login callback gets the union user (SdkUserInfo).
 */
public class UcUnionSdk extends BaseUnionSdk {

    @Override
    public void login(final Activity activity, final UnionCallBack callBack) {
        // While a login is in progress this returns without ever calling the callback; the mark is
        // cleared only by loginFailed and logout.
        if (UcLoginCallUtil.isInLoginProcess(activity)) {
            return;
        }
        UcChannelSignIn.login(activity, new UcChannelSignIn.Listener() {
            @Override
            public void onSignedIn(String sid, int age) {
                // Marks the channel step done before the union request starts.
                UcLoginCallUtil.firstLoginFinish();
                secondLogin(activity, sid, age, callBack);
            }

            @Override
            public void onCancelled() {
                // A cancel is reported with code -1, the same code post uses for a failed request.
                loginFailed(-1, "取消登录", callBack);
            }
        });
    }

    /**
     * age: the user's age from the channel, -1 when unknown.
     */
    private void secondLogin(final Activity activity, String sid, final int age, final UnionCallBack callBack) {
        // A TreeMap keeps the keys sorted, so the form body lists them as app_id, device_id, flag,
        // sid.
        Map<String, Object> params = new TreeMap<>();
        params.put("sid", sid);
        params.put("app_id", SdkUtils.getAppId(activity));
        // The platform_channel value that ChannelConstants.init read from the manifest.
        params.put("flag", ChannelConstants.mInstance().mPlatformChannel);
        params.put("device_id", StaticInfo.getDeviceUUID(activity));
        ChannelRepertory.post(UrlConstants.LOGIN_URL, params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                Gson gson = GsonCreator.create();
                // The same data is parsed twice: once into the game's user and once into the two
                // ids that ChannelPayManager stores.
                SdkUserInfo userInfo = gson.fromJson(data.toString(), SdkUserInfo.class);
                ChannelPayManager.getInstance().setmLoginInfo(gson.fromJson(data.toString(), UnionLoginInfo.class));
                // onLoginRsp runs before the anti-addiction request and before the game's
                // callback.
                onLoginRsp(activity, userInfo);
                // The age is reported only on the first successful second login, and only when the
                // channel knew it. For example, age 20 on the first login reports the age, while
                // any later login, or an age of -1, runs checkIndulge.
                if (isFirstCheckHardCoreRealname && age >= 0) {
                    isFirstCheckHardCoreRealname = false;
                    HardCoreAddictionManager.getInstance().reportUserAge(activity, userInfo, age, UcUnionSdk.this);
                } else {
                    AddictionManager.getInstance().checkIndulge(activity, userInfo, UcUnionSdk.this);
                }
                // The game hears of success before any anti-addiction answer, because that request
                // has only just been queued.
                callBack.onSuccess(userInfo);
            }

            @Override
            public void onFailure(int errCode, String msgInfo) {
                loginFailed(errCode, msgInfo, callBack);
            }
        });
    }

    private void loginFailed(int errCode, String msgInfo, UnionCallBack callBack) {
        HmLogUtils.d("uc login failed: " + errCode + " " + msgInfo);
        // Cleared first, so a retry from the dialog or from the game is not swallowed by the
        // in-progress check in login.
        UcLoginCallUtil.resetLoginProcess();
        // When mLoginCancelShowTransparentDialog is set, the game's callback is not called here;
        // it goes to showReLoginDialog instead.
        if (mLoginCancelShowTransparentDialog) {
            showReLoginDialog(callBack);
        } else {
            callBack.onFailure(errCode, msgInfo);
        }
    }

    /**
     * The real-name page in a full-screen WebView dialog, with the JS bridge.
     */
    @Override
    public void showChannelRealNameUI() {
        // The WebView and Dialog are created on the UI thread, as WebView requires; mActivity is
        // the Activity that the base class keeps.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(mActivity);
                // JavaScript is enabled so the page can call the CommonJsInterface bridge
                // registered below.
                webView.getSettings().setJavaScriptEnabled(true);
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to a browser.
                webView.setWebViewClient(new WebViewClient());
                webView.addJavascriptInterface(new CommonJsInterface(webView), CommonJsInterface.INTERFACE_NAME);
                webView.loadUrl(AddicationUrl.ADDICATION_WEB_URL);
                // The Dialog keeps its default cancelable setting, so the back key closes it.
                Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(webView);
                dialog.show();
            }
        });
    }

    @Override
    public void logout(Context context, UnionCallBack unionCallBack) {
        // Clearing the anti-addiction state and the login mark before the base logout lets a new
        // login start afterwards.
        AddictionManager.getInstance().stop();
        UcLoginCallUtil.resetLoginProcess();
        super.logout(context, unionCallBack);
    }
}
