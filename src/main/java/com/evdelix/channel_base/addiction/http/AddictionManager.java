/*
 * Tracks how long a logged-in user plays each day and asks the server how much play time remains,
 * logging the user out when none is left. checkIndulge loads the saved start time and online
 * seconds for this user, then requestIndulge posts them. The reply's online_time decides the path:
 * -1 stops the timer, 0 goes to prevent, and any other value starts the timer on the first check.
 * Each timer tick adds 60 seconds to onlineTime and saves it; once that reaches the allowed time,
 * the check is sent again. The singleton's fields are shared by the timer thread and the HTTP
 * callbacks.
 */
package com.evdelix.channel_base.addiction.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdelix.channel_base.constants.ChannelConstants;
import com.evdelix.channel_base.interfaces.IUnionSdk;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.common_utils.PreferenceUtil;
import com.seldalor.common_utils.TimeUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 防沉迷管理类
 */
public class AddictionManager {
    /**
     * Created lazily by getInstance, which checks the field again inside the class lock, so only
     * one instance is built.
     */
    private static AddictionManager sInstance;

    //未成年人状态正常值
    public static final int NORMAL = 0;
    private Context mContext;
    private IUnionSdk mUnionSdk;
    //未成年人状态
    int user_anti_type;
    /**
     * Seconds counted since the last successful reply or since the day began, saved under the user
     * id plus USER_ONLINE_TIME.
     */
    private int onlineTime;
    /**
     * Epoch seconds, cast to int, for the start of the counting day, saved under the user id plus
     * USER_START_TIME; 0 means none is saved.
     */
    private int startTime;
    private boolean isSecondLoginSuccess;

    int authType = NORMAL;
    private SdkUserInfo unionUserInfo;
    //第一次调用不阻塞
    private boolean isFirstCheck;

    /**
     * The toast shows antiMsg when user_anti_type is NORMAL and wallowMsg otherwise.
     */
    public String antiMsg;
    public String wallowMsg;
    /**
     * Allowed seconds from the reply's online_time: -1 means no limit and 0 means no time left.
     */
    private int canPlayTime;

    Timer timer = null;
    TimerTask task = null;

    /**
     * The user id is prefixed to these keys, so for user id "123" the key is "123user_online_time"
     * and each account keeps its own counters.
     */
    private final String USER_ONLINE_TIME = "user_online_time";
    private final String USER_START_TIME = "user_start_time";
    //计时间隔（秒）
    private int timePeriod = 60;

    //是否防沉迷中
    private boolean isPreventing;

    /**
     * Set by prevent, and by showPreventPage when no time is left; cleared at the start of every
     * successful reply.
     */
    public boolean isPreventLogin = false;

    private AddictionManager() {
        // Only the first reply with time left shows the page and restarts the timer (a failed
        // check starts it when none runs). stop() re-arms this.
        isFirstCheck = true;
    }

    public static AddictionManager getInstance() {
        if (sInstance == null) {
            synchronized (AddictionManager.class) {
                if (sInstance == null) {
                    sInstance = new AddictionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The counters must be loaded before the request because their values are sent as start_time
     * and online_time.
     */
    public void checkIndulge(Context context, SdkUserInfo unionUserInfo, IUnionSdk iUnionSdk) {
        this.unionUserInfo = unionUserInfo;
        this.mUnionSdk = iUnionSdk;
        isSecondLoginSuccess = iUnionSdk.isSecondLoginSuccess();
        user_anti_type = NORMAL;
        mContext = context;
        initOnlineStartTime();
        requestIndulge(isSecondLoginSuccess);
    }

    public void requestIndulge(boolean isSecondLoginSuccess) {
        // Timer ticks also come through here, so once the server answers type 2 the later ticks
        // send nothing.
        if (isSecondLoginSuccess && user_anti_type != 2 && unionUserInfo != null) {
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("start_time", startTime);
            params.put("access_token", unionUserInfo.getAccess_token());
            params.put("online_time", onlineTime);
            params.put("flag", ChannelConstants.mInstance().mPlatformChannel);
            NewAccountHttpHelper.getInstance().checkIndulge(params, new UnionCallBack() {
                @Override
                public void onSuccess(Object result) {
                    isPreventLogin=false;
                    JSONObject jsonObject = (JSONObject) result;
                    // optInt gives 0 when the key is missing, so a reply without online_time takes
                    // the 0 branch and logs the user out.
                    canPlayTime = jsonObject.optInt("online_time");
                    user_anti_type = jsonObject.optInt("user_anti_type");
                    unionUserInfo.setUnion_realname_type(user_anti_type);
                    antiMsg = jsonObject.optString("anti_notify");
                    wallowMsg = jsonObject.optString("wallow_notify");
                    // Restarting the count at each reply measures the granted time from now; with
                    // canPlayTime 600, the check runs again after ten ticks.
                    onlineTime = 0;
                    PreferenceUtil.putInt(mContext, unionUserInfo.getUnion_user_id() + USER_ONLINE_TIME, onlineTime);

                    HmLogUtils.d("防沉迷 canPlayTime = " +canPlayTime +"user_anti_type = "+user_anti_type);
                    switch (canPlayTime) {
                        case -1:
                            isPreventing = false;
                            isPreventLogin = false;
                            stopHeartTimer();
                            break;
                        case 0:
                            prevent(true);
                            break;
                        // Covers every value other than -1 and 0. After the first check the
                        // running timer is left alone and only the counter restarts.
                        default:
                            // 第一次调用 不阻塞
                            if (isFirstCheck) {
                                if (user_anti_type == NORMAL) {
                                    showPreventPage();
                                }
                                //初始化计时器
                                stopHeartTimer();
                                startHeartTimer();
                                isFirstCheck = false;
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(int errCode, String msgInfo) {
                    // With no answer the timer still runs, so its next tick checks again.
                    if (timer == null) {
                        startHeartTimer();
                    }
                }
            });
        } else {
            HmLogUtils.d("防沉迷：未登录");
        }
    }

    //计时器开始
    private void startHeartTimer() {
        // A new Timer is made on every call, so callers stop the old one first or start only when
        // timer is null.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // A tick after midnight only resets the start time and the counter. It neither
                // adds the period nor checks the limit.
                if (!isSameDay(startTime)) {
                    resetStartTime();
                    onlineTime = 0;
                    PreferenceUtil.putInt(mContext, unionUserInfo.getUnion_user_id() + USER_ONLINE_TIME, 0);
                } else {
                    onlineTime += timePeriod;
                    HmLogUtils.d("防沉迷：当前在线时长：" + onlineTime + " 可玩时长：" + canPlayTime);
                    PreferenceUtil.putInt(mContext, unionUserInfo.getUnion_user_id() + USER_ONLINE_TIME, onlineTime);

                    // With canPlayTime 90, the first tick gives 60 and the second gives 120, so
                    // the check is sent. If that request fails, the counter is not reset and every
                    // later tick sends it again.
                    if (onlineTime >= canPlayTime) {
                        HmLogUtils.d("防沉迷：超时");
                        requestIndulge(isSecondLoginSuccess);
                    }
                }
            }
        };
        // The first tick comes after 3 seconds and the next ones every 60,000 ms.
        timer.schedule(task, 3000, timePeriod * 1000);
    }

    private void resetStartTime() {
        startTime = (int) (System.currentTimeMillis() / 1000);
        PreferenceUtil.putInt(mContext, unionUserInfo.getUnion_user_id() + USER_START_TIME, startTime);
    }

    /**
     * Public reset used from outside; the next reply with time left starts a fresh timer.
     */
    public void stop() {
        isFirstCheck = true;
        stopHeartTimer();
    }

    private void stopHeartTimer() {
        // Nulling timer is what lets the failure callback tell that no timer is running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void showPreventPage() {
        String msg = user_anti_type == NORMAL ? antiMsg : wallowMsg;
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        // When reached from the default branch, canPlayTime is positive, so a NORMAL user gets the
        // real-name screen and is not logged out.
        if (canPlayTime == 0) {
            isPreventLogin = true;
            HmLogUtils.d("防沉迷退出登录add");
            logout();
        } else {
            if (user_anti_type == NORMAL) {
                mUnionSdk.showChannelRealNameUI();
            }
        }
    }

    /**
     * From case 0, canPlayTime is 0, so showPreventPage logs the user out before the timer stops.
     */
    public void prevent(boolean forceLogout) {
        isPreventLogin = true;
        showPreventPage();
        //结束计时
        stopHeartTimer();
    }

    //读取已保存的开始时间与在线时长，跨天则重置
    private void initOnlineStartTime() {
        startTime = PreferenceUtil.getInt(mContext, unionUserInfo.getUnion_user_id() + USER_START_TIME);

        // startDay is only used in the log line.
        String startDay = "0";
        if (startTime == 0) {
            onlineTime = 0;
            resetStartTime();
        } else {
            String start = TimeUtil.dateChange(startTime);
            startDay = start.split(" ")[0];
            if (isSameDay(startTime)) {
                onlineTime = PreferenceUtil.getInt(mContext, unionUserInfo.getUnion_user_id() + USER_ONLINE_TIME);
                HmLogUtils.d("在线时长：" + onlineTime + "开始时间：" + startDay);
            } else {
                onlineTime = 0;
                resetStartTime();
            }
        }
    }

    private boolean isSameDay(int start) {
        // Compares the date part of dateChange, the text before the first space, with nowDay; a
        // start of 0 always counts as a different day.
        if (start != 0) {
            String time = TimeUtil.dateChange(start);
            String startDay = time.split(" ")[0];
            if (!TextUtils.isEmpty(time) && TimeUtil.nowDay().equals(startDay)) {
                return true;
            }
        }
        return false;
    }

    public int getCanPlayTime() {
        return canPlayTime;
    }

    public SdkUserInfo getUnionUserInfo() {
        return unionUserInfo;
    }

    public boolean isPreventing() {
        return isPreventing;
    }


    /**
     * The logout result is not handled.
     */
    public void logout() {
        mUnionSdk.logout(mContext, new UnionCallBack() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailure(int errCode, String msgInfo) {

            }
        });
    }

    /**
     * The only place isPreventing can become true; case -1 sets it back to false.
     */
    public void setPreventing(boolean preventing) {
        isPreventing = preventing;
    }
}
