/*
 * Robolectric test of what start (onCreate, then init) leaves behind: the BaseSdkInfo context and
 * global action, the http and netmonitor modules registered with AssembleEnter, the virtual device
 * code fetched from the server, and the KEFU_QQ config saved to preferences.
 */
package com.evdelix.evdelix_ucnew;

import static com.evdelix.evdelix_ucnew.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.evdelix.channel_base.common.VirtualDeviceCodeManager;
import com.seldalor.base_api.http.IHttpProvider;
import com.seldalor.base_api.netmonitor.INetMonitor;
import com.seldalor.common_device.logic.StaticInfo;
import com.seldalor.common_utils.PreferenceUtil;
import com.seldalor.dlhm_base.AssembleEnter;
import com.seldalor.dlhm_base.BaseSdkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void startWiresTheModulesAndSavesTheServersConfig() throws Exception {
        final Activity activity = activity();
        start(activity);

        assertSame(activity, BaseSdkInfo.getInstance().getContext());
        assertEquals("1.0", BaseSdkInfo.getInstance().getGlobalAction().getSdkVersion());
        // Modules are looked up by the names they registered under. netmonitor_assemble is
        // NetMonitor.ASSEMBLE_NAME.
        assertTrue(AssembleEnter.share().getSystemServiceName("http_assemble") instanceof IHttpProvider);
        assertTrue(AssembleEnter.share().getSystemServiceName("netmonitor_assemble") instanceof INetMonitor);
        // Both values arrive through server replies, so the test waits until both are non-empty
        // before comparing them.
        waitFor(() -> !VirtualDeviceCodeManager.getVirtualCode(activity).isEmpty()
                && !PreferenceUtil.getString(activity, "dlhm_kefu_qq").isEmpty());
        assertEquals(KEFU_QQ, PreferenceUtil.getString(activity, "dlhm_kefu_qq"));
        List<Map<String, String>> asked = server().requests("device/virtualCode");
        // The virtualCode request carries the device UUID as device_id.
        assertEquals(StaticInfo.getDeviceUUID(activity), asked.get(asked.size() - 1).get("device_id"));
        // The global action hands out the same saved code that BHttpUtil.getOthers sends as
        // virtual_code.
        assertEquals(VirtualDeviceCodeManager.getVirtualCode(activity), BaseSdkInfo.getInstance().getGlobalAction().getVirtualCode());
    }
}
