package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.rpgplus.common.model.AssetDescriptor;

/**
 * Downloads assets from the CDN (ASSET_NETWORK_CDN) into the device's asset files.
 */
public class AssetDescriptorFetcher {
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 30000;

    public final AssetPreloader preloader;
    private volatile boolean shutDown = false;
    /** A lock per key being downloaded. */
    private final ConcurrentHashMap<String, Object> downloading = new ConcurrentHashMap<>();

    public AssetDescriptorFetcher(AssetPreloader preloader) {
        this.preloader = preloader;
    }

    /**
     * Downloads the asset with this key and stores it; returns where it was stored, or null when
     * the download or the write failed, or after shutdown(). The asset queue runs up to three tasks
     * of one asset at once: a key is downloaded by one of them at a time, and not again once stored,
     * and its file appears whole (written beside it, then renamed), so that no task reads it half
     * written or while another download truncates it.
     */
    public AssetDescriptor download(String key) {
        if (shutDown) {
            return null;
        }
        synchronized (downloading.computeIfAbsent(key, k -> new Object())) {
            AssetDescriptor stored = preloader.lookup(key);
            return stored != null ? stored : fetchNow(key);
        }
    }

    private AssetDescriptor fetchNow(String key) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            String cdn = ConfigKey.ASSET_NETWORK_CDN.getStringValue();
            String url = cdn.endsWith("/") ? cdn + key : cdn + "/" + key;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            input = connection.getInputStream();
            File target = new File(preloader.getPathOnDevice(key));
            File part = new File(target.getPath() + ".part");
            target.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(part)) {
                new StreamWriteable(input, false).write(out);
            }
            return part.renameTo(target) ? new AssetDescriptor(key, AssetDescriptor.Device.CACHE, target.getPath()) : null;
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(input);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public AssetDescriptor fetch(String key) {
        return download(key);
    }

    /** Refuses further downloads. */
    public void shutdown() {
        shutDown = true;
    }
}
