/*
 * Finds the channel in three steps. findCentralDirectoryOffset scans the file's tail for the ZIP
 * End of Central Directory record and reads where the central directory starts. getChannelByV2
 * then reads the 24-byte footer just before that point (block size and magic) and walks the
 * ID-value pairs until it meets CHANNEL_BLOCK_ID. read does every positioned read little-endian,
 * as both formats store their numbers that way.
 */
package com.seldalor.common_utils.channel.reader;

import com.seldalor.common_utils.HmLogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel that the packaging step writes into the APK Signing Block (v2 signing): the
 * block stands right before the ZIP central directory, ends with the magic "APK Sig Block 42" and
 * holds ID-value pairs (uint64 length, uint32 id, value). The channel is the UTF-8 value of the
 * pair whose id is CHANNEL_BLOCK_ID.
 */
public class ChannelReader {
    /**
     * ID of the channel's ID-value pair in the APK Signing Block: the ASCII bytes "DLHM".
     */
    public static final int CHANNEL_BLOCK_ID = 0x444c484d;

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /**
     * The channel, or null when the file has no signing block or no channel pair, or can't be read.
     */
    public static String getChannelByV2(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long cdOffset = findCentralDirectoryOffset(file);
            // Below 32 there is no room for the smallest block: an 8-byte leading size plus the
            // 24-byte footer.
            if (cdOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(file, cdOffset - 24, 24);
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            // The stored size counts everything after the leading size field, so the pairs begin
            // here. For example, cdOffset 1000 and blockSize 200 put the pairs at 800, and they
            // end at 976, just before the footer.
            long pairsStart = cdOffset - blockSize;
            if (blockSize < 24 || pairsStart < 0) {
                return null;
            }
            ByteBuffer pairs = read(file, pairsStart, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                // length counts the 4-byte id plus the value, so it must be at least 4 and must
                // fit in what remains.
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                // Pairs with other ids are skipped by reading past their values.
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
        } catch (IOException | RuntimeException e) {
            HmLogUtils.e("getChannelByV2 failed: " + e);
        }
        return null;
    }

    /**
     * Central directory offset from the End of Central Directory record, -1 when there is none.
     */
    private static long findCentralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return -1;
        }
        // The record is 22 bytes plus a comment of up to 0xffff bytes, so it lies within this
        // tail.
        int tail = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer buffer = read(file, length - tail, tail);
        for (int i = tail - EOCD_MIN_SIZE; i >= 0; i--) {
            // A match needs the signature and a comment length that reaches exactly to the end of
            // the file, so stray signature bytes elsewhere aren't taken for the record; with no
            // comment, the record starts at tail - 22.
            if (buffer.getInt(i) == EOCD_SIGNATURE && (buffer.getShort(i + 20) & 0xffff) == tail - EOCD_MIN_SIZE - i) {
                return buffer.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
