/*
 * Downloads images for Picasso over OkHttp, optionally backed by an on-disk response cache. load
 * turns the network-policy bit flags into a CacheControl, runs the request synchronously and wraps
 * the body stream with its length and whether it came from cache; shutdown closes that cache.
 */
package unnamed;

import android.net.Uri;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.picasso.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * A {@link Downloader} which uses OkHttp to download images.
 */
public class OkHttpDownloader implements Downloader {

  public final OkHttpClient client;

  /**
   * Create new downloader that uses OkHttp with a response cache in the given directory.
   *
   * @param cacheDir The directory in which the cache should be stored
   * @param maxSize  The desired maximum size of the cache in bytes.
   */
  public OkHttpDownloader(File cacheDir, long maxSize) {
    // If creating the cache throws IOException, the client still works without a cache.
    client = createClient();
    try {
      client.setCache(new Cache(cacheDir, maxSize));
    } catch (IOException ignored) {
    }
  }

  public static OkHttpClient createClient() {
    OkHttpClient client = new OkHttpClient();
    // Timeouts are 15 s to connect and 20 s each for reads and writes.
    client.setConnectTimeout(15000, TimeUnit.MILLISECONDS);
    client.setReadTimeout(20000, TimeUnit.MILLISECONDS);
    client.setWriteTimeout(20000, TimeUnit.MILLISECONDS);
    return client;
  }

  @Override
  public Downloader.Response load(Uri uri, int networkPolicy) {
    try {
      CacheControl cacheControl = null;
      // A policy of 0 sends the request with no CacheControl of its own.
      if (networkPolicy != 0) {
        // Offline-only overrides the other flags, so the response must come from cache.
        if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
          cacheControl = CacheControl.FORCE_CACHE;
        } else {
          CacheControl.Builder builder = new CacheControl.Builder();
          // Each policy's index is a bit mask; flags with both the NO_CACHE and NO_STORE bits set
          // get both directives.
          if ((NetworkPolicy.NO_CACHE.index & networkPolicy) != 0) {
            builder.noCache();
          }
          if ((NetworkPolicy.NO_STORE.index & networkPolicy) != 0) {
            builder.noStore();
          }
          cacheControl = builder.build();
        }
      }

      Request.Builder builder = new Request.Builder().url(uri.toString());
      if (cacheControl != null) {
        builder.cacheControl(cacheControl);
      }

      Response response = client.newCall(builder.build()).execute();
      int responseCode = response.code();
      // Any code of 300 or above is an error, and the body is closed before throwing.
      if (responseCode >= 300) {
        response.body().close();
        throw new Downloader.ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
      }

      boolean fromCache = response.cacheResponse() != null;

      ResponseBody responseBody = response.body();
      return new Downloader.Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    } catch (Throwable thrown) {
      // Every throwable, checked ones from execute included, is rethrown as is without wrapping.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void shutdown() {
    Cache cache = client.getCache();
    if (cache != null) {
      try {
        cache.close();
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * Rethrows the given throwable unchanged, checked or not.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
