/*
 * Robolectric tests of the device and permission helpers. They cover PermissionUtils requests and
 * their results routed through the SDK, the rationale dialog, the IMEI switch read from assets,
 * emulator detection and its saved answer, the OAID kept once known, the user and system app
 * lists, and the request parameter groups. Some helpers keep results in static fields or
 * preferences, so a test clears that state where it matters, as the app list test does through
 * reflection.
 */
package com.seldalor.common_device;

import static android.Manifest.permission.READ_PHONE_STATE;
import static com.evdelix.evdelix_ucnew.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;

import com.evdelix.channel_base.interfaces.OnPermissionCallback;
import com.evdelix.channel_base.utils.PermissionSwitchUtil;
import com.evdelix.channel_base.utils.PermissionUtils;
import com.evdelix.evdelix_ucnew.UcUnionSdk;
import com.seldalor.common_device.common.OaidManage;
import com.seldalor.common_device.common.applist.AppInfo;
import com.seldalor.common_device.common.applist.ApplicationUtils;
import com.seldalor.common_device.logic.StaticInfo;
import com.seldalor.common_device.simulator.SimulatorUtils;
import com.seldalor.common_utils.PreferenceUtil;
import com.seldalor.http_common.utils.ParamsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private final List<String> results = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void permissionRequestsAndTheirResults() {
        Activity activity = activity();
        UcUnionSdk sdk = start(activity);
        String[] permissions = {READ_PHONE_STATE};
        // Records the request code and the grants array. Arrays.toString prints null when no array
        // is given.
        OnPermissionCallback callback = (code, asked, grants) -> results.add(code + " " + Arrays.toString(grants));

        PermissionUtils.requestPermissions(activity, permissions, callback);
        // Requests go out with the fixed request code 262626.
        assertEquals(262626, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A result under another request code is ignored, so nothing is recorded.
        sdk.onRequestPermissionsResult(1, permissions, new int[]{0});
        assertTrue(results.isEmpty());
        // The matching code passes the denied grant (-1) on to the callback.
        sdk.onRequestPermissionsResult(262626, permissions, new int[]{-1});
        assertEquals("262626 [-1]", results.get(0));

        // True only when every grant is 0. A single -1 makes it false.
        assertFalse(PermissionUtils.checkPermissionResult(new int[]{0, -1}));
        assertTrue(PermissionUtils.checkPermissionResult(new int[]{0, 0}));
        // Follows the package manager: false until the shadow is told to show a rationale.
        assertFalse(PermissionUtils.shouldShowRequestPermissionsRationale(activity, permissions));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        assertTrue(PermissionUtils.shouldShowRequestPermissionsRationale(activity, permissions));

        // With the permission already granted, the callback runs at once with no grants array, so
        // "262626 null" is recorded without any wait.
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        PermissionUtils.requestPermissions(activity, permissions, callback);
        assertEquals("262626 null", results.get(1));
    }

    @Test
    public void theRationaleDialogAsksForThePermissionAgain() {
        Activity activity = activity();
        PermissionUtils.showPermissionRationale(activity, "读取设备信息用于账号安全", READ_PHONE_STATE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("读取设备信息用于账号安全", shadowOf(dialog).getMessage());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(262626, request.requestCode);
        assertArrayEquals(new String[]{READ_PHONE_STATE}, request.requestedPermissions);
    }

    @Test
    public void theImeiIsReadOnlyWhenTheSwitchIsOn() throws Exception {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("861234567890123");
        // With the app's own assets the switch reads as off, so getIMEI returns an empty string
        // even though the permission is granted and an IMEI is set.
        assertFalse(PermissionSwitchUtil.imeiPermissionSwitch(app));
        assertEquals("", StaticInfo.getIMEI(app));

        // An AssetManager built by reflection holds no assets. The wrapper hands it out, and with
        // it the switch reads as on.
        final AssetManager noAssets = AssetManager.class.getDeclaredConstructor().newInstance();
        Context withoutSwitchFile = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return noAssets;
            }
        };
        assertTrue(PermissionSwitchUtil.imeiPermissionSwitch(withoutSwitchFile));
        assertEquals("861234567890123", StaticInfo.getIMEI(withoutSwitchFile));
        // With the switch on, a denied permission still gives an empty IMEI.
        shadowOf(app).denyPermissions(READ_PHONE_STATE);
        assertEquals("", StaticInfo.getIMEI(withoutSwitchFile));
    }

    @Test
    public void anEmulatorIsDetectedAndTheAnswerKept() {
        // An emulator-like fingerprint is detected as a simulator.
        ShadowBuild.setFingerprint("generic/sdk_phone_x86/generic_x86:15/AP3A/1:user/release-keys");
        assertTrue(SimulatorUtils.isSimulator(app));
        // A device fingerprint still gives true, because the first answer is saved in preferences
        // under DEVICE_IS_SIMULATOR and reused.
        ShadowBuild.setFingerprint("google/oriole/oriole:15/AP3A/1:user/release-keys");
        assertTrue(SimulatorUtils.isSimulator(app));
        // Overwriting the saved answer makes the check run again on the current fingerprint, which
        // now gives false.
        PreferenceUtil.putString(app, "DEVICE_IS_SIMULATOR", "");
        assertFalse(SimulatorUtils.isSimulator(app));
    }

    @Test
    public void theOaidIsKeptOnceTheLibraryGivesOne() {
        // Recorded in order: an empty value before ANDROID_ID is set, then a1b2c3, then a1b2c3
        // again after the id changes to ffff, because the first value obtained is kept.
        OaidManage.initOaid(app, results::add);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        OaidManage.initOaid(app, results::add);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ffff");
        OaidManage.initOaid(app, results::add);
        assertEquals("[, a1b2c3, a1b2c3]", results.toString());
    }

    /**
     * Installs a package in the shadow package manager with the given flags. launcher adds a
     * MAIN/LAUNCHER activity, so the app counts as launchable.
     */
    private void install(String packageName, int flags, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        // a styled label, as a label resource with markup gives
        info.applicationInfo.nonLocalizedLabel = Html.fromHtml("<b>" + packageName + "</b>", 0);
        shadowOf(app.getPackageManager()).installPackage(info);
        if (launcher) {
            // The component name is the package plus ".Main", so every launcher app gets its own
            // activity.
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    private static HashSet<String> names(List<AppInfo> apps) {
        HashSet<String> names = new HashSet<>();
        // Collects package names into a set, so the order of the lists does not matter.
        for (AppInfo app : apps) {
            names.add(app.getPackageName());
        }
        return names;
    }

    @Test
    public void appListsSeparateUserAppsFromLauncherSystemApps() throws Exception {
        // The system app list is cached in a static field. Clearing it by reflection makes this
        // test see the packages installed below and not an earlier result.
        Field cache = ApplicationUtils.class.getDeclaredField("systemAppInfos");
        cache.setAccessible(true);
        cache.set(null, null);
        install("com.game.one", 0, true);
        install("com.android.clock", ApplicationInfo.FLAG_SYSTEM, true);
        install("com.android.hidden", ApplicationInfo.FLAG_SYSTEM, false);

        // User apps are those without FLAG_SYSTEM. System apps need FLAG_SYSTEM and a launcher
        // activity, so com.android.hidden appears in neither list.
        HashSet<String> user = names(ApplicationUtils.getPackageInfo(app));
        assertTrue(user.contains("com.game.one"));
        assertFalse(user.contains("com.android.clock") || user.contains("com.android.hidden"));
        assertEquals(new HashSet<>(Arrays.asList("com.android.clock")), names(ApplicationUtils.getSystemAppInfo(app)));
    }

    @Test
    public void requestParamsCarryTheAppAndTheDevice() {
        Activity activity = activity();
        start(activity);
        // appId comes from the manifest (10001), deviceId is the device UUID, and
        // application_version is the package's version code, 3.
        Map<String, Object> debug = ParamsUtils.getDebugInfo(activity);
        assertEquals("10001", debug.get("appId"));
        assertEquals(StaticInfo.getDeviceUUID(activity), debug.get("deviceId"));
        assertEquals(3, debug.get("application_version"));

        Map<String, Object> common = ParamsUtils.getCommonParams();
        // Exactly five groups, each a nested map, so a group added or removed fails the test.
        // channel_platform and game carry the same keys that BHttpUtil.getChannelPlatform and
        // getGameInfo put.
        assertEquals(new HashSet<>(Arrays.asList("other", "channel_platform", "game", "device", "role")), common.keySet());
        assertEquals("10001", ((Map<?, ?>) common.get("channel_platform")).get("app_id"));
        assertEquals("com.evdelix.example", ((Map<?, ?>) common.get("game")).get("package_name"));
        assertEquals(StaticInfo.getDeviceUUID(activity), ((Map<?, ?>) common.get("device")).get("device_id"));
    }
}
