/*
 * Reads assets and streams as UTF-8 text.
 */
package com.seldalor.common_utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetsUtil {

    /**
     * The asset's text in UTF-8, or null when it can't be read.
     */
    public static String readAssetsFile(Context context, String fileName) {
        // Closes the asset even when reading fails; a missing file or a read error is logged and
        // gives null.
        try (InputStream in = context.getAssets().open(fileName)) {
            return readText(in);
        } catch (Exception e) {
            HmLogUtils.e("readAssetsFile " + fileName + " failed: " + e);
            return null;
        }
    }

    /**
     * The rest of the stream as UTF-8 text.
     */
    public static String readText(InputStream in) throws IOException {
        // The stream is left open, because the caller owns it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Decoding once at the end keeps a multi-byte character that is split across two 4096-byte
        // reads intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
