/*
 * Singleton that reads the two host strings from manifest meta-data in init and hands them out.
 * Both getters return null until init has run.
 */
package com.seldalor.union.b_common.domain_config;

import android.content.Context;

import com.seldalor.common_utils.XmlUtil;

/**
 * The server hosts, read from the app's manifest meta-data: DLHM_AUTHORIZE_HOST (authorization
 * and user center) and DLHM_API_HOST (the union API), each like "https://host:port".
 */
public class DomainConfigUtil {
    private static final String AUTHORIZE_HOST_KEY = "DLHM_AUTHORIZE_HOST";
    private static final String API_HOST_KEY = "DLHM_API_HOST";
    private static final DomainConfigUtil sInstance = new DomainConfigUtil();

    private String mAuthorize;
    private String mApi;

    public static DomainConfigUtil getInstance() {
        return sInstance;
    }

    /**
     * Each call reads both values again and overwrites them, so a later init with another context
     * replaces the earlier hosts.
     */
    public void init(Context context) {
        mAuthorize = XmlUtil.getStringValue(context, AUTHORIZE_HOST_KEY);
        mApi = XmlUtil.getStringValue(context, API_HOST_KEY);
    }

    public String getAuthorize() {
        return mAuthorize;
    }

    public String getApi() {
        return mApi;
    }
}
