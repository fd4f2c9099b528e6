package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.talveren.rpgplus.common.model.AssetDescriptor;

/**
 * Downloads assets from the CDN (ASSET_NETWORK_CDN) into the device's asset files.
 */
public class AssetDescriptorFetcher {
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 30000;

    public final AssetPreloader preloader;
    private volatile boolean shutDown = false;

    public AssetDescriptorFetcher(AssetPreloader preloader) {
        this.preloader = preloader;
    }

    /**
     * Downloads the asset with this key and stores it; returns where it was stored, or null when
     * the download or the write failed, or after shutdown().
     */
    public AssetDescriptor download(String key) {
        if (shutDown) {
            return null;
        }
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
            return preloader.store(key, new StreamWriteable(input, false));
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
