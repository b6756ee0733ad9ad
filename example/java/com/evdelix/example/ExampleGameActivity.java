/*
 * Drives the channel SDK from a game Activity. onCreate creates and initialises UcUnionSdk,
 * registers the logout callback, then starts login; a successful login stores the union user and
 * uploads the role. buy builds a purchase from that stored user and hands it to ChannelPayManager,
 * and logout goes through the SDK. Every outcome passes through show, which keeps it in lastResult
 * for an outside observer and prints it, while the remaining overrides forward each Activity
 * lifecycle and result event to the SDK.
 */
package com.evdelix.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelPayManager;
import com.evdelix.evdelix_ucnew.UcUnionSdk;
import com.seldalor.base_api.bean.SdkUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An example game: the caller's part of the SDK. It creates the channel SDK, forwards its
 * lifecycle, logs in, uploads its role, pays and logs out, printing each result.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Created together with the Activity object, so it already exists when onCreate forwards to
     * it; every forwarded call goes to this one instance.
     */
    private final UcUnionSdk mSdk = new UcUnionSdk();
    /**
     * Starts empty, so a startsWith check on it is false until the first result. It is volatile so
     * a reader on another thread sees the latest write, and ExampleGameRun waits on its prefix
     * "login", "pay" or "logout".
     */
    public volatile String lastResult = "";
    /**
     * Null until login succeeds; buy reads its access token from here.
     */
    private SdkUserInfo mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK gets onCreate before init, and the logout callback is in place before login is
        // started.
        mSdk.onCreate(this);
        mSdk.init(this);
        mSdk.setLogoutCallBack(new UnionCallBack() {
            @Override
            public void onSuccess(Object result) {
                show("logout: success");
            }

            @Override
            public void onFailure(int errCode, String msgInfo) {
                show("logout: failed " + errCode + " " + msgInfo);
            }
        });
        // uploadRole is called only from onSuccess, so it always runs with a logged-in user. On a
        // failure or cancel, UcUnionSdk.loginFailed may show its re-login dialog instead of
        // calling onFailure.
        mSdk.login(this, new UnionCallBack<SdkUserInfo>() {
            @Override
            public void onSuccess(SdkUserInfo user) {
                mUser = user;
                show("login: union user id " + user.getUnion_user_id());
                uploadRole();
            }

            @Override
            public void onFailure(int errCode, String msgInfo) {
                show("login: failed " + errCode + " " + msgInfo);
            }
        });
    }

    private void uploadRole() {
        try {
            // JSONObject.put returns the same object, so the chain builds one role record. Its
            // role and server values match the ones buy sends.
            mSdk.uploadUserData(this, new JSONObject().put("role_id", "r-1001").put("role_name", "Knight")
                    .put("role_level", "12").put("server_id", "s1").put("server_name", "Server One"));
        } catch (JSONException e) {
            show("upload role: failed " + e.getMessage());
        }
    }

    /** The shop's buy button. */
    public void buy() {
        UnionPayInfo payInfo = new UnionPayInfo();
        // Takes the token from the user saved by the login callback, so this is meant to run only
        // after login has succeeded.
        payInfo.setAccessToken(mUser.getAccess_token());
        // The order number is the current time in milliseconds with a G prefix; for example, a
        // clock reading of 12345 gives G12345.
        payInfo.setOutTradeNo("G" + System.currentTimeMillis());
        payInfo.setProductId("gems_60");
        payInfo.setProductName("60 gems");
        payInfo.setProductDesc("60 gems");
        payInfo.setProductAccount(1);
        // The fee and rate are passed exactly as set, 600 and 10, for 60 gems; the pay manager
        // decides how they are read.
        payInfo.setTotalFee(600);
        payInfo.setRate(10);
        payInfo.setRoleId("r-1001");
        payInfo.setRoleName("Knight");
        payInfo.setRole_level("12");
        payInfo.setServerId("s1");
        payInfo.setServerName("Server One");
        payInfo.setCallBackUrl("https://game.example/pay/notify");
        // The pay result is the order JSONObject. optString gives "" for a missing order_no or
        // out_trade_no, so the printed line still starts with "pay".
        ChannelPayManager.getInstance().pay(this, payInfo, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject order) {
                show("pay: order " + order.optString("order_no") + " for out_trade_no " + order.optString("out_trade_no"));
            }

            @Override
            public void onFailure(int errCode, String msgInfo) {
                show("pay: failed " + errCode + " " + msgInfo);
            }
        });
    }

    /** The settings' logout button; the result goes to the logout callback. */
    public void logout() {
        // UcUnionSdk.logout also stops AddictionManager and clears the login-in-progress mark
        // before the base logout.
        mSdk.logout(this, null);
    }

    private void show(String result) {
        // Overwrites any earlier value, so only the latest result is kept.
        lastResult = result;
        System.out.println(result);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy reach the SDK before super, while start and resume reach it
        // after super.
        mSdk.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mSdk.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mSdk.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSdk.onConfigurationChanged(newConfig);
    }
}
