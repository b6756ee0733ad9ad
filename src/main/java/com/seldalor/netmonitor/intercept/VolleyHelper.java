package com.seldalor.netmonitor.intercept;

import android.util.Base64;

import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.netmonitor.helper.Reflection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

public class VolleyHelper extends BaseIntercept {
    @Override
    public void startMonitor() {
        super.startMonitor();

        setupVolleyDispatcher();
    }

    /**
     * 向网络客户端注册请求结果分发监听
     */
    private void setupVolleyDispatcher() {

        // Each client is hooked on its own, so a failure on the first does not stop the second.
        agentVolleyHook("com.ralretec.union.common.network.NetworkClient",
                "com.ralretec.union.common.network.interfaces.HttpDispatcherCallback");

        /**
         * 类名以 Base64 编码给出
         */

        agentVolleyHook(new String(Base64.decode("Y29tLmRhbGFuLnVuaW9uLmRsX2NvbW1vbi5uZXR3b3JrLk5ldHdvcmtDbGllbnQ=", Base64.NO_WRAP))
                ,new String(Base64.decode("Y29tLmRhbGFuLnVuaW9uLmRsX2NvbW1vbi5uZXR3b3JrLmludGVyZmFjZXMuSHR0cERpc3BhdGNoZXJDYWxsYmFjaw==",
                        Base64.NO_WRAP)));
    }


    /**
     * Registers a dynamic proxy for the dispatcher interface on the client's getInstance
     * singleton. Any reflective failure, such as a missing class or method, is only logged, so
     * nothing is registered.
     */
    private void agentVolleyHook(String class_name,String interface_name) {
        try {
            Object netClient = Reflection.on(class_name).method("getInstance").call();
            VolleyInvocationHandler volHandler = new VolleyInvocationHandler();
            Class dispatcherInterface = Class.forName(interface_name);
            // The interface must be visible from this class loader, or newProxyInstance throws and
            // the catch below handles it.
            Object obj = Proxy.newProxyInstance(VolleyInvocationHandler.class.getClassLoader(),
                    new Class[]{dispatcherInterface},
                    volHandler);

            Reflection.on(class_name)
                    .bind(netClient)
                    .method("addResultDispatcher", dispatcherInterface)
                    .call(obj);
        } catch (Exception error) {
            HmLogUtils.d("volley intercept fail ...");
        }

    }

    class VolleyInvocationHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {

                HmLogUtils.d("VolleyInvocationHandler invoke " + method.getName());

                // onSuccess reads the URL from args[0] and a JSONObject from args[1]. onFail reads
                // the URL from args[0] and the Exception from args[2].
                if (method.getName().equals("onSuccess")) {
                    String url = (String) args[0];
                    JSONObject res = (JSONObject) args[1];
                    handlerResponseJSONObject(url, null, res);
                } else if (method.getName().equals("onFail")) {
                    handlerNetException((String) args[0], null, (Exception) args[2]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
