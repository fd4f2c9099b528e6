/*
 * Runs the startup database step off the UI thread. It reports progress, downloads a newer
 * database when the server version needs one, records that version, loads the database into memory
 * and then hands off to the callback. Any failure, an interrupted download included, calls the
 * loader's UI callback instead, so exactly one of the two callbacks runs.
 */
package unnamed;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;

public class DatabaseSetupThread extends Thread {
	public final MapStartupController loader;
	public final String serverVersion;
	public final WorkDoneCallback callback;

	public DatabaseSetupThread(MapStartupController loader, String serverVersion, WorkDoneCallback callback) {
		this.loader = loader;
		this.serverVersion = serverVersion;
		this.callback = callback;
	}

	@Override
	public void run() {
		CommonUtils.reportError("Set up database");
		MapStartupController.relayProgress(loader, 20);
		// If the database is out of date, download the new version.
		if (DatabaseChecker.needsUpdate(serverVersion)) {
			MapStartupController.setLoginStarted(loader, true);
			// Stays false if the download is interrupted, so an interruption is handled like a
			// failed download.
			boolean downloadSuccess = false;
			try {
				TimingProfiler.addEntry(new TimingProfiler.TimingEntry("Download database"));
				downloadSuccess = DatabaseDownloader.download(serverVersion, RPGPlusApplication.getCerodDatabase);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!downloadSuccess) {
				loader.runOnUiCallback();
				// The timing total is recorded on every exit path, this early return included.
				TimingProfiler.addThreadTotal();
				return;
			}
		}
		// Database is up to date
		RPGPlusApplication.serverDatabaseVersion = serverVersion;

		// Read the database from disk into memory
		if (!RPGPlusApplication.loadDatabase()) {
			loader.runOnUiCallback();
		} else {
			// Progress moves from 20 to 30 only after loading succeeds.
			MapStartupController.relayProgress(loader, 30);
			callback.onWorkDone();
		}
		TimingProfiler.addThreadTotal();
	}
}
