package app.channel.reader.apk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Reads the distribution channel ("cl") written into the installed APK: the channel entry of the
 * APK signing block (id 0x71777777, a JSON object with "channel"), else the zip comment.
 * Returns "" when the APK carries none.
 */
public final class ApkVerifier {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static String cached;

    private ApkVerifier() {
    }

    public static synchronized String readAppCl(Context context) {
        if (cached != null) {
            return cached;
        }
        String channel = "";
        if (context != null && context.getApplicationInfo() != null && context.getApplicationInfo().sourceDir != null) {
            File apk = new File(context.getApplicationInfo().sourceDir);
            if (apk.isFile()) {
                try {
                    channel = readChannel(apk);
                } catch (IOException | RuntimeException ignored) {
                    channel = "";
                }
            }
        }
        cached = channel == null ? "" : channel;
        return cached;
    }

    static String readChannel(File apk) throws IOException {
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try {
            long eocd = findEocd(file);
            if (eocd < 0) {
                return "";
            }
            ByteBuffer eocdBuf = read(file, eocd, (int) (file.length() - eocd));
            long cdOffset = eocdBuf.getInt(16) & 0xffffffffL;
            int commentLength = eocdBuf.getShort(20) & 0xffff;

            String fromBlock = readSigningBlockChannel(file, cdOffset);
            if (!TextUtils.isEmpty(fromBlock)) {
                return fromBlock;
            }
            if (commentLength > 0 && eocdBuf.capacity() >= 22 + commentLength) {
                byte[] comment = new byte[commentLength];
                eocdBuf.position(22);
                eocdBuf.get(comment);
                return new String(comment, UTF8).trim();
            }
            return "";
        } finally {
            file.close();
        }
    }

    private static long findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < 22) {
            return -1;
        }
        int maxComment = (int) Math.min(0xffff, length - 22);
        ByteBuffer tail = read(file, length - 22 - maxComment, 22 + maxComment);
        for (int i = tail.capacity() - 22; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50) {
                return length - 22 - maxComment + i;
            }
        }
        return -1;
    }

    private static String readSigningBlockChannel(RandomAccessFile file, long cdOffset) throws IOException {
        if (cdOffset < 32) {
            return null;
        }
        ByteBuffer footer = read(file, cdOffset - 24, 24);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            return null;
        }
        long blockSize = footer.getLong(0);
        long blockStart = cdOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
            return null;
        }
        ByteBuffer pairs = read(file, blockStart + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            if (pairLength < 4 || pairLength > pairs.remaining()) {
                return null;
            }
            int id = pairs.getInt();
            int valueLength = (int) (pairLength - 4);
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                try {
                    return new JSONObject(new String(value, UTF8)).optString("channel", "");
                } catch (Exception e) {
                    return null;
                }
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
