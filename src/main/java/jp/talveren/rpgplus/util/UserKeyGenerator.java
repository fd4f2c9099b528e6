/*
 * Produces a persistent per-device user key and keeps two copies of it in step: a
 * SharedPreferences entry under udidOld and a file at uuidPath on external storage.
 * generateUserKey prefers the preferences value, then the file, and only when both are absent
 * derives a new key from ANDROID_ID, writing each copy that is missing or differs.
 */
package jp.talveren.rpgplus.util;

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
import java.io.Reader;
import java.util.UUID;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.game.config.SharedPrefsConfig;
import jp.talveren.rpgplus.loader.FileCache;

public class UserKeyGenerator {

	private static final String TAG = UserKeyGenerator.class.getSimpleName();
	private static final String crimeCityUuidPath = Environment.getExternalStorageDirectory() + "/lorsarix/crimecity/uuid";
	private static final String uuidPath = Environment.getExternalStorageDirectory() + "/lorsarix/uuid";
	
	private UserKeyGenerator() {
	}

	/**
	 * Generate a UDID for the user.
	 */
	public static String generateUserKey(Context context) {
		String udid;
		SharedPreferences prefs = context.getSharedPreferences("jp.talveren.rpgplus.sharedprefs",
				SharedPrefsConfig.getSharedPrefsMode());

		// UUID written to prefs
		String prefsUuid = readUdidFromPrefs(prefs);
		// UUID written to file
		String fileUuid = readUdidFromFile();

		if (prefsUuid != null) {
			udid = prefsUuid;

			// update file_uuid since we have a prefs_uuid
			if (fileUuid == null || !fileUuid.equals(prefsUuid)) {
				// The file is rewritten when absent or different, so the preferences value wins
				// any disagreement between the two copies.
				writeUdidFile(udid);
			}
		} else if (fileUuid != null) {
			udid = fileUuid;

			// we have a file_uuid that was missing from prefs_uuid
			saveUdidWithRetry(udid, prefs);
		} else {
			// we have no uuids and first start assuming app was never ran
			String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// deriveKey returns ANDROID_ID unchanged when external storage is not writable, and
			// the equality check below detects and reports that case.
			udid = deriveKey(ANDROID_ID);

			if (udid.equals(ANDROID_ID)) {
				ServerLog.info("", "USING_ANDROID_ID_AS_UDID");
			}

			writeUdidFile(udid);
			saveUdidWithRetry(udid, prefs);
		}

		return udid;
	}

	private static String deriveKey(String androidId) {
		// Hashes ANDROID_ID together with the first line of the crimeCityUuidPath file, or with a
		// random UUID when that line is absent, into 32 hex characters.
		if (isExternalStorageWritable()) {
			File uuidFile = new File(UserKeyGenerator.crimeCityUuidPath);
			String uuid = readFirstLine(uuidFile);

			if (uuid == null) {
				uuid = UUID.randomUUID().toString();
			}

			return Md5Generator.generateMd5(androidId + uuid);
		}

		return androidId;
	}

	private static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as writable; every other state returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// We can read and write the media
			return !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);

		}

		return false;
	}

	private static void saveUdidWithRetry(String uuid, SharedPreferences prefs) {
		int attemptNumber = 0;
		// Makes up to five commit attempts with a 10 ms sleep after each failure; if all fail the
		// preferences stay without the key, and an interrupted sleep is ignored.
		while (attemptNumber < 5) {
			if (writeUdidToPrefs(uuid, prefs)) {
				break;
			}
			attemptNumber++;

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}

	private static boolean writeUdidToPrefs(String uuid, SharedPreferences prefs) {
		return prefs.edit().putString("udidOld", uuid).commit();
	}

	private static boolean writeUdidFile(String uuid) {
		if (isExternalStorageWritable()) {
			File uuidFile = new File(UserKeyGenerator.uuidPath);

			try {
				FileCache.createFileDir(uuidFile);
				FileWriter fileWriter = new FileWriter(uuidFile);

				try {
					fileWriter.write(uuid);
				} finally {
					fileWriter.close();
				}

				return true;
			} catch (IOException e) {
				// Deletes a possibly partial file so that a later read cannot pick up a truncated
				// key, and the method then reports false.
				uuidFile.delete();
			}
		}

		return false;
	}

	private static String readUdidFromPrefs(SharedPreferences prefs) {
		String uuid = prefs.getString("udidOld", null);

		// An empty stored string is treated the same as a missing one.
		if (uuid != null && uuid.length() > 0) {
			return uuid;
		}

		return null;
	}

	private static String readUdidFromFile() {
		if (isExternalStorageWritable()) {
			File uuidFile = new File(UserKeyGenerator.uuidPath);

			return readFirstLine(uuidFile);
		}

		return null;
	}

	private static String readFirstLine(File file) {
		BufferedReader reader = null;

		if (file.exists() && file.canRead()) {
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

				String key = reader.readLine();

				// Only a non-empty first line is returned. A missing, unreadable or empty file, or
				// an IOException, yields null, and the finally still closes the reader on the
				// early return.
				if (key != null && key.length() > 0) {
					return key;
				}
			} catch (IOException e) {
				// do nothing
			} finally {
				closeReader(reader);
			}
		}

		return null;
	}

	private static void closeReader(Reader reader) {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}
}
