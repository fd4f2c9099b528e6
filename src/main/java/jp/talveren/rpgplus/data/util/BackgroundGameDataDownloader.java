/*
 * Records whether the last database download through a background loader service succeeded, and
 * reports that flag to later callers.
 */
package jp.talveren.rpgplus.data.util;

import android.content.Context;
import android.util.Log;

import jp.talveren.rpgplus.game.backgroundloader.BackgroundLoaderService;

import unnamed.DownloadException;
import unnamed.UrlBuilder;

public final class BackgroundGameDataDownloader {
	private static boolean sDownloaded = false;

	/**
	 * Ignores both arguments and returns false until downloadSqlite has run, then that call's
	 * result.
	 */
	public static boolean gameDataIsLoaded(Context context, String plistVersion) {
		return sDownloaded;
	}

	public static boolean downloadSqlite(BackgroundLoaderService service, String plistVersion) throws DownloadException {
		final String url = UrlBuilder.buildDatabaseUrl(plistVersion, "RpgPlusProvider");
		// If building the URL or the download throws DownloadException, this assignment is skipped
		// and the previous result stays.
		sDownloaded = service.downloadDatabase(url);
		Log.d("Database", "finished downloading " + plistVersion + (sDownloaded ? " successfully" : " failed"));
		return sDownloaded;
	}
}
