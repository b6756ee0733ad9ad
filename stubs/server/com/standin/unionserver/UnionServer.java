/*
 * STAND-IN for the union server, the publisher's backend, which can't be had here. A small JDK
 * HTTP server that answers the SDK's URLs from each request: the second login from the channel's
 * session id, anti-addiction (for the access tokens it gave) from the reported age and the sent
 * online time against a daily allowance, orders numbered from out_trade_no, the pay check (its
 * data null unless payCheckData is set), a virtual code per device id, the init config with the
 * customer-service QQ it was started with, and the error log, statistics and device-debug switch,
 * which it records. Every request is recorded (requests()).
 *
 * Alone: java stubs/server/com/standin/unionserver/UnionServer.java PORT [ALLOWANCE_SECONDS] [KEFU_QQ]
 */
package com.standin.unionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnionServer {
    /** Daily play allowance of a minor or a user of unknown age, in seconds. */
    public volatile int allowance;
    /** The pay check's data as JSON text: null when the payment goes on as it is. */
    public volatile String payCheckData;
    private final String kefuQq;
    private final HttpServer server;
    private final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> agesByToken = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Set<String> debugDevices = ConcurrentHashMap.newKeySet();

    public UnionServer(int port, int allowance, String kefuQq) throws IOException {
        this.allowance = allowance;
        this.kefuQq = kefuQq;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        new UnionServer(port, args.length > 1 ? Integer.parseInt(args[1]) : 5400, args.length > 2 ? args[2] : "").start();
        System.out.println("union server stand-in on 127.0.0.1:" + port);
    }

    public UnionServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The recorded requests whose path ends with pathEnd, each as its parameters plus "_path". */
    public List<Map<String, String>> requests(String pathEnd) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : requests) {
            if (request.get("_path").endsWith(pathEnd)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Opens debug logging for a device: the device-debug switch answers open for it. */
    public void openDebug(String deviceId) {
        debugDevices.add(deviceId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        params.put("_path", path);
        requests.add(params);
        if (path.endsWith("/userCenter/addictionUI")) {
            reply(exchange, "text/html", "<html><body><h3>实名认证</h3><p>请完成实名认证</p></body></html>");
        } else {
            reply(exchange, "application/json", answer(path.substring(path.lastIndexOf("/v1/") + 4), params));
        }
    }

    private String answer(String route, Map<String, String> p) {
        if (route.startsWith("userCenter/") && !tokens.contains(p.get("access_token"))) {
            return result(1004, "access_token invalid", null);
        }
        switch (route) {
            case "user/channelLogin": {
                String sid = p.get("sid");
                if (sid == null || sid.isEmpty()) {
                    return result(1001, "sid missing", null);
                }
                String userId = String.valueOf(sid.hashCode() & 0x7fffffff);
                String token = "at-" + sid;
                tokens.add(token);
                return result(0, "", "{\"access_token\":\"" + token + "\",\"union_user_id\":\"" + userId
                        + "\",\"union_app_id\":\"" + p.get("app_id") + "\",\"union_user_account\":\"uc_" + userId
                        + "\",\"union_realname_type\":0,\"plat_user_id\":\"" + sid + "\",\"game_user_id\":\"" + userId + "\"}");
            }
            case "userCenter/reportUserAge":
                agesByToken.put(p.get("access_token"), Integer.parseInt(p.get("age")));
                return result(0, "", "{\"age\":" + p.get("age") + "}");
            case "userCenter/userAntiCheck": {
                Integer age = agesByToken.get(p.get("access_token"));
                if (age != null && age >= 18) {
                    return result(0, "", antiData(-1, 2));
                }
                int used = p.get("online_time") == null ? 0 : Integer.parseInt(p.get("online_time"));
                return result(0, "", antiData(Math.max(0, allowance - used), age == null ? 0 : 1));
            }
            case "pay/order": {
                int charge = p.get("total_charge") == null ? 0 : Integer.parseInt(p.get("total_charge"));
                if (charge <= 0) {
                    return result(1002, "total_charge must be positive", null);
                }
                return result(0, "", "{\"order_no\":\"UO" + p.get("out_trade_no") + "\",\"out_trade_no\":\""
                        + p.get("out_trade_no") + "\",\"total_charge\":" + charge + "}");
            }
            case "device/virtualCode":
                return result(0, "", "{\"virtual_code\":\"VC" + Integer.toHexString(String.valueOf(p.get("device_id")).hashCode()) + "\"}");
            case "sdk/initConfig":
                return result(0, "", "{\"kefu_qq\":\"" + kefuQq + "\"}");
            case "device/debugSwitch":
                return result(0, "", "{\"open\":" + (debugDevices.contains(p.get("device_id")) ? 1 : 0) + "}");
            case "log/elog":
                return p.get("tag") == null || p.get("tag").isEmpty() ? result(1003, "tag missing", null) : result(0, "", null);
            case "pay/check":
                return result(0, "", payCheckData);
            case "statistic/event":
                return result(0, "", null);
            default:
                return result(404, "unknown url " + route, null);
        }
    }

    private static String antiData(int onlineTime, int userAntiType) {
        return "{\"online_time\":" + onlineTime + ",\"user_anti_type\":" + userAntiType
                + ",\"anti_notify\":\""
                + (onlineTime == 0 ? "您今日的游戏时间已用完" : "您今日的游戏时间还剩" + onlineTime + "秒")
                + "\",\"wallow_notify\":\"您已进入防沉迷状态\"}";
    }

    private static String result(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + data + "}";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
