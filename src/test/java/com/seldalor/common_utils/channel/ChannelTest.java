/*
 * Checks how the channel and app id are read from the installed APK. Each test builds a small zip,
 * optionally with a META-INF marker entry and a signing block holding one channel pair, and makes
 * it the app's sourceDir. It then reads through ChannelSpecialUtils and SdkUtils. Static caches
 * are cleared by reflection before each install, so every install is read afresh.
 */
package com.seldalor.common_utils.channel;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.evdelix.channel_base.utils.ChannelSpecialUtils;
import com.seldalor.common_utils.ChannelUtils;
import com.seldalor.common_utils.SdkUtils;
import com.seldalor.common_utils.channel.reader.ChannelReader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private Bundle metaData;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // This is the bundle inside the package manager's own package info, so values put here are
        // the meta-data the code under test reads.
        metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        forgetChannel();
    }

    /**
     * These static fields keep earlier results, so without clearing them a second install in one
     * test would be answered from the first. A renamed field makes getDeclaredField throw, which
     * fails setup.
     */
    private static void forgetChannel() throws Exception {
        set(ChannelUtils.class, "channel", null);
        set(ChannelV2Util.class, "mChannelCache", null);
        set(ChannelDefault.class, "mUserNewDefaultWM", "-1");
        set(SdkUtils.class, "sUnionAppId", null);
    }

    /**
     * Only static fields can be set, since the receiver given to Field.set is null; setAccessible
     * reaches private ones.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Installs as the app's APK a zip with the entry (if any) and a signing block with the channel pair (if any). */
    private void installApk(String entry, String blockChannel) throws Exception {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(1);
            if (entry != null) {
                zip.putNextEntry(new ZipEntry(entry));
            }
        }
        byte[] apk = zipBytes.toByteArray();
        if (blockChannel != null) {
            // With no archive comment, the end-of-central-directory record is the last 22 bytes,
            // and its central directory offset lies 16 bytes into it, at length - 6.
            int cdOffset = ByteBuffer.wrap(apk).order(ByteOrder.LITTLE_ENDIAN).getInt(apk.length - 6);
            byte[] value = blockChannel.getBytes(UTF_8);
            // The layout is an 8-byte size, one pair (8-byte length, 4-byte id, value), the size
            // again, then the 16-byte magic, so 44+v bytes. The sizes leave out the first size
            // field (36+v), and the pair length counts id and value (4+v). For "WM_77", v=5 gives
            // 49 bytes, sizes of 41 and a pair length of 9.
            ByteBuffer block = ByteBuffer.allocate(44 + value.length).order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(36 + value.length).putLong(4 + value.length).putInt(ChannelReader.CHANNEL_BLOCK_ID).put(value)
                    .putLong(36 + value.length).put("APK Sig Block 42".getBytes(US_ASCII));
            ByteArrayOutputStream signed = new ByteArrayOutputStream();
            signed.write(apk, 0, cdOffset);
            signed.write(block.array());
            signed.write(apk, cdOffset, apk.length - cdOffset);
            apk = signed.toByteArray();
            // The central directory now starts block.capacity() bytes later, so the end record's
            // offset is moved. The signing block is found as the bytes just before that offset.
            ByteBuffer.wrap(apk).order(ByteOrder.LITTLE_ENDIAN).putInt(apk.length - 6, cdOffset + block.capacity());
        }
        File file = folder.newFile();
        Files.write(file.toPath(), apk);
        app.getApplicationInfo().sourceDir = file.getPath();
    }

    @Test
    public void aMetaInfEntryNamesTheChannel() throws Exception {
        installApk("META-INF/dlhm_channel_abc", null);
        assertEquals("abc", ChannelSpecialUtils.getEvdelixChannelAdId(app));
        assertEquals("10001", SdkUtils.getAppId(app));
    }

    @Test
    public void theSigningBlockNamesTheChannelWhenItHasTheAdPrefix() throws Exception {
        // With dlhm_sign_ver set to v2, a block value carrying the WM_ prefix is returned as it
        // is. A bare "77", even beside a META-INF marker, and an APK with no block both give the
        // default channel.
        metaData.putString("dlhm_sign_ver", "v2");
        installApk(null, "WM_77");
        assertEquals("WM_77", SdkUtils.getWMChannel(app));

        forgetChannel();
        installApk("META-INF/dlhm_channel_abc", "77");
        String withoutPrefix = SdkUtils.getWMChannel(app);
        forgetChannel();
        installApk(null, null);
        String withoutBlock = SdkUtils.getWMChannel(app);
        assertEquals(ChannelDefault.getDefaultChannel(app), withoutPrefix);
        assertEquals(ChannelDefault.getDefaultChannel(app), withoutBlock);
        // Guards against the default being "77", which would hide the raw block value being
        // returned.
        assertNotEquals("77", withoutPrefix);
    }

    @Test
    public void theNewDefaultIsTakenWhenTheSettingAsksForIt() throws Exception {
        metaData.putString("USE_NEW_DEFAULT_WM", "1");
        installApk(null, null);
        assertEquals("dlhm_default", SdkUtils.getWMChannel(app));
    }
}
