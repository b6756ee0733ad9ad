/*
 * Plays the example game end to end inside a Robolectric test run. play starts a local union
 * server on the port of the configured API host, builds the Activity (whose onCreate logs in), and
 * then waits for each result line before calling buy and then logout. waitFor keeps the main
 * looper turning, so the SDK's main-thread callbacks run between polls. main runs the class
 * through JUnitCore, prints each failure's trace, and exits with 0 on success or 1 otherwise.
 */
package com.evdelix.example;

import android.provider.Settings;

import com.evdelix.channel_base.addiction.http.AddictionManager;
import com.seldalor.common_utils.XmlUtil;
import com.standin.ucchannel.UcChannelSignIn;
import com.standin.unionserver.UnionServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Runs the example game under Robolectric against the union server stand-in, as a player would:
 * start the game (it logs in), wait for the anti-addiction answer, buy, log out. Not a test: it
 * is started by its main method (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleGameRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        String host = XmlUtil.getStringValue(RuntimeEnvironment.getApplication(), "DLHM_API_HOST");
        // The server listens on the port taken from DLHM_API_HOST, so the SDK's requests reach it.
        // The host must name its port explicitly, because URI.getPort gives -1 otherwise.
        UnionServer server = new UnionServer(URI.create(host).getPort(), 5400, "group#123456").start();
        try {
            // the device's own id, which the OAID stand-in reads; the channel's user is an adult
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5c1a7e2d9b40f386");
            // An age of 20 is at least 0, so the first second login reports it through
            // HardCoreAddictionManager instead of calling checkIndulge.
            UcChannelSignIn.setUserAge(20);
            final ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            // Login alone is not enough. The anti-addiction answer comes by its own request, and
            // this wait treats 0 as no answer yet; -1 is printed as no limit and any other value
            // as seconds left.
            waitFor(() -> game.lastResult.startsWith("login") && AddictionManager.getInstance().getCanPlayTime() != 0);
            int canPlay = AddictionManager.getInstance().getCanPlayTime();
            System.out.println("anti-addiction: " + (canPlay == -1 ? "adult, no limit (-1)" : canPlay + " seconds left today"));
            game.buy();
            waitFor(() -> game.lastResult.startsWith("pay"));
            game.logout();
            waitFor(() -> game.lastResult.startsWith("logout"));
        } finally {
            // Stops the server even when a wait has thrown.
            server.stop();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Allows at most 500 rounds of 20 ms, about ten seconds plus looper work. Each round first
        // runs the tasks posted to the main looper, which is where NetworkClient delivers results.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Checks the condition once more after the last round, so an answer that arrived in that
        // round still counts.
        if (!done.getAsBoolean()) {
            throw new IllegalStateException("the game did not get its answer in time");
        }
    }
}
