/*
 * Singleton that builds payment parameter maps and sends them to ChannelRepertory. It holds state
 * shared across calls: login info from setmLoginInfo, user info from BaseUnionSdk.onLoginRsp or
 * switchPayment, and the pay info stored by each switchPayment or pay call. getPayParams reads
 * both mLoginInfo and mPayInfo, so login info must be set before either request path runs.
 * switchPayment asks checkPayment behind a progress dialog, and pay requests an order after
 * appending role info to BaseSdkInfo if needed.
 */
package com.evdelix.channel_base.play;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.channel.IChannelApi;
import com.evdelix.channel_base.constants.ChannelConstants;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.seldalor.base_api.bean.SdkRoleInfo;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.base_api.statistic.StatisticEvent;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.dlhm_base.BaseSdkInfo;
import com.seldalor.dlhm_base.utils.GsonCreator;
import com.seldalor.dlhm_base.utils.UiUtil;
import com.seldalor.dlhm_statistic.StatisticProvider;

import java.util.Map;
import java.util.TreeMap;

public class ChannelPayManager {
    private UnionLoginInfo mLoginInfo;
    private UnionPayInfo mPayInfo;
    private IChannelApi mChannelApi;
    private SdkUserInfo mUserInfo;
    public UnionCallBack<String> payCallback;


    private static ChannelPayManager mInstance ;

    /**
     * Double-checked creation: the lock is taken only while mInstance is still null.
     */
    public static ChannelPayManager getInstance(){
        if(mInstance == null){
            synchronized (ChannelPayManager.class){
                if(mInstance == null){
                    mInstance = new ChannelPayManager();
                }
            }
        }
        return mInstance;
    }

    public void switchPayment(final Activity activity, final SdkUserInfo userInfo, final UnionPayInfo payInfo, final UnionCallBack<String> callBack) {
        this.mPayInfo = payInfo;
        this.mUserInfo = userInfo;
        // Sets the currency on the caller's object to CNY, the same value getPayParams puts in
        // currency_code.
        payInfo.setCurrencyCode("CNY");
        UiUtil.showProgressDialog(activity);

        // Both result branches hide the progress dialog, then pass the result on unchanged.
        ChannelRepertory.checkPayment(getSwitchParams(), new UnionCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                UiUtil.hideProgressDialog();
                callBack.onSuccess(data);
            }

            @Override
            public void onFailure(int errCode, String msgInfo) {
                UiUtil.hideProgressDialog();
                callBack.onFailure(errCode,msgInfo);
            }
        });
    }
    /**
     * The params are built before supplyRoleParams runs, and they take role_id and role_name
     * straight from payInfo. The context argument is not read.
     */
    public void pay(final Context context, UnionPayInfo payInfo, final UnionCallBack callBack) {
        this.mPayInfo = payInfo;
        Map<String, Object> orderParams = getPayParams();
        supplyRoleParams(payInfo);
        ChannelRepertory.requestOrder(orderParams, new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onFailure(int errCode, String msgInfo) {
                callBack.onFailure(errCode, msgInfo);
            }
        });
    }

    private void supplyRoleParams(UnionPayInfo payInfo) {
        // Runs when no role is stored or the stored role_id differs. For example, stored role "A"
        // and a payment for role "B" record a statistic event and append a role built from
        // payInfo.
        if(BaseSdkInfo.getInstance().getSdkRoleInfo() == null || !TextUtils.equals(BaseSdkInfo.getInstance().getSdkRoleInfo().getRole_id(),payInfo.getRoleId()) ){
            StatisticProvider.getInstance().addEvent(new StatisticEvent("supplyRoleParams",null,true));
            HmLogUtils.d("supplyRoleParams");
            SdkRoleInfo roleInfo = new SdkRoleInfo();
            roleInfo.setRole_id(payInfo.getRoleId());
            roleInfo.setRole_name(payInfo.getRoleName());
            roleInfo.setServer_name(payInfo.getServerName());
            roleInfo.setServer_id(payInfo.getServerId());
            roleInfo.setRole_level(payInfo.getRole_level());
            BaseSdkInfo.getInstance().appendRoleInfo(roleInfo);
        }
    }


    private Map<String, Object> getSwitchParams() {
        Map<String, Object> orderParams = getPayParams();
        // The order params plus a method entry holding the channel name.
        orderParams.put("method",ChannelConstants.mInstance().mChannelName);
        return orderParams;
    }

    public Map<String, Object> getPayParams() {
        // A TreeMap keeps the keys sorted, so the map and its logged JSON list them
        // alphabetically.
        Map<String, Object> orderParams = new TreeMap<>();
        orderParams.put("access_token",mPayInfo.getAccessToken());
        orderParams.put("out_trade_no",mPayInfo.getOutTradeNo());
        orderParams.put("async_callback_url",mPayInfo.getCallBackUrl());
        // Both callback keys get the same URL, and cp_trade_sn below repeats out_trade_no.
        orderParams.put("callback_url",mPayInfo.getCallBackUrl());
        // mLoginInfo must have been set through setmLoginInfo, or this line throws a
        // NullPointerException.
        orderParams.put("plat_user_id", mLoginInfo.getPlat_user_id());
        orderParams.put("game_user_id", mLoginInfo.getGame_user_id());
        orderParams.put("cp_trade_sn", mPayInfo.getOutTradeNo());
        orderParams.put("flag", ChannelConstants.mInstance().mPayFlag);
        // Numeric fields are sent as strings made with String.valueOf.
        orderParams.put("product_amount", String.valueOf(mPayInfo.getProductAccount()));
        orderParams.put("product_desc", mPayInfo.getProductDesc());
        orderParams.put("product_id", mPayInfo.getProductId());
        orderParams.put("product_name", mPayInfo.getProductName());
        orderParams.put("rate", String.valueOf(mPayInfo.getRate()));
        orderParams.put("role_id", mPayInfo.getRoleId());
        orderParams.put("role_name", mPayInfo.getRoleName());
        orderParams.put("total_charge", String.valueOf(mPayInfo.getTotalFee()));
        orderParams.put("currency_code","CNY");
        orderParams.put("server_id", mPayInfo.getServerId());
        orderParams.put("pay_type", ChannelConstants.mInstance().mPayType);
        orderParams.put("agent_type", ChannelConstants.mInstance().mAgentType);
        orderParams.put("platform_id",mPayInfo.getPlatform_id());
        // keep the access token out of the log output
        Map<String, Object> logParams = new TreeMap<>(orderParams);
        // The token is removed from a copy, so the returned map still contains access_token.
        logParams.remove("access_token");
        HmLogUtils.d("orderParams = " + GsonCreator.create().toJson(logParams));
        return orderParams;
    }

    private ChannelPayManager() {
    }

    public UnionLoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public UnionPayInfo getPayInfo() {
        return mPayInfo;
    }

    public SdkUserInfo getUserInfo() {
        return mUserInfo;
    }

    public void init(IChannelApi channelApi) {
        this.mChannelApi = channelApi;
    }

    /**
     * Provides plat_user_id and game_user_id to getPayParams, so it must be called before any
     * payment request.
     */
    public void setmLoginInfo(UnionLoginInfo loginInfo) {
        this.mLoginInfo = loginInfo;
    }

    public void setmUserInfo(SdkUserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }
}
