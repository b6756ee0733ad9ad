/*
 * Checks what the SDK reports to the test server. Failed network calls become elogs typed by how
 * they failed, and an elog that itself fails is not reported again. Lifecycle calls become
 * statistic events, and the device-debug switch turns debug logging on. Reports arrive
 * asynchronously, so the tests poll the server's recorded requests with waitFor.
 */
package com.seldalor.netmonitor;

import static com.evdelix.evdelix_ucnew.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.evdelix.channel_base.constants.UrlConstants;
import com.evdelix.evdelix_ucnew.UcUnionSdk;
import com.ralretec.union.common.network.NetworkClient;
import com.seldalor.common_device.logic.StaticInfo;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.dlhm_logcatcol.LogCollector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetMonitorTest {
    private Activity activity;
    private UcUnionSdk sdk;

    @Before
    public void setUp() throws Exception {
        reset();
        activity = activity();
        sdk = start(activity);
    }

    /** The types of the elogs whose info is text, or JSON holding the URL text (with '/' escaped). */
    private static List<String> elogsAbout(String text) {
        List<String> found = new ArrayList<>();
        for (Map<String, String> log : server().requests("log/elog")) {
            String info = log.get("info");
            if (info.equals(text) || info.contains("\"url\":\"" + text.replace("/", "\\/") + "\"")) {
                // Types are collected in request order, so a one-entry list printed as
                // "[response]" means the failure was reported exactly once.
                found.add(log.get("type"));
            }
        }
        return found;
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (Map<String, String> event : server().requests("statistic/event")) {
            // Event and data are joined by a space, so an event with empty data reads as "onStart
            // " with a trailing space.
            events.add(event.get("event") + " " + event.get("data"));
        }
        return events;
    }

    @Test
    public void failedRepliesAndRequestsAreReportedOnce() throws Exception {
        // nanoTime makes each URL unique, so elogs left by other tests never match it.
        final String refused = UrlConstants.HOST + "missing/" + System.nanoTime();
        // the API host of the settings, on a port where nothing listens
        final String unreachable = "http://" + URI.create(UrlConstants.HOST).getHost() + ":1/" + System.nanoTime();
        NetworkClient.getInstance().post(refused, null, null);
        NetworkClient.getInstance().post(unreachable, null, null);
        waitFor(() -> !elogsAbout(refused).isEmpty() && !elogsAbout(unreachable).isEmpty());
        // settle() after the wait leaves time for any second report to arrive, so the single-entry
        // assertions below can catch duplicates.
        settle();

        assertEquals("[response]", elogsAbout(refused).toString());
        assertEquals("[exception]", elogsAbout(unreachable).toString());
    }

    @Test
    public void aFailingElogIsNotReported() throws Exception {
        final String marker = "marker-" + System.nanoTime();
        // With an empty tag the server answers code 1003. The check below shows that this failure
        // does not cause a new elog about the elog URL itself.
        NetMonitor.getInstance().reportElog("", "js_error", marker);
        waitFor(() -> !elogsAbout(marker).isEmpty());
        settle();

        assertEquals(1, elogsAbout(marker).size());
        assertTrue(elogsAbout(UrlConstants.E_LOG_URL).isEmpty());
    }

    @Test
    public void lifecycleCallsReachTheStatistics() throws Exception {
        sdk.onStart(activity);
        sdk.onStop(activity);
        sdk.uploadUserData(activity, new JSONObject().put("role_id", "r9"));
        sdk.onActivityResult(7, Activity.RESULT_OK, null);
        // Only the last call's event is awaited, so the other assertions need the earlier events
        // to be recorded by then. A result_code of -1 is Activity.RESULT_OK.
        waitFor(() -> events().contains("onActivityResult {\"request_code\":7,\"result_code\":-1}"));

        List<String> events = events();
        assertTrue(events.contains("onStart "));
        assertTrue(events.contains("onStop "));
        assertTrue(events.contains("uploadUserData {\"role_id\":\"r9\"}"));
    }

    @Test
    public void theDeviceDebugSwitchTurnsDebugLoggingOn() throws Exception {
        HmLogUtils.setDebug(false);
        // The server answers the switch closed for a device it was not told about, so the debug
        // line logs nothing. After openDebug it answers open, and logging starts.
        LogCollector.getInstance().registerAssemble(UrlConstants.OPEN_DEVICE_DEBUG_URL);
        settle();
        HmLogUtils.d("closed");
        assertTrue(ShadowLog.getLogsForTag("HmLogUtils").isEmpty());

        server().openDebug(StaticInfo.getDeviceUUID(activity));
        LogCollector.getInstance().registerAssemble(UrlConstants.OPEN_DEVICE_DEBUG_URL);
        waitFor(() -> !ShadowLog.getLogsForTag("HmLogUtils").isEmpty());
        // Puts the static debug flag back, so later tests start with it off.
        HmLogUtils.setDebug(false);
    }
}
