package jp.talveren.networksdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

/**
 * Packs text for the server log: the UTF-8 bytes are bzip2-compressed and the result is sent as
 * Base64 text on one line.
 */
public final class BZip2Util {

    private BZip2Util() {
    }

    public static String compressAndEncode(String message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BZip2CompressorOutputStream out = new BZip2CompressorOutputStream(bytes);
        try {
            out.write(message.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
