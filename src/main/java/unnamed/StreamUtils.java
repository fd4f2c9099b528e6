/*
 * Closes an input stream, skipping a null stream and swallowing any IOException from close, so
 * cleanup code can call it without its own try/catch.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

// Utility class for closing streams
public class StreamUtils {
    private static final String TAG = StreamUtils.class.getSimpleName();

    public static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            }
            catch (IOException e) {
                // Do nothing
            }
        }
    }
}
