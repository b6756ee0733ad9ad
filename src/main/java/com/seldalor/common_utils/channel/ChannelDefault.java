/*
 * Supplies the fallback channel. A flag is read once through XmlUtil, using "-1" as the
 * not-yet-read marker. If the flag equals "1", the fixed name "dlhm_default" is returned.
 * Otherwise a stored constant is Base64-decoded, each char is XORed with 'A', and the result is
 * cached for later calls.
 */
package com.seldalor.common_utils.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.seldalor.common_utils.XmlUtil;

public class ChannelDefault {
    private static final char S_XOR_KEY = 'A';
    private static final String OLD_DEFAULT_WM = "JSAtIC8eJSQnIDQtNQ==";
    private static String mOldDefaultWm;
    private static String mUserNewDefaultWM = "-1";
    private static final String NEW_DEFAULT_WM = "dlhm_default";
    private static final String USE_NEW_DEFAULT_WM = "USE_NEW_DEFAULT_WM";

    public static String getDefaultChannel(Context context){
        if(TextUtils.equals(mUserNewDefaultWM,"-1")){
            // If XmlUtil returns null, the field no longer equals "-1", so the lookup is not
            // repeated.
            mUserNewDefaultWM = XmlUtil.getStringValue(context,USE_NEW_DEFAULT_WM);
        }
        if(TextUtils.equals(mUserNewDefaultWM,"1")){
            return NEW_DEFAULT_WM;
        }
        if(mOldDefaultWm == null){
            mOldDefaultWm = xorWithKey(new String(Base64.decode(OLD_DEFAULT_WM,Base64.NO_WRAP)), S_XOR_KEY);
        }
        return mOldDefaultWm;
    }

    /**
     * Flips each char against the key. XOR with the same key undoes itself, e.g. 'a' (0x61) ^ 'A'
     * (0x41) = 0x20, and 0x20 ^ 0x41 = 'a'. An empty string returns "".
     */
    public static String xorWithKey(String text, char key) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key;
        }
        return new String(chars);
    }
}
