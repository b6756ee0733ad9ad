/*
 * Helpers shared by all the Robolectric tests here. server() starts one UnionServer on first use,
 * kept in a static field. start runs the SDK's onCreate and init. login blocks until a user comes
 * back. waitFor and settle pump the main looper, because replies are delivered there. reset must
 * open every test, since the server, AddictionManager, the dialogs, the login process and the
 * sign-in age are all static and would otherwise carry over.
 */
package com.evdelix.evdelix_ucnew;

import android.app.Activity;

import com.evdelix.channel_base.addiction.http.AddictionManager;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.ralretec.union.common.network.NetworkClient;
import com.ralretec.union.common.network.interfaces.HttpDispatcherCallback;
import com.ralretec.union.util.UcLoginCallUtil;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.common_utils.XmlUtil;
import com.standin.ucchannel.UcChannelSignIn;
import com.standin.unionserver.UnionServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the union server stand-in on the port of the example manifest's hosts, one per
 * sandbox, and a started, logged-in channel SDK.
 */
public final class TestSupport {
    /**
     * The allowance the server is given by reset. AddictionTest overrides it per test.
     */
    public static final int ALLOWANCE = 3600;
    public static final String KEFU_QQ = "800012345";
    private static UnionServer sServer;

    private static String host() {
        return XmlUtil.getStringValue(RuntimeEnvironment.getApplication(), "DLHM_API_HOST");
    }

    public static UnionServer server() {
        // The server is created once and kept static, so every test in the same sandbox shares it
        // along with its recorded requests.
        if (sServer == null) {
            try {
                sServer = new UnionServer(URI.create(host()).getPort(), ALLOWANCE, KEFU_QQ).start();
            } catch (IOException e) {
                // Rethrown unchecked so that callers need not declare IOException.
                throw new UncheckedIOException(e);
            }
        }
        return sServer;
    }

    /**
     * Resets what outlives a test in static state, after the replies to an earlier test's requests
     * have come (the client sends one request after another).
     */
    public static void reset() throws InterruptedException {
        // Restores the values that tests change on the server: the allowance and the pay check
        // data that PayTest sets.
        server().allowance = ALLOWANCE;
        server().payCheckData = null;
        // Success and failure both set the flag: either reply means every request queued before
        // this one has been answered.
        final AtomicBoolean drained = new AtomicBoolean();
        NetworkClient.getInstance().post(host() + "/v1/statistic/event", null, new HttpDispatcherCallback() {
            @Override
            public void onSuccess(String url, JSONObject res) {
                drained.set(true);
            }

            @Override
            public void onFail(String url, Map<String, Object> params, Exception e) {
                drained.set(true);
            }
        });
        waitFor(drained::get);
        // Static SDK state is cleared only after the drain, so late replies from an earlier test
        // have already landed.
        AddictionManager.getInstance().stop();
        ShadowDialog.reset();
        UcLoginCallUtil.resetLoginProcess();
        // -1 is the default age, which AddictionTest changes with setUserAge(30).
        UcChannelSignIn.setUserAge(-1);
    }

    public static Activity activity() {
        // setup drives the new Activity through create, start and resume.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** onCreate and init, as the game calls them. */
    public static UcUnionSdk start(Activity activity) {
        // The server must be listening before init, because init sends requests to it, such as
        // device/virtualCode.
        server();
        UcUnionSdk sdk = new UcUnionSdk();
        sdk.onCreate(activity);
        sdk.init(activity);
        return sdk;
    }

    public static SdkUserInfo login(UcUnionSdk sdk, Activity activity) throws InterruptedException {
        final AtomicReference<SdkUserInfo> user = new AtomicReference<>();
        sdk.login(activity, new UnionCallBack<SdkUserInfo>() {
            @Override
            public void onSuccess(SdkUserInfo result) {
                user.set(result);
            }

            @Override
            public void onFailure(int errCode, String msgInfo) {
                // Throws instead of recording, so a failed login is never mistaken for a slow one.
                throw new AssertionError("login failed " + errCode + " " + msgInfo);
            }
        });
        // Returns the user given to onSuccess. If no callback comes, waitFor fails with "timed
        // out".
        waitFor(() -> user.get() != null);
        return user.get();
    }

    /** A callback that adds "name ok" or "name code msg" to results. */
    public static UnionCallBack<Object> recorder(final List<String> results, final String name) {
        return new UnionCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                results.add(name + " ok");
            }

            @Override
            public void onFailure(int errCode, String msgInfo) {
                results.add(name + " " + errCode + " " + msgInfo);
            }
        };
    }

    /** Runs the main looper until done, for 10 seconds at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of idling plus a 20 ms sleep make the 10-second cap. The condition is checked
        // before each round, so a condition already met costs no wait.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Checked once more after the loop, because the loop does not say why it ended.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Runs the main looper for a while, for what must not happen. */
    public static void settle() throws InterruptedException {
        // 25 rounds of 20 ms, about half a second. Callers then assert that nothing happened.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
