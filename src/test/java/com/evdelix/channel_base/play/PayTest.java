/*
 * Robolectric tests of ChannelPayManager against the UnionServer: creating an order, paying for a
 * role other than the current one, the switchPayment check, and a server error. setUp resets
 * shared state, starts the SDK, logs in, and uploads role r1 (Knight on s1), so BaseSdkInfo's role
 * is r1 at the start of each test. Replies arrive through the main looper, so each test waits on
 * results before asserting.
 */
package com.evdelix.channel_base.play;

import static com.evdelix.evdelix_ucnew.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.evdelix_ucnew.UcUnionSdk;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.dlhm_base.BaseSdkInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final List<Object> results = new ArrayList<>();
    private Activity activity;
    private SdkUserInfo user;

    /**
     * A raw UnionCallBack, so onSuccess receives whatever the pay call gives (a JSONObject, null
     * or a String) and records it as it is. A failure is recorded as "code msg".
     */
    private final UnionCallBack recorder = new UnionCallBack() {
        @Override
        public void onSuccess(Object result) {
            results.add(result);
        }

        @Override
        public void onFailure(int errCode, String msgInfo) {
            results.add(errCode + " " + msgInfo);
        }
    };

    @Before
    public void setUp() throws Exception {
        reset();
        activity = activity();
        UcUnionSdk sdk = start(activity);
        user = login(sdk, activity);
        // Sets the current role. Pay info with role id r1 matches it, and r2 does not.
        sdk.uploadUserData(activity, new JSONObject().put("role_id", "r1").put("role_name", "Knight").put("server_id", "s1"));
    }

    /**
     * The role name and server here (Mage on s2) differ from the uploaded role, so a test can see
     * whether pay replaced the current role.
     */
    private static UnionPayInfo payInfo(String roleId, int totalFee) {
        UnionPayInfo payInfo = new UnionPayInfo();
        payInfo.setAccessToken("token");
        // nanoTime makes each trade number unique, so orders from different tests never share one.
        payInfo.setOutTradeNo("T" + System.nanoTime());
        payInfo.setTotalFee(totalFee);
        payInfo.setProductAccount(1);
        payInfo.setProductId("gems");
        payInfo.setRoleId(roleId);
        payInfo.setRoleName("Mage");
        payInfo.setServerId("s2");
        return payInfo;
    }

    /**
     * Takes the last recorded request for the path, which the tests treat as the one their own
     * call produced.
     */
    private static Map<String, String> lastRequest(String path) {
        List<Map<String, String>> requests = server().requests(path);
        return requests.get(requests.size() - 1);
    }

    @Test
    public void payRequestsAnOrderWithEveryPayParam() throws Exception {
        UnionPayInfo payInfo = payInfo("r1", 600);
        ChannelPayManager.getInstance().pay(activity, payInfo, recorder);
        waitFor(() -> !results.isEmpty());

        // The order number is expected to be "UO" followed by the trade number, so T123 gives
        // UOT123.
        assertEquals("UO" + payInfo.getOutTradeNo(), ((JSONObject) results.get(0)).getString("order_no"));
        Map<String, String> order = lastRequest("pay/order");
        // The exact key set, _path included, so any key added to or dropped from the order request
        // fails the test.
        assertEquals(new TreeSet<>(Arrays.asList("_path", "access_token", "agent_type", "async_callback_url",
                "callback_url", "cp_trade_sn", "currency_code", "flag", "game_user_id", "out_trade_no", "pay_type",
                "plat_user_id", "platform_id", "product_amount", "product_desc", "product_id", "product_name", "rate",
                "role_id", "role_name", "server_id", "total_charge")), order.keySet());
        assertEquals("CNY", order.get("currency_code"));
        // totalFee passes through unchanged: 600 gives "600".
        assertEquals("600", order.get("total_charge"));
        assertEquals(payInfo.getOutTradeNo(), order.get("cp_trade_sn"));
        // game_user_id is the union user id from login, not an id from the pay info.
        assertEquals(user.getUnion_user_id(), order.get("game_user_id"));
        assertEquals("uc", order.get("flag"));
        // Still r1 and Knight: paying with the current role id leaves the uploaded role in place
        // and does not take Mage from the pay info.
        assertEquals("r1", BaseSdkInfo.getInstance().getSdkRoleInfo().getRole_id());
        assertEquals("Knight", BaseSdkInfo.getInstance().getSdkRoleInfo().getRole_name());
    }

    @Test
    public void payForAnotherRoleSuppliesThatRole() throws Exception {
        ChannelPayManager.getInstance().pay(activity, payInfo("r2", 600), recorder);
        waitFor(() -> !results.isEmpty());

        // A different role id replaces the current role with the pay info's r2 on s2.
        assertEquals("r2", BaseSdkInfo.getInstance().getSdkRoleInfo().getRole_id());
        assertEquals("s2", BaseSdkInfo.getInstance().getSdkRoleInfo().getServer_id());
        // The role supply is also sent as a statistic event. It can arrive after the pay result,
        // hence the wait.
        waitFor(() -> "supplyRoleParams".equals(lastRequest("statistic/event").get("event")));
    }

    @Test
    public void switchPaymentAnswersTheCheckDataAndHidesItsProgressDialog() throws Exception {
        ChannelPayManager.getInstance().switchPayment(activity, user, payInfo("r1", 600), recorder);
        // The progress dialog is already showing when switchPayment returns, before any reply.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());
        waitFor(() -> !results.isEmpty());

        // With payCheckData still null from reset, the result is null and the dialog has been
        // dismissed.
        assertNull(results.get(0));
        assertFalse(progress.isShowing());
        assertEquals("uc", lastRequest("pay/check").get("method"));

        // Now the server returns check data, and the second call must hand that exact string to
        // onSuccess.
        server().payCheckData = "{\"pay_type\":\"alipay\"}";
        ChannelPayManager.getInstance().switchPayment(activity, user, payInfo("r1", 600), recorder);
        waitFor(() -> results.size() == 2);
        assertEquals(server().payCheckData, results.get(1));
    }

    @Test
    public void aServerErrorReachesOnFailure() throws Exception {
        // A total of 0 makes the server answer with code 1002. That reaches onFailure and is
        // recorded as "1002 total_charge must be positive".
        ChannelPayManager.getInstance().pay(activity, payInfo("r1", 0), recorder);
        waitFor(() -> !results.isEmpty());
        assertEquals("1002 total_charge must be positive", results.get(0));
    }
}
