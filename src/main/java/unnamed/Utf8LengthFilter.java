package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public class Utf8LengthFilter extends InputFilter.LengthFilter {
    public static final String TAG = "EZ";
    public final int maxBytes;

    /**
     * @param maxBytes the maximum number of bytes that this filter will allow.
     */
    public Utf8LengthFilter(int maxBytes) {
        // The 18-character limit applies only in the fallback branch. The UTF-8 path checks
        // against maxBytes instead.
        super(18);
        this.maxBytes = maxBytes;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceString = source.toString();
        String keptSourceString = sourceString.substring(start, end);
        String destString = dest.toString();

        try {
            // Byte length of the part of "dest" before the replaced range.
            final int destElement1ByteLength = destString.substring(0, dstart).getBytes("UTF-8").length;
            // Byte length of the part of "dest" after the replaced range.
            final int destElement2ByteLength = destString.substring(dend).getBytes("UTF-8").length;

            // Bytes left over for the inserted source text.
            int accountBytes = maxBytes - destElement1ByteLength - destElement2ByteLength;

            // When no room is left, the whole insertion is rejected. Existing text is kept even if
            // it is already over maxBytes.
            if (accountBytes <= 0) {
                return "";
            }

            // Chop characters off the end of the source until its byte length fits the remaining budget.
            while (keptSourceString.getBytes("UTF-8").length > accountBytes) {
                // Because the test is >, a budget of 5 bytes keeps at most 5. An empty source
                // skips the loop.
                keptSourceString = keptSourceString.substring(0, keptSourceString.length() - 1);
            }

            // A string is returned even when nothing was trimmed, so the source is always
            // replaced.
            return keptSourceString;
        } catch (UnsupportedEncodingException e) {
            // Fall back to Android's implementation if UTF-8 encoding is not supported on this system.
            return super.filter(source, start, end, dest, dstart, dend);
        }
    }

}
