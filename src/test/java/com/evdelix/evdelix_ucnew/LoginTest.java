/*
 * Robolectric tests of UcUnionSdk login and logout. They cover the channel sign-in followed by
 * user/channelLogin on the server, the re-login screen after a cancelled sign-in and its manifest
 * switch, a repeated logout, and a second login call made right after the first. Each test resets
 * shared state in setUp and starts a new SDK on a new Activity.
 */
package com.evdelix.evdelix_ucnew;

import static com.evdelix.evdelix_ucnew.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.play.ChannelPayManager;
import com.evdelix.channel_base.ui.FullscreenTransparentDialog;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.dlhm_base.BaseSdkInfo;
import com.standin.ucchannel.UcChannelSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void loginSignsInTwiceAndKeepsTheUser() throws Exception {
        Activity activity = activity();
        UcUnionSdk sdk = start(activity);
        SdkUserInfo user = login(sdk, activity);

        List<Map<String, String>> logins = server().requests("user/channelLogin");
        // The sid sent in the latest channelLogin request. The test expects the access token to be
        // "at-" plus this sid, so sid s1 gives at-s1.
        String sid = logins.get(logins.size() - 1).get("sid");
        assertTrue(sdk.isSecondLoginSuccess());
        assertTrue(BaseSdkInfo.getInstance().isLogin());
        assertEquals("at-" + sid, user.getAccess_token());
        assertEquals("10001", user.getUnion_app_id());
        // Login also fills ChannelPayManager's login info, with the sid as plat_user_id and the
        // union user id as game_user_id.
        UnionLoginInfo loginInfo = ChannelPayManager.getInstance().getLoginInfo();
        assertEquals(sid, loginInfo.getPlat_user_id());
        assertEquals(user.getUnion_user_id(), loginInfo.getGame_user_id());
    }

    @Test
    public void cancelledSignInShowsTheReLoginScreenWhoseTapLogsInAgain() throws Exception {
        Activity activity = activity();
        UcUnionSdk sdk = start(activity);
        // Only the next channel sign-in is cancelled, so the login started by tapping the screen
        // goes through.
        UcChannelSignIn.cancelNextSignIn();
        sdk.login(activity, recorder(results, "login"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FullscreenTransparentDialog);
        // No callback has run yet: the cancel is held back while the re-login screen shows.
        assertTrue(results.isEmpty());

        // Tapping the dialog's single content child closes it and starts a new login that reports
        // to the same callback.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> results.contains("login ok"));
        assertTrue(sdk.isSecondLoginSuccess());
    }

    @Test
    public void cancelledSignInFailsWhenTheReLoginScreenIsOff() throws Exception {
        // Turns the re-login screen off in the example package's meta-data, before the Activity
        // and the SDK are created.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.evdelix.example").applicationInfo.metaData
                .putBoolean("login_cancel_show_transparent_dialog", false);
        Activity activity = activity();
        UcUnionSdk sdk = start(activity);
        UcChannelSignIn.cancelNextSignIn();
        sdk.login(activity, recorder(results, "login"));
        waitFor(() -> !results.isEmpty());
        // The cancel then reaches the callback directly, as code -1 with the cancel message.
        assertEquals("login -1 取消登录", results.get(0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void logoutSucceedsOnceThenAsksForALogin() throws Exception {
        Activity activity = activity();
        UcUnionSdk sdk = start(activity);
        sdk.setLogoutCallBack(recorder(results, "logout"));
        login(sdk, activity);

        sdk.logout(activity, null);
        sdk.logout(activity, null);
        assertEquals("logout ok", results.get(0));
        // The second logout finds no logged-in user and fails with -1. Both results come through
        // setLogoutCallBack, because logout was passed null.
        assertEquals("logout -1 请先登录", results.get(1));
        assertFalse(BaseSdkInfo.getInstance().isLogin());
        assertFalse(sdk.isSecondLoginSuccess());
    }

    @Test
    public void aSecondLoginRightAfterTheFirstStartsNoSignIn() throws Exception {
        Activity activity = activity();
        UcUnionSdk sdk = start(activity);
        login(sdk, activity);
        int logins = server().requests("user/channelLogin").size();

        // A login call straight after a successful one neither calls back nor sends another
        // channelLogin. settle gives it time to do either.
        sdk.login(activity, recorder(results, "again"));
        settle();
        assertTrue(results.isEmpty());
        assertEquals(logins, server().requests("user/channelLogin").size());
    }
}
