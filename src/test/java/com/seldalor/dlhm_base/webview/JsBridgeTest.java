/*
 * Exercises the page-facing object that the real-name dialog's WebView registers as a JavaScript
 * interface, calling its methods directly as page script would. setUp starts the SDK, opens the
 * dialog and takes the object from the WebView shadow. The tests check that user, token, addiction
 * and role data follow login and uploadUserData, and that the parameter getters return JSON. They
 * also check that page actions reach the clipboard, started intents, orientation, toasts and the
 * server.
 */
package com.seldalor.dlhm_base.webview;

import static com.evdelix.evdelix_ucnew.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evdelix.evdelix_ucnew.UcUnionSdk;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.common_device.logic.StaticInfo;
import com.seldalor.common_utils.PreferenceUtil;
import com.seldalor.dlhm_base.AssembleEnter;
import com.standin.ucchannel.UcChannelSignIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private final List<String> logouts = new ArrayList<>();
    private Activity activity;
    private UcUnionSdk sdk;
    private CommonJsInterface js;

    @Before
    public void setUp() throws Exception {
        reset();
        // The sign-in reports age 30 for every login in these tests.
        UcChannelSignIn.setUserAge(30);
        AssembleEnter.share().onLogout();
        activity = activity();
        sdk = start(activity);
        sdk.setLogoutCallBack(recorder(logouts, "logout"));
        sdk.showChannelRealNameUI();
        // Relies on showChannelRealNameUI having shown a dialog whose content view holds the
        // WebView as its first child. With another layout this cast fails before any test runs.
        WebView webView = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The shadow returns the object added under INTERFACE_NAME, so no JavaScript engine is
        // involved in these calls.
        js = (CommonJsInterface) shadowOf(webView).getJavascriptInterface(CommonJsInterface.INTERFACE_NAME);
    }

    @Test
    public void userAndRoleFollowTheLogin() throws Exception {
        // Before any login every getter returns an empty string, not JSON or null.
        assertEquals("", js.getUserInfo());
        assertEquals("", js.getAccess_token());
        assertEquals("", js.getAddicaionInfo());
        assertEquals("", js.getRoleInfo());

        SdkUserInfo user = login(sdk, activity);
        // Role data comes from this upload made after login. role_level is sent as the number 12
        // and read back with getString as "12".
        sdk.uploadUserData(activity, new JSONObject().put("role_id", "r7").put("role_level", 12));
        assertEquals(user.getUnion_user_id(), new JSONObject(js.getUserInfo()).getString("union_user_id"));
        assertEquals(user.getAccess_token(), js.getAccess_token());
        JSONObject addiction = new JSONObject(js.getAddicaionInfo());
        assertEquals(user.getUnion_user_id(), addiction.getString("userId"));
        assertEquals("10001", addiction.getString("appId"));
        assertEquals(user.getAccess_token(), addiction.getString("accessToken"));
        JSONObject role = new JSONObject(js.getRoleInfo());
        assertEquals("r7", role.getString("role_id"));
        assertEquals("12", role.getString("role_level"));
    }

    @Test
    public void paramsAreJsonWithTheAppIdAndDevice() throws Exception {
        String deviceId = StaticInfo.getDeviceUUID(activity);
        assertEquals(deviceId, new JSONObject(js.getDeviceInfo()).getString("device_id"));
        JSONObject debug = new JSONObject(js.getDebugInfo());
        assertEquals("10001", debug.getString("appId"));
        assertEquals(deviceId, debug.getString("deviceId"));
        JSONObject common = new JSONObject(js.getPublicParams());
        assertEquals("10001", common.getJSONObject("channel_platform").getString("app_id"));
        assertEquals(deviceId, common.getJSONObject("device").getString("device_id"));
    }

    @Test
    public void logoutAndForceLogoutLogTheUserOut() throws Exception {
        // Each logout adds one entry to logouts, so the second logout is checked at index 1. Login
        // is repeated because the first logout already ended the session.
        login(sdk, activity);
        js.logout("page logout");
        assertEquals("logout ok", logouts.get(0));
        assertFalse(sdk.isSecondLoginSuccess());

        login(sdk, activity);
        js.forceLogout();
        assertEquals("logout ok", logouts.get(1));
        assertFalse(sdk.isSecondLoginSuccess());
    }

    @Test
    public void pageActionsDoWhatTheySay() throws Exception {
        js.copyText("invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        js.shareGame();
        // getNextStartedActivity removes the intent it returns. So null here means shareGame
        // started nothing, and the next call sees only the browser intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
        js.jumpToBrowser("https://game.example/news");
        assertEquals("https://game.example/news", shadowOf(activity).getNextStartedActivity().getDataString());

        assertEquals(1, js.getOrientation());
        // A requested orientation of 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        js.setOrientation(0);
        assertEquals(0, activity.getRequestedOrientation());

        js.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        js.requestElog("page", "js_error", "boom");
        // The elog reaches the server asynchronously. The wait ends once the server's latest
        // log/elog request carries info "boom".
        waitFor(() -> {
            List<Map<String, String>> logs = server().requests("log/elog");
            return !logs.isEmpty() && "boom".equals(logs.get(logs.size() - 1).get("info"));
        });
    }

    @Test
    public void jumpKefuQQFollowsEachForm() throws Exception {
        // jumpKefuQQ is checked with three stored forms. A bare number opens a chat URI with it as
        // uin, a URL is opened as it is, and "group#556677" first asks in a dialog, then copies
        // the part after '#'. Until the package below has a launcher activity, a bare number only
        // shows a toast.
        PreferenceUtil.putString(activity, "dlhm_kefu_qq", "12345");
        js.jumpKefuQQ();
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Splash");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER activity for this package stays registered for every later call in this
        // test.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, launcher);
        js.jumpKefuQQ();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shadowOf(activity).getNextStartedActivity().getDataString());

        PreferenceUtil.putString(activity, "dlhm_kefu_qq", "https://kefu.example/chat");
        js.jumpKefuQQ();
        assertEquals("https://kefu.example/chat", shadowOf(activity).getNextStartedActivity().getDataString());

        PreferenceUtil.putString(activity, "dlhm_kefu_qq", "group#556677");
        js.jumpKefuQQ();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the clipboard and the started
        // intent are checked.
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("556677", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mobileqq", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }
}
