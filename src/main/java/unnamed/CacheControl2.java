package unnamed;

/**
 * Cache-control flags stored as bit values, so several flags can be combined into one int.
 */
public enum CacheControl2 {
	NO_CACHE(0x1),
	NO_STORE(0x2);

	public final int value;

	private CacheControl2(int value) {
		this.value = value;
	}

	/**
	 * Only the NO_CACHE bit is tested. Example: 0x2 gives true, while 0x1 or 0x3 gives false.
	 */
	public static boolean allowsCache(int cacheControlValue) {
		return (cacheControlValue & NO_CACHE.value) == 0;
	}
}
