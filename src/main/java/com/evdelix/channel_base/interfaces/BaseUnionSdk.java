/*
 * Base for a channel SDK that a subclass finishes by supplying login and other channel calls.
 * onCreate runs its setup once per instance. It sets up channel constants, domain config and the
 * shared AssembleEnter, then registers a global action object and the log, debug and statistics
 * endpoints. init makes sure onCreate has run, then starts AssembleEnter and UnionSdkInfo and
 * requests a virtual device code. Most activity lifecycle and result callbacks are passed on to
 * AssembleEnter.share(), and the login flag isSecondLoginSuccess is set by onLoginRsp, cleared by
 * a logout that has a registered callback, and sent with each anti-addiction request.
 */
package com.evdelix.channel_base.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.webkit.WebView;

import com.evdelix.channel_base.addiction.http.AddictionManager;
import com.evdelix.channel_base.common.UnionSdkInfo;
import com.evdelix.channel_base.common.VirtualDeviceCodeManager;
import com.evdelix.channel_base.constants.ChannelConstants;
import com.evdelix.channel_base.constants.UrlConstants;
import com.evdelix.channel_base.play.ChannelPayManager;
import com.evdelix.channel_base.play.ChannelRepertory;
import com.evdelix.channel_base.ui.FullscreenTransparentDialog;
import com.evdelix.channel_base.utils.ChannelSpecialUtils;
import com.evdelix.channel_base.utils.PermissionUtils;
import com.seldalor.base_api.base.AbsSdkGlobalAction;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.common_device.DeviceInfo;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.common_utils.XmlUtil;
import com.seldalor.dlhm_base.AssembleEnter;
import com.seldalor.dlhm_base.BaseSdkInfo;
import com.seldalor.dlhm_logcatcol.LogCollector;
import com.seldalor.dlhm_statistic.StatisticProvider;
import com.seldalor.netmonitor.NetMonitor;
import com.seldalor.union.b_common.domain_config.DomainConfigUtil;

import org.json.JSONObject;

public abstract class BaseUnionSdk implements IUnionSdk {
    protected Activity mActivity;
    /**
     * Loaded in onCreate from the XML boolean login_cancel_show_transparent_dialog.
     */
    protected boolean mLoginCancelShowTransparentDialog;
    protected UnionCallBack mLogoutCallback;
    /**
     * Becomes true in onLoginRsp. A logout resets it only when a logout callback is registered, so
     * a logout with no callback leaves it true.
     */
    protected boolean isSecondLoginSuccess;
    protected SdkUserInfo mUnionUserInfo;
    protected boolean isFirstCheckHardCoreRealname = true;
    /**
     * Makes onCreate run its setup once; init checks it so that calling init first still runs
     * onCreate.
     */
    private boolean isCreate = false;

    @Override
    public void onCreate(final Activity activity) {
        // Repeated calls return here, so mActivity keeps the first Activity passed in.
        if (isCreate) return;
        this.mActivity = activity;
        isCreate = true;

        // ChannelConstants is set up before registerAssemble, whose registered action returns its
        // mSdkVersion.
        ChannelConstants.mInstance().init(activity);

        DomainConfigUtil.getInstance().init(activity);

        AssembleEnter.share().onCreate(activity);

        registerAssemble(activity);
        mLoginCancelShowTransparentDialog = XmlUtil.getBooleanValue(activity, "login_cancel_show_transparent_dialog");
    }

    /**
     * Gives BaseSdkInfo an action object whose getters read through the captured activity, then
     * points the network monitor, log collector and statistics provider at their URLs.
     * ChannelRepertory adds its own registration last.
     */
    protected void registerAssemble(final Activity activity) {
        BaseSdkInfo.getInstance().registerAssemble(new AbsSdkGlobalAction() {
            @Override
            public String getAdId() {
                return ChannelSpecialUtils.getEvdelixChannelAdId(activity);
            }

            @Override
            public void jsInvokeNativeMethod(WebView webView, String func, String callback) {

            }

            @Override
            public String getVirtualCode() {
                return VirtualDeviceCodeManager.getVirtualCode(activity);
            }

            @Override
            public String getSdkVersion() {
                return ChannelConstants.mInstance().mSdkVersion;
            }

            @Override
            public String getShareInfo() {
                return "";
            }

            @Override
            public String getParamExtra() {
                // Subclasses supply extra parameters by overriding getChildExtraParams, which
                // returns an empty string in this class.
                return getChildExtraParams();
            }

            @Override
            public void logout() {
                // Both logout variants ignore the message and pass a null per-call callback, so
                // the result only reaches mLogoutCallback.
                BaseUnionSdk.this.logout(activity, null);
            }

            @Override
            public void logout(String msg) {
                BaseUnionSdk.this.logout(activity, null);
            }
        });

        NetMonitor.getInstance().registerAssemble(UrlConstants.E_LOG_URL, null);

        LogCollector.getInstance().registerAssemble(UrlConstants.OPEN_DEVICE_DEBUG_URL);

        StatisticProvider.getInstance().registerAssemble(UrlConstants.DATA_URL);

        ChannelRepertory.customizedRegisterAssemble();
    }

    @Override
    public void init(Activity activity) {
        if(!isCreate){
            onCreate(activity);
        }

        AssembleEnter.share().init(activity);

        UnionSdkInfo.getInstance().initSdk(activity);

        // Runs on every init call, after UnionSdkInfo has been initialised.
        requestVirtualCode(activity);

        HmLogUtils.d("baseunion init");
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void uploadUserData(final Activity activity, final JSONObject jsonObject) {
        AssembleEnter.share().uploadUserData(jsonObject);
    }

    @Override
    public void onStart(Activity activity) {
        AssembleEnter.share().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        AssembleEnter.share().onResume(activity);

    }

    @Override
    public void onStop(Activity activity) {
        AssembleEnter.share().onStop(activity);

        // Each stop sends the anti-addiction request with the current login flag.
        AddictionManager.getInstance().requestIndulge(isSecondLoginSuccess);
    }

    @Override
    public void onPause(Activity activity) {
        AssembleEnter.share().onPause(activity);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AssembleEnter.share().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Shares the signed-in user with ChannelPayManager for payments and with AssembleEnter, then
     * sets the flag that logout and the anti-addiction requests read. userInfo must be non-null,
     * because toString is called on it.
     */
    public void onLoginRsp(Context context, SdkUserInfo userInfo) {
        ChannelPayManager.getInstance().setmUserInfo(userInfo);

        AssembleEnter.share().onLoginRep(userInfo);

        HmLogUtils.d("onLoginRsp " + userInfo.toString());
        mUnionUserInfo = userInfo;
        isSecondLoginSuccess = true;
    }

    @Override
    public void setLogoutCallBack(UnionCallBack callback) {
        // A null callback is rejected with a RuntimeException and is not stored.
        if (callback == null)
            throw new RuntimeException("UnionSDK logout fail,UnionCallBack can not be null");
        mLogoutCallback = callback;
    }

    protected String getChildExtraParams(){
        return "";
    }
    @Override
    public void logout(Context context, UnionCallBack unionCallBack) {
        AssembleEnter.share().onLogout();
        if (mLogoutCallback != null) {
            if (isSecondLoginSuccess) {
                mLogoutCallback.onSuccess(null);
                isSecondLoginSuccess = false;
            } else {
                mLogoutCallback.onFailure(-1, "请先登录");
            }
        }
    }

    @Override
    public boolean isSecondLoginSuccess() {
        return isSecondLoginSuccess;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // AssembleEnter sees every permission result, not only those with PERMISSION_REQUEST_CODE.
        AssembleEnter.share().onRequestPermissionsResult(requestCode, permissions, grantResults);

        // request code used for permission requests issued through PermissionUtils
        if (requestCode == PermissionUtils.PERMISSION_REQUEST_CODE) {
            // A callback is needed only when PermissionUtils has set one; otherwise the result
            // ends at AssembleEnter.
            if (PermissionUtils.mPermissionCallback != null) {
                PermissionUtils.mPermissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {

        AssembleEnter.share().onDestroy(activity);

        DeviceInfo.getInstance().onDestroy(activity);
    }

    /**
     * Only sends the anti-addiction request; unionCallBack is not called here.
     */
    public void exit(Activity activity, final UnionCallBack unionCallBack) {
        AddictionManager.getInstance().requestIndulge(isSecondLoginSuccess);
    }

    /**
     * Uses mActivity, which is set in onCreate. A click on the dialog starts login again with the
     * same callback.
     */
    protected void showReLoginDialog(final UnionCallBack loginCallback) {
        HmLogUtils.d("showReLoginDialog");
        new FullscreenTransparentDialog(mActivity, new FullscreenTransparentDialog.OnClickListener() {
            @Override
            public void onClick() {
                HmLogUtils.d("ReLoginDialog clicked login");
                login(mActivity, loginCallback);
            }
        }).show();
    }

    /**
     * Both result callbacks are empty, so the outcome of the request has no effect in this class.
     */
    private void requestVirtualCode(Context context) {
        VirtualDeviceCodeManager.requestVirtualCode(context, new UnionCallBack() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(int errCode, String msgInfo) {

            }
        });
    }
}
