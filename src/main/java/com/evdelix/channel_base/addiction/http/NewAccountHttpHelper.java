/*
 * Posts anti-addiction requests through ChannelRepertory.post from one shared instance.
 * checkIndulge goes to the configured check URL, and reportUserAge goes to the user-center path on
 * the anti-addiction host. Both pass the caller's sorted parameters unchanged, and a reply counts
 * as success only with code 0.
 */
package com.evdelix.channel_base.addiction.http;

import com.evdelix.channel_base.addiction.constants.AddicationUrl;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelRepertory;

import java.util.TreeMap;

/**
 * Anti-addiction requests. onSuccess gets the reply's data JSONObject.
 */
public class NewAccountHttpHelper {
    /*上报用户年龄*/
    private static final String REPORT_USER_AGE = AddicationUrl.HOST + "userCenter/reportUserAge";
    private static final NewAccountHttpHelper sInstance = new NewAccountHttpHelper();

    public static NewAccountHttpHelper getInstance() {
        return sInstance;
    }

    public void checkIndulge(TreeMap<String, Object> params, UnionCallBack callBack) {
        ChannelRepertory.post(AddicationUrl.CHECK_INDULGE, params, callBack);
    }

    public void reportUserAge(TreeMap<String, Object> params, UnionCallBack callBack) {
        ChannelRepertory.post(REPORT_USER_AGE, params, callBack);
    }
}
