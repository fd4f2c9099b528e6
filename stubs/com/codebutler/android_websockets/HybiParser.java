// Stand-in for android-websockets' frame codec (com.codebutler.android_websockets), which no registry serves.
// The game builds WebSocket frames with it (frame) and hands them to WebSocketClient.sendFrame(byte[]), which
// decodes them again and sends their content through okhttp3's WebSocket (okhttp frames and masks what goes
// on the wire).
package com.codebutler.android_websockets;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class HybiParser {

    public static final int OP_TEXT = 1;
    public static final int OP_BINARY = 2;
    public static final int OP_CLOSE = 8;

    /**
     * Builds an RFC 6455 frame (final, unmasked) of the given opcode whose payload is the UTF-8 text;
     * an errorCode above 0 is put before the text as a 2-byte status code (close frames).
     */
    public byte[] frame(String data, int opcode, int errorCode) {
        return frame(data.getBytes(StandardCharsets.UTF_8), opcode, errorCode);
    }

    static byte[] frame(byte[] data, int opcode, int errorCode) {
        int insert = errorCode > 0 ? 2 : 0;
        int length = data.length + insert;
        ByteArrayOutputStream out = new ByteArrayOutputStream(length + 10);
        out.write(0x80 | (opcode & 0x0F));
        if (length <= 125) {
            out.write(length);
        } else if (length <= 0xFFFF) {
            out.write(126);
            out.write(length >>> 8);
            out.write(length);
        } else {
            out.write(127);
            for (int shift = 56; shift >= 0; shift -= 8) {
                out.write((int) (((long) length) >>> shift));
            }
        }
        if (errorCode > 0) {
            out.write(errorCode >>> 8);
            out.write(errorCode);
        }
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    /** Opcode of a frame. */
    static int opcode(byte[] frame) {
        return frame[0] & 0x0F;
    }

    /** Payload of a frame (unmasked if it carries a mask). */
    static byte[] payload(byte[] frame) {
        boolean masked = (frame[1] & 0x80) != 0;
        long length = frame[1] & 0x7F;
        int offset = 2;
        if (length == 126) {
            length = ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF);
            offset = 4;
        } else if (length == 127) {
            length = 0;
            for (int k = 0; k < 8; k++) {
                length = (length << 8) | (frame[2 + k] & 0xFF);
            }
            offset = 10;
        }
        byte[] mask = null;
        if (masked) {
            mask = new byte[] { frame[offset], frame[offset + 1], frame[offset + 2], frame[offset + 3] };
            offset += 4;
        }
        byte[] payload = new byte[(int) length];
        for (int k = 0; k < payload.length; k++) {
            payload[k] = masked ? (byte) (frame[offset + k] ^ mask[k % 4]) : frame[offset + k];
        }
        return payload;
    }
}
