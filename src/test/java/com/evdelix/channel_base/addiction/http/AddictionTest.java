/*
 * Robolectric tests of the anti-addiction flow after login: the age report, the userAntiCheck
 * requests, the real-name page, the play timer, and the forced logout when no time is left. Each
 * test starts from reset(), a new started SDK, and a recorder on the logout callback. tearDown
 * stops AddictionManager so its timer does not outlive the test. Checks are read from the server's
 * recorded requests and filtered by access token, so requests from other logins do not count.
 */
package com.evdelix.channel_base.addiction.http;

import static com.evdelix.evdelix_ucnew.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evdelix.channel_base.addiction.constants.AddicationUrl;
import com.evdelix.evdelix_ucnew.UcUnionSdk;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.dlhm_base.webview.CommonJsInterface;
import com.standin.ucchannel.UcChannelSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AddictionTest {
    private final List<String> logouts = new ArrayList<>();
    private Activity activity;
    private UcUnionSdk sdk;

    @Before
    public void setUp() throws Exception {
        reset();
        activity = activity();
        sdk = start(activity);
        sdk.setLogoutCallBack(recorder(logouts, "logout"));
    }

    @After
    public void tearDown() {
        // The timer belongs to a singleton. If it were not stopped here, it could keep sending
        // checks during the next test.
        AddictionManager.getInstance().stop();
    }

    /**
     * The user's token is read when this is called. After the token changes, only checks sent with
     * the new token are counted.
     */
    private static List<Map<String, String>> checksOf(SdkUserInfo user) {
        List<Map<String, String>> checks = new ArrayList<>();
        for (Map<String, String> check : server().requests("userCenter/userAntiCheck")) {
            if (user.getAccess_token().equals(check.get("access_token"))) {
                checks.add(check);
            }
        }
        return checks;
    }

    @Test
    public void anAdultsReportedAgeEndsTheChecks() throws Exception {
        // Sets the reported age to 30. reset puts it back to -1 for the other tests.
        UcChannelSignIn.setUserAge(30);
        final SdkUserInfo user = login(sdk, activity);
        // Waits until the manager holds this very user and its play time reads -1. The assertions
        // below treat that state as the end of the checks.
        waitFor(() -> AddictionManager.getInstance().getUnionUserInfo() == user && AddictionManager.getInstance().getCanPlayTime() == -1);

        List<Map<String, String>> reports = server().requests("userCenter/reportUserAge");
        assertEquals("30", reports.get(reports.size() - 1).get("age"));
        assertEquals(user.getAccess_token(), reports.get(reports.size() - 1).get("access_token"));
        // One check for this user, no timer and no dialog: after an adult age is reported, nothing
        // further is scheduled.
        assertEquals(1, checksOf(user).size());
        assertNull(AddictionManager.getInstance().timer);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, user.getUnion_realname_type());
    }

    @Test
    public void failedAgeReportsAndChecksStillStartTheTimer() throws Exception {
        UcChannelSignIn.setUserAge(30);
        final SdkUserInfo user = login(sdk, activity);
        waitFor(() -> AddictionManager.getInstance().getUnionUserInfo() == user);
        // From here on, requests carry the token "expired". checksOf reads the token when it is
        // called, so the count below covers only the check sent after the age report made with
        // that token.
        user.setAccess_token("expired");
        HardCoreAddictionManager.getInstance().reportUserAge(activity, user, 30, sdk);
        waitFor(() -> AddictionManager.getInstance().timer != null);
        assertEquals(1, checksOf(user).size());
    }

    @Test
    public void timeLeftShowsTheRealNamePageAndTheTimerChecksAgainWhenItIsUsed() throws Exception {
        // A non-zero allowance leads to the real-name page and a running timer. reset restores
        // ALLOWANCE afterwards.
        server().allowance = 60;
        final SdkUserInfo user = login(sdk, activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog page = ShadowDialog.getLatestDialog();
        // The page's WebView is the first child of the dialog's content view.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AddicationUrl.ADDICATION_WEB_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getJavascriptInterface(CommonJsInterface.INTERFACE_NAME) instanceof CommonJsInterface);
        assertNotNull(AddictionManager.getInstance().timer);
        // The first check sends online_time 0. The timer's next check, which the wait below
        // expects, sends 60, the allowance set above.
        assertEquals("0", checksOf(user).get(0).get("online_time"));

        waitFor(() -> checksOf(user).size() == 2);
        assertEquals("60", checksOf(user).get(1).get("online_time"));
    }

    @Test
    public void noTimeLeftTellsTheUserAndLogsOut() throws Exception {
        // With a zero allowance the user gets a toast, is logged out, and is blocked from logging
        // in again.
        server().allowance = 0;
        login(sdk, activity);
        // logouts is filled by the recorder set in setUp, so this waits for the forced logout.
        waitFor(() -> !logouts.isEmpty());

        assertEquals("logout ok", logouts.get(0));
        assertEquals("您今日的游戏时间已用完", ShadowToast.getTextOfLatestToast());
        assertTrue(AddictionManager.getInstance().isPreventLogin);
        assertFalse(sdk.isSecondLoginSuccess());
        assertNull(AddictionManager.getInstance().timer);
    }

    @Test
    public void stopReportsThePlayStateOnlyWhileLoggedIn() throws Exception {
        // Counted before any login. onStop while logged out must add no check, and settle gives a
        // wrong check time to appear.
        int checks = server().requests("userCenter/userAntiCheck").size();
        sdk.onStop(activity);
        settle();
        assertEquals(checks, server().requests("userCenter/userAntiCheck").size());

        final SdkUserInfo user = login(sdk, activity);
        // The login's own first check is awaited first, so the second check can be tied to onStop.
        waitFor(() -> checksOf(user).size() == 1);
        sdk.onStop(activity);
        waitFor(() -> checksOf(user).size() == 2);
    }
}
