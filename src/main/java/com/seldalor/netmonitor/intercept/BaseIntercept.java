/*
 * Base class for the network hooks. Subclasses pass in each request's URL and parameters, together
 * with either its JSON reply or its exception. A reply with a non-zero code and every exception
 * become error-log reports through NetMonitor. report first asks NetMonitor.isMonitored, so the
 * error log's own URL and the ignored prefixes are never reported.
 */
package com.seldalor.netmonitor.intercept;

import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.netmonitor.NetMonitor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Base of the network monitors: a reply whose code is not 0 and a request that failed are
 * reported to the error log.
 */
public class BaseIntercept {
    private static final String ELOG_TAG = "netmonitor";

    public void startMonitor() {
        HmLogUtils.d(getClass().getSimpleName() + " startMonitor");
    }

    protected void handlerResponseJSONObject(String url, Map<String, Object> params, JSONObject res) {
        // A reply with no code field defaults to -1 and counts as failed. For example, {"code":0}
        // is skipped and {"msg":"x"} is reported. A null reply is skipped.
        if (res != null && res.optInt("code", -1) != 0) {
            report(url, "response", res.toString());
        }
    }

    protected void handlerNetException(String url, Map<String, Object> params, Exception e) {
        // String.valueOf turns a null exception into the text "null" instead of throwing.
        report(url, "exception", String.valueOf(e));
    }

    private void report(String url, String type, String detail) {
        if (!NetMonitor.getInstance().isMonitored(url)) {
            return;
        }
        try {
            // The info sent is itself a JSON string such as {"url":...,"detail":...}. The request
            // params are not included.
            NetMonitor.getInstance().reportElog(ELOG_TAG, type, new JSONObject().put("url", url).put("detail", detail).toString());
        } catch (JSONException e) {
            HmLogUtils.e("netmonitor report failed: " + e.getMessage());
        }
    }
}
