/*
 * Sends each POST on one background thread in submission order, form-encoding the parameters and
 * parsing the body as a JSON object. The outcome, either a parsed reply or the exception, is
 * posted to the main looper. There it goes first to the request's own callback and then to each
 * dispatcher added with addResultDispatcher. A callback that throws a RuntimeException is logged
 * and skipped, so the others still run.
 */
package com.ralretec.union.common.network;

import android.os.Handler;
import android.os.Looper;

import com.ralretec.union.common.network.interfaces.HttpDispatcherCallback;
import com.seldalor.common_utils.AssetsUtil;
import com.seldalor.common_utils.HmLogUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's HTTP client. Requests are form-encoded POSTs sent one after another on a worker
 * thread; the server answers {"code":0,"msg":"","data":...}. Each result reaches the request's
 * callback, then every registered result dispatcher, on the main thread.
 */
public class NetworkClient {
    /**
     * Ten seconds to connect and fifteen to read, so a stalled request fails after about 25
     * seconds at most and the queue moves on.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 15000;
    private static final NetworkClient sInstance = new NetworkClient();

    /**
     * With a single thread, requests never overlap, and a slow request delays every later one.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write, so a dispatcher can be added from any thread while delivery iterates on the
     * main thread.
     */
    private final List<HttpDispatcherCallback> mDispatchers = new CopyOnWriteArrayList<>();

    public static NetworkClient getInstance() {
        return sInstance;
    }

    public void addResultDispatcher(HttpDispatcherCallback dispatcher) {
        mDispatchers.add(dispatcher);
    }

    /**
     * A value that is a Map is sent as its JSON text; any other as String.valueOf.
     */
    public void post(final String url, final Map<String, Object> params, final HttpDispatcherCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject res = null;
                Exception error = null;
                try {
                    // Any failure becomes the error and leaves res null: encoding, connecting, a
                    // status other than 200, or a body that is not a JSON object.
                    res = new JSONObject(request(url, encode(params)));
                } catch (Exception e) {
                    error = e;
                    HmLogUtils.e("post " + url + " failed: " + e);
                }
                deliver(url, params, res, error, callback);
            }
        });
    }

    private void deliver(final String url, final Map<String, Object> params, final JSONObject res,
                         final Exception error, final HttpDispatcherCallback callback) {
        // Posts come from the one worker thread onto the main looper's queue, so results reach
        // callbacks in request order.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed; the result then goes only to the dispatchers.
                if (callback != null) {
                    dispatch(callback, url, params, res, error);
                }
                for (HttpDispatcherCallback dispatcher : mDispatchers) {
                    dispatch(dispatcher, url, params, res, error);
                }
            }
        });
    }

    private void dispatch(HttpDispatcherCallback callback, String url, Map<String, Object> params,
                          JSONObject res, Exception error) {
        try {
            if (error == null) {
                callback.onSuccess(url, res);
            } else {
                callback.onFail(url, params, error);
            }
        } catch (RuntimeException e) {
            // Only RuntimeExceptions are caught here; an Error still propagates out of the
            // main-thread task.
            HmLogUtils.e("result callback of " + url + " failed: " + e);
        }
    }

    private static String encode(Map<String, Object> params) throws IOException {
        StringBuilder body = new StringBuilder();
        // A null map gives an empty body.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                // A nested map is sent as its JSON text, for example {"a":1}; null is sent as the
                // text null. URLEncoder then turns a space into +, so sid "a b" becomes sid=a+b.
                String text = value instanceof Map ? new JSONObject((Map<?, ?>) value).toString() : String.valueOf(value);
                // An & goes only between pairs, so a single pair has none.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(text, "UTF-8"));
            }
        }
        return body.toString();
    }

    private static String request(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // try-with-resources closes the stream, which finishes the body before the status is
            // read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Only 200 counts as success; any other status, including other 2xx codes, becomes an
            // IOException and so reaches onFail.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return AssetsUtil.readText(in);
            }
        } finally {
            // disconnect runs on every path, including after an IOException is thrown.
            connection.disconnect();
        }
    }
}
