/*
 * Wraps NetworkClient for the union server's reply envelope. post turns a code-0 reply into
 * onSuccess with its data, and any other code or transport error into onFailure; checkPayment and
 * requestOrder are thin uses of it on fixed URLs. customizedRegisterAssemble exposes the device,
 * debug and common parameters as JSON text for the web pages. Results arrive on the main thread,
 * where NetworkClient delivers them.
 */
package com.evdelix.channel_base.play;

import com.evdelix.channel_base.constants.UrlConstants;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.ralretec.union.common.network.NetworkClient;
import com.ralretec.union.common.network.interfaces.HttpDispatcherCallback;
import com.seldalor.base_api.http.IHttpProvider;
import com.seldalor.dlhm_base.AssembleEnter;
import com.seldalor.dlhm_base.BaseSdkInfo;
import com.seldalor.http_common.utils.ParamsUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * The channel's calls to the union server.
 */
public class ChannelRepertory {
    /**
     * The name under which the parameter provider is registered with AssembleEnter.
     */
    public static final String HTTP_ASSEMBLE_NAME = "http_assemble";

    /**
     * The callback gets the reply's data as text, or null when the reply carries none.
     */
    public static void checkPayment(Map<String, Object> params, final UnionCallBack<String> callBack) {
        post(UrlConstants.CHECK_PAYMENT_URL, params, new UnionCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Data of any JSON type becomes text; for example, true becomes "true" and an
                // object becomes its JSON string.
                callBack.onSuccess(data == null ? null : data.toString());
            }

            @Override
            public void onFailure(int errCode, String msgInfo) {
                callBack.onFailure(errCode, msgInfo);
            }
        });
    }

    /**
     * The callback gets the order, the reply's data JSONObject.
     */
    public static void requestOrder(Map<String, Object> params, UnionCallBack callBack) {
        // The caller's callback is passed straight to post, so it receives the data without
        // conversion.
        post(UrlConstants.ORDER_URL, params, callBack);
    }

    /**
     * Posts to the union server. A reply with code 0 hands its data (null when none) to onSuccess;
     * any other code goes to onFailure with the reply's msg, and a failed request with code -1.
     */
    public static void post(String url, Map<String, Object> params, final UnionCallBack callBack) {
        NetworkClient.getInstance().post(url, params, new HttpDispatcherCallback() {
            @Override
            public void onSuccess(String url, JSONObject res) {
                // A reply with no code counts as -1 and so also fails; for example, {"msg":"bad"}
                // gives onFailure(-1, "bad").
                int code = res.optInt("code", -1);
                if (code != 0) {
                    callBack.onFailure(code, res.optString("msg"));
                    return;
                }
                Object data = res.opt("data");
                // JSONObject.NULL is mapped to Java null, and a missing data key also gives null
                // because opt returns null, so callers only have to test data == null.
                callBack.onSuccess(data == JSONObject.NULL ? null : data);
            }

            @Override
            public void onFail(String url, Map<String, Object> params, Exception e) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null.
                callBack.onFailure(-1, String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Registers the request parameters, as JSON text, for the web pages.
     */
    public static void customizedRegisterAssemble() {
        AssembleEnter.share().registerAssemble(HTTP_ASSEMBLE_NAME, new IHttpProvider() {
            @Override
            public String getDeviceInfo() {
                // Each getter builds fresh JSON from the current parameters every time it is
                // called.
                return new JSONObject(ParamsUtils.getDeviceParams()).toString();
            }

            @Override
            public String getDebugInfo() {
                return new JSONObject(ParamsUtils.getDebugInfo(BaseSdkInfo.getInstance().getContext())).toString();
            }

            @Override
            public String getPublicInfo() {
                return new JSONObject(ParamsUtils.getCommonParams()).toString();
            }
        });
    }
}
