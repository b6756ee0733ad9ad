/*
 * Declares the contract between a game Activity and a channel SDK. The Activity forwards its
 * lifecycle and result callbacks one to one, then uses login, role upload and logout. In
 * UcUnionSdk, login's callback receives the union user, and logout ends by calling the base class.
 */
package com.evdelix.channel_base.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

/**
 * A channel SDK as the game's Activity sees it: the Activity forwards its lifecycle, logs in,
 * uploads role data and logs out through it.
 */
public interface IUnionSdk {
    void onCreate(Activity activity);

    void init(Activity activity);

    void onNewIntent(Intent intent);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void login(Activity activity, UnionCallBack callBack);

    void uploadUserData(Activity activity, JSONObject jsonObject);

    void setLogoutCallBack(UnionCallBack callback);

    void logout(Context context, UnionCallBack unionCallBack);

    /**
     * Whether the union server's sign-in, made after the channel's own sign-in, has succeeded.
     */
    boolean isSecondLoginSuccess();

    /**
     * Opens the channel's real-name page; UcUnionSdk shows it in a full-screen web dialog.
     */
    void showChannelRealNameUI();
}
