/*
 * Static helpers for byte work: validating and comparing array ranges, reversing the byte order of
 * primitives, and rethrowing any Throwable without declaring it.
 */
package unnamed;

import java.nio.charset.Charset;

public final class ByteUtil {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        // OR-ing offset and count gives a negative value when either one is negative, and
        // subtracting instead of adding avoids overflow. For example, length 10, offset 4 and
        // count 7 throw, because 10 - 4 < 7.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", arrayLength, offset, count));
        }
    }

    /**
     * The exception escapes unchecked from sneakyThrow; the catch only receives the same throwable
     * and rethrows it.
     */
    public static void throwUnchecked(final Throwable t) {
        try {
            sneakyThrow(t);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Performs no bounds checks, so the caller must make sure both ranges fit; a byteCount of 0
     * returns true.
     */
    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }

    public static int reverseInt(int i) {
        // For example, 0x11223344 becomes 0x44332211; the >>> shifts avoid sign extension.
        return ((i << 24) & 0xff000000)
                | ((i << 8) & 0x00ff0000)
                | ((i >>> 8) & 0x0000ff00)
                | ((i >>> 24) & 0x000000ff)
                ;
    }
    /**
     * Returns {@code value} with its byte order reversed.
     */
    public static long reverseLong(long value) {
        return ((value << 56) & 0xff00000000000000L) |
                ((value << 40) & 0x00ff000000000000L) |
                ((value << 24) & 0x0000ff0000000000L) |
                ((value << 8) & 0x000000ff00000000L) |
                ((value >>> 8) & 0x00000000ff000000L) |
                ((value >>> 24) & 0x0000000000ff0000L) |
                ((value >>> 40) & 0x000000000000ff00L) |
                ((value >>> 56) & 0x00000000000000ffL);
    }

    /**
     * Returns {@code value} with its byte order reversed.
     */
    public static short reverseShort(short value) {
        // For example, 0x1234 becomes 0x3412.
        return (short) (((value & 0xff) << 8) | ((value & 0xff00) >>> 8));
    }


}
