/*
 * Loads an exception-data file named after a UUID from the crash storage directory. The file's
 * bytes are cached in a static map keyed by the UUID string, and the file is then deleted. Read
 * errors are caught, so a bad file is still removed.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ExceptionDataStore {

    /**
     * Entries stay in the map after their file is deleted.
     */
    public static final Map<String, byte[]> cache = new HashMap<>();

    public static void loadAndDeleteFile(UUID id) {
        if (id == null) {
            int logLevel = AppLog.logLevel;
            return;
        }

        File report = getDataFile(id);

        if (report.exists()) {
            // A cached value takes precedence; the file is read only when the cache has no entry
            // for this id.
            byte[] value = cache.get(id.toString());

            if (value == null) {
                File file = getDataFile(id);

                if (file.exists()) {
                    try {
                        // The result of PlaybackStateCompatApi21.b on the file is cast to byte[];
                        // a null result is not cached.
                        value = (byte[]) PlaybackStateCompatApi21.b(file);

                        if (value != null) cache.put(id.toString(), value);
                    } catch (ClassNotFoundException | IOException e) {
                        CommonUtils.newStringBuilder("Cannot access wrapper exception data file ").append(file.getName()).toString();
                        int logLevel = AppLog.logLevel;
                    }
                }
            }

            if (value == null) {
                int logLevel = AppLog.logLevel;
            }

            // The file is deleted whether its data was read, already cached or unreadable.
            report.delete();
        }
    }

    /**
     * The path depends only on the id: the id's string plus ".dat", inside the crash storage
     * directory.
     */
    public static File getDataFile(UUID id) {
        File dir = CrashStorage.getDirectory();
        String fileName = id.toString() + ".dat";
        return new File(dir, fileName);
    }
}
