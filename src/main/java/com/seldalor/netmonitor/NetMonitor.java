/*
 * Singleton that holds the error-log URL and the ignored URL prefixes, registers itself with
 * AssembleEnter under ASSEMBLE_NAME, and starts one VolleyHelper hook. isMonitored decides which
 * request URLs count, and reportElog posts tag, type and info to the error-log URL.
 * registerAssemble must run first. Until it does, mELogUrl is null, so no URL is monitored and
 * every report is dropped.
 */
package com.seldalor.netmonitor;

import com.ralretec.union.common.network.NetworkClient;
import com.seldalor.base_api.netmonitor.INetMonitor;
import com.seldalor.dlhm_base.AssembleEnter;
import com.seldalor.netmonitor.intercept.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the SDK's requests and reports failures to the error log URL.
 */
public class NetMonitor implements INetMonitor {
    public static final String ASSEMBLE_NAME = "netmonitor_assemble";
    private static final NetMonitor sInstance = new NetMonitor();

    /**
     * volatile because registerAssemble writes it under the lock, while isMonitored and reportElog
     * read it without taking the lock.
     */
    private volatile String mELogUrl;
    /**
     * Never null, because it starts empty and registerAssemble turns a null argument into an empty
     * array. The loop in isMonitored therefore needs no check.
     */
    private String[] mIgnoredUrls = new String[0];
    private VolleyHelper mMonitor;

    public static NetMonitor getInstance() {
        return sInstance;
    }

    /**
     * ignoredUrls: prefixes of URLs whose failures are not reported, or null. Failures of the error
     * log itself never are. The network hook is set up once.
     */
    public synchronized void registerAssemble(String eLogUrl, String[] ignoredUrls) {
        mELogUrl = eLogUrl;
        mIgnoredUrls = ignoredUrls == null ? new String[0] : ignoredUrls;
        AssembleEnter.share().registerAssemble(ASSEMBLE_NAME, this);
        // A later call updates the URL and the prefixes but keeps the first hook, so monitoring is
        // never started twice.
        if (mMonitor == null) {
            mMonitor = new VolleyHelper();
            mMonitor.startMonitor();
        }
    }

    public boolean isMonitored(String url) {
        if (url == null || mELogUrl == null || url.startsWith(mELogUrl)) {
            return false;
        }
        for (String ignored : mIgnoredUrls) {
            if (url.startsWith(ignored)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void reportElog(String tag, String type, String info) {
        if (mELogUrl == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("tag", tag);
        params.put("type", type);
        params.put("info", info);
        // The callback is null, so the outcome of the report is never observed.
        NetworkClient.getInstance().post(mELogUrl, params, null);
    }
}
