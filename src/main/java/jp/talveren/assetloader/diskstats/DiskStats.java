package jp.talveren.assetloader.diskstats;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StatFs;

/**
 * Used primarily to determine a device's internal storage available space.
 */
@TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DiskStats {

	/**
	 * Path to the file for StatFs.
	 */
	public String	path;

	/**
	 * Constructor.
	 */
	public DiskStats(String path) {
		this.path = path;
	}

	/**
	 * @return - Number of free megabytes available in |path|, -1 on error.
	 */
	public long getFreeMegabytes() {
		// Stays -1 when no StatFs could be built for the path, so callers must treat a negative
		// result as unknown.
		long freeMb = -1;
		StatFs stats = getStatFs();
		if (stats != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// Dividing by 1L<<20 (1048576) turns 3,145,728 free bytes into 3 MB; partial
				// megabytes are dropped.
				freeMb = (int) (stats.getAvailableBytes() / (1L<<20));
			} else {
				// getAvailableBlocks is deprecated as of API 18.
				freeMb = ((long) stats.getAvailableBlocks() * (long) stats.getBlockSize()) / (1L<<20);
			}
		}
		return freeMb;
	}

	/**
	 * Get a StatFs for the given path.
	 */
	public StatFs getStatFs() {
		// StatFs rejects a path it cannot stat with IllegalArgumentException, which maps to null
		// here.
		try {
			return new StatFs(path);
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}
}
