package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Logic for getting user id
 */
public class UdidManager {
    /**
     * Used only as a log tag.
     */
    public static final String TAG = "_Y";
    public static final String legacyUdidPath = Environment.getExternalStorageDirectory() + "/lorsarix/crimecity/uuid";
    public static final String udidPath = Environment.getExternalStorageDirectory() + "/lorsarix/uuid";

    public static String getUdid() {
        String udid;
        String prefsKey;
        String diskKey;

        final Context context = RPGPlusApplication.appContext;
        SharedPreferences prefs = context.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", PrefKeys.getSdkVersion());

        // Prefs win over the disk copy. An empty stored value counts as absent.
        prefsKey = prefs.getString("udidOld", null);
        if (null != prefsKey && 0 >= prefsKey.length()) {
            prefsKey = null;
        }

        diskKey = null;
        if (isSdCardMounted()) {
            diskKey = readFirstLine(new File(UdidManager.udidPath));
        }

        if (null != prefsKey) {
            // Make sure the key is saved to the disk
            if (null == diskKey || !diskKey.equals(prefsKey)) {
                saveUdidToSdCard(prefsKey);
            }

            udid = prefsKey;
        } else if (null != diskKey) {
            // Make sure the key is saved to the prefs
            saveUdidToPrefs(diskKey, prefs);

            udid = diskKey;
        } else {
            // Generate a new UDID from device data
            udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String legacyUdid;

            if (isSdCardMounted()) {
                legacyUdid = readFirstLine(new File(legacyUdidPath));

                if (null == legacyUdid) {
                    // This random fallback is not written to legacyUdidPath. Only the hash below
                    // is persisted, to udidPath.
                    legacyUdid = UUID.randomUUID().toString();
                }

                // The id is the Md5Util.hash of ANDROID_ID joined with the legacy value.
                udid = Md5Util.hash(udid + legacyUdid);
            }

            saveUdidToSdCard(udid);
            saveUdidToPrefs(udid, prefs);
        }

        return udid;
    }

    /**
     * True only when external storage is mounted and writable.
     */
    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED) && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return true;
        }
        return false;
    }

    /**
     * Write the given udid to the given preferences.
     *
     * @param udid    the udid to write.
     * @param prefs   the shared prefs for save udid
     * @return true if we wrote the udid successfully, false otherwise.
     */
    public static boolean saveUdidToPrefs(String udid, SharedPreferences prefs) {
        // Up to 5 commits, each failure followed by a 10 ms sleep, so a total failure waits about
        // 50 ms before returning false.
        for (int i = 0; i < 5; i++) {
            if (prefs.edit().putString("udidOld", udid).commit()) {
                return true;
            }
            // Edit didn't succeed. Sleep a bit and try again.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }

        return false;
    }

    /**
     * Write the given udid to an external SD card file.
     *
     * @param udid the udid to write.
     * @return true if we wrote the udid successfully, false otherwise.
     */
    public static boolean saveUdidToSdCard(String udid) {
        if (isSdCardMounted()) {
            File udidFile = new File(udidPath);

            try {
                ItemUtils.ensureNoMediaDir(udidFile);
                FileWriter writer = new FileWriter(udidFile);
                try {
                    writer.write(udid);
                } finally {
                    writer.close();
                }

                return true;
            } catch (IOException e) {
                // Removes whatever was written, so a partial id is not read back later as a valid
                // udid.
                udidFile.delete();
            }
        }
        return false;
    }

    /**
     * Read the first line of the given file.
     *
     * @param file the file to read from.
     * @return a string representing the first line of the file, or null if we failed to read the file.
     */
    public static String readFirstLine(final File file) {
        String result = null;
        BufferedReader reader;

        if (file.exists() && file.canRead()) {
            reader = null;

            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String firstLine = reader.readLine();

                // An empty first line is treated the same as a missing file: null.
                if (null != firstLine && 0 < firstLine.length()) {
                    result = firstLine;
                }
            } catch (IOException e) {
                // An unreadable file counts as having no udid
            } finally {
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return result;
    }

}
