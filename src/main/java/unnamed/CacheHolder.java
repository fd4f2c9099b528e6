package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class CacheHolder {

  public static final CacheHolder instance = new CacheHolder();

  public final AtomicReference<RxSchedulers> cache = new AtomicReference<>();

  /** Returns the stored instance, storing the default one first if none is set. */
  public RxSchedulers getCache() {
    if (cache.get() == null) {
      RxSchedulers factory = RxSchedulers.INSTANCE;
      // If two threads race, compareAndSet keeps the first stored value, and both return that.
      cache.compareAndSet(null, factory);
    }
    return cache.get();
  }
}
