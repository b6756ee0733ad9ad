/*
 * STAND-IN for the UC channel's own sign-in SDK, which this module wraps and which is not served
 * here. It shows no screen: every sign-in succeeds on the main thread with a session id it makes,
 * and the user's age when its caller gave one with setUserAge (-1 if not). Only a test's own call
 * to cancelNextSignIn makes the next sign-in answer "cancelled" instead.
 */
package com.standin.ucchannel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class UcChannelSignIn {

    public interface Listener {
        void onSignedIn(String sid, int age);

        void onCancelled();
    }

    private static int sUserAge = -1;
    private static boolean sCancelNext;

    public static void setUserAge(int age) {
        sUserAge = age;
    }

    public static void cancelNextSignIn() {
        sCancelNext = true;
    }

    public static void login(Activity activity, final Listener listener) {
        final boolean cancelled = sCancelNext;
        final int age = sUserAge;
        sCancelNext = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    listener.onCancelled();
                } else {
                    listener.onSignedIn("sid-" + UUID.randomUUID(), age);
                }
            }
        });
    }
}
