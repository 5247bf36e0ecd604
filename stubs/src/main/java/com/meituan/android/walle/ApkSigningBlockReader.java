// Stand-in helper shared by the Walle (com.meituan.android.walle) and VasDolly
// (com.tencent.vasdolly) replacements: reads one id-value pair of the APK Signing Block.
package com.meituan.android.walle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Finds the APK Signing Block (the block that ends with "APK Sig Block 42" right before the
 * central directory) and returns the value stored under an id, or null.
 */
public final class ApkSigningBlockReader {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private ApkSigningBlockReader() {
    }

    /**
     * @return the value bytes stored under {@code id}, or null when the file cannot be read, has
     * no signing block, or the block holds no such id.
     */
    public static byte[] readValue(File apk, int id) {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(apk, "r");
            long cdOffset = findCentralDirectoryOffset(file);
            if (cdOffset < 32) {
                return null;
            }
            // Footer: uint64 block size, then the 16-byte magic.
            ByteBuffer footer = read(file, cdOffset - 24, 24);
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
                return null;
            }
            long sizeInFooter = footer.getLong(0);
            long blockStart = cdOffset - sizeInFooter - 8;
            if (sizeInFooter < 24 || sizeInFooter > Integer.MAX_VALUE - 8 || blockStart < 0) {
                return null;
            }
            ByteBuffer block = read(file, blockStart, (int) (sizeInFooter + 8));
            if (block.getLong(0) != sizeInFooter) {
                return null;
            }
            // Pairs lie between the leading size field and the footer.
            int pos = 8;
            int end = block.capacity() - 24;
            while (pos + 12 <= end) {
                long pairLength = block.getLong(pos);
                if (pairLength < 4 || pairLength > end - pos - 8) {
                    return null;
                }
                int pairId = block.getInt(pos + 8);
                if (pairId == id) {
                    byte[] value = new byte[(int) pairLength - 4];
                    block.position(pos + 12);
                    block.get(value);
                    return value;
                }
                pos += 8 + (int) pairLength;
            }
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    private static long findCentralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return -1;
        }
        // The EOCD record is followed by a comment of at most 65535 bytes.
        int tailSize = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(file, length - tailSize, tailSize);
        for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE
                    && (tail.getShort(i + 20) & 0xffff) == tailSize - EOCD_MIN_SIZE - i) {
                return tail.getInt(i + 16) & 0xffffffffL;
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
