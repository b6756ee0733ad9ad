/*
 * Callback for one request: onSuccess receives the parsed JSON reply; onFail receives the
 * exception with the params that were sent.
 */
package com.ralretec.union.common.network.interfaces;

import org.json.JSONObject;

import java.util.Map;

/**
 * Result of one request: the server's JSON reply, whatever its code, or the exception that kept
 * the request from getting one.
 */
public interface HttpDispatcherCallback {
    void onSuccess(String url, JSONObject res);

    void onFail(String url, Map<String, Object> params, Exception e);
}
