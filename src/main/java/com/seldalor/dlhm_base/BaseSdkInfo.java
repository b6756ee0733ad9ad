/*
 * Holds state the modules share. The setters for the Activity, user and role are package-private,
 * so outside dlhm_base the role can change only through appendRoleInfo; AssembleEnter sets the
 * rest from lifecycle and login calls. The user and role are volatile, so a reader on another
 * thread sees the latest value.
 */
package com.seldalor.dlhm_base;

import android.app.Activity;

import com.seldalor.base_api.base.ISdkGlobalAction;
import com.seldalor.base_api.bean.SdkRoleInfo;
import com.seldalor.base_api.bean.SdkUserInfo;

/**
 * Process-wide state shared by the common modules: the game's Activity, the channel SDK's global
 * action, the logged-in user and the role in play.
 */
public class BaseSdkInfo {
    private static final BaseSdkInfo sInstance = new BaseSdkInfo();

    private Activity mContext;
    private ISdkGlobalAction mGlobalAction;
    private volatile SdkUserInfo mSdkUserInfo;
    private volatile SdkRoleInfo mSdkRoleInfo;

    public static BaseSdkInfo getInstance() {
        return sInstance;
    }

    public void registerAssemble(ISdkGlobalAction globalAction) {
        mGlobalAction = globalAction;
    }

    public ISdkGlobalAction getGlobalAction() {
        return mGlobalAction;
    }

    public Activity getContext() {
        return mContext;
    }

    void setContext(Activity context) {
        mContext = context;
    }

    /**
     * True from onLoginRep until onLogout clears the user.
     */
    public boolean isLogin() {
        return mSdkUserInfo != null;
    }

    public SdkUserInfo getSdkUserInfo() {
        return mSdkUserInfo;
    }

    void setSdkUserInfo(SdkUserInfo sdkUserInfo) {
        mSdkUserInfo = sdkUserInfo;
    }

    public SdkRoleInfo getSdkRoleInfo() {
        return mSdkRoleInfo;
    }

    void setSdkRoleInfo(SdkRoleInfo sdkRoleInfo) {
        mSdkRoleInfo = sdkRoleInfo;
    }

    /**
     * Adds a role known from elsewhere than uploadUserData (such as a payment); it becomes the role
     * in play.
     */
    public void appendRoleInfo(SdkRoleInfo roleInfo) {
        // Same effect as setSdkRoleInfo but public; a later uploadUserData or onLogout replaces or
        // clears it.
        mSdkRoleInfo = roleInfo;
    }
}
