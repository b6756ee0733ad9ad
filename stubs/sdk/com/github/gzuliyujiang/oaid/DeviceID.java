/*
 * STAND-IN for the OAID library, which is not served by our registries and reads the advertising
 * id from the phone maker's service. This one answers with the id the device itself gives
 * (Settings.Secure.ANDROID_ID), and with an error when there is none.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public final class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        // Returns ANDROID_ID; the OAID library instead reads the maker's advertising id.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            getter.onOAIDGetError(new IllegalStateException("the device gives no id"));
        } else {
            getter.onOAIDGetComplete(id);
        }
    }
}
