/*
 * Sends the user's age to the server, then starts AddictionManager's play-time check with the same
 * context, user and SDK. The four-argument reportUserAge stores these values and calls the boolean
 * form, which reads them back from the fields. The check starts whether the upload succeeds or
 * fails. Nothing is sent, and no check starts, unless the second login succeeded and a user is
 * set.
 */
package com.evdelix.channel_base.addiction.http;

import android.content.Context;

import com.evdelix.channel_base.constants.ChannelConstants;
import com.evdelix.channel_base.interfaces.IUnionSdk;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.common_utils.HmLogUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * 硬核防沉迷管理类
 */
public class HardCoreAddictionManager {
    private static HardCoreAddictionManager sInstance;

    public static final int NORMAL = 0;
    private Context mContext;
    private IUnionSdk mUnionSdk;
    int user_anti_type;
    private int onlineTime;
    private int startTime;
    private boolean isSecondLoginSuccess;
    /**
     * Sent as the "age" parameter; it is set only by the four-argument reportUserAge.
     */
    private int userAge;

    int authType = NORMAL;
    private SdkUserInfo unionUserInfo;

    private String antiMsg;
    private String wallowMsg;
    private int canPlayTime;

    Timer timer = null;
    TimerTask task = null;

    private final String USER_ONLINE_TIME = "user_online_time";
    private final String USER_START_TIME = "user_start_time";
    private int timePeriod = 60;

    //是否防沉迷中
    private boolean isPreventing;


    private HardCoreAddictionManager() {
    }

    public static HardCoreAddictionManager getInstance() {
        if (sInstance == null) {
            synchronized (HardCoreAddictionManager.class) {
                if (sInstance == null) {
                    sInstance = new HardCoreAddictionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Must run before the boolean form is used on its own, because that form reads the context,
     * user, SDK and age stored here.
     */
    public void reportUserAge(Context context, SdkUserInfo unionUserInfo, int userAge, IUnionSdk iUnionSdk) {
        this.unionUserInfo = unionUserInfo;
        this.mUnionSdk = iUnionSdk;
        this.userAge = userAge;
        isSecondLoginSuccess = iUnionSdk.isSecondLoginSuccess();
        // Has no effect on the check, because AddictionManager.checkIndulge resets its own
        // user_anti_type.
        user_anti_type = NORMAL;
        mContext = context;

        reportUserAge(isSecondLoginSuccess);
    }

    /**
     * Can be called again with the stored fields to send the same age once more.
     */
    public void reportUserAge(boolean isSecondLoginSuccess) {
        if (isSecondLoginSuccess && unionUserInfo != null) {
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("access_token", unionUserInfo.getAccess_token());
            params.put("age", userAge);
            params.put("flag", ChannelConstants.mInstance().mPlatformChannel);
            NewAccountHttpHelper.getInstance().reportUserAge(params, new UnionCallBack() {
                @Override
                public void onSuccess(Object result) {
                    //上传年龄成功后进行防沉迷检测
                    AddictionManager.getInstance().checkIndulge(mContext,unionUserInfo,mUnionSdk);
                }

                @Override
                public void onFailure(int errCode, String msgInfo) {
                    // The check runs without the age, so the limit still applies.
                    AddictionManager.getInstance().checkIndulge(mContext,unionUserInfo,mUnionSdk);
                }
            });
        } else {
            HmLogUtils.d("防沉迷：未登录");
        }
    }

    public int getCanPlayTime() {
        return canPlayTime;
    }

}
