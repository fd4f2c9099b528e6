package unnamed;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.assetloader.cache.DiskCache;

/**
 * class for registering instances of {@link DiskCache}
 */
public class DiskCacheRegistry {

	public final Context context;
	public final AssetIndexManager config;
	/**
	 * Caches keyed by name, in a concurrent map so they can be registered from several threads.
	 * The map starts empty.
	 */
	public final ConcurrentHashMap<String, DiskCache<?>> caches;

	/**
	 * Constructor for DiskCacheRegistry
	 * @param context
	 * @param config
	 */
	public DiskCacheRegistry(Context context, AssetIndexManager config) {
		this.context = context;
		this.config = config;
		this.caches = new ConcurrentHashMap<String, DiskCache<?>>();
	}


}
