package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import jp.talveren.rpgplus.common.communication.asset.Writeable;
import jp.talveren.rpgplus.common.model.AssetDescriptor;
import jp.talveren.rpgplus.services.assets.impl.PhoneDevice;

/**
 * The asset store's files on this device: assets packaged in the APK, and assets downloaded or
 * written into the external or internal cache directory.
 */
public class AssetPreloader extends PhoneDevice {

    public AssetPreloader(Context context) {
        super(context);
    }

    /** Where the asset is kept on the device, or null when it is not there. */
    public AssetDescriptor lookup(String key) {
        return find(key);
    }

    public AssetDescriptor get(String key) {
        return find(key);
    }

    /** Writes the content under key; returns where it went, or null when writing failed. */
    public AssetDescriptor writeAsset(String key, Writeable content) {
        return store(key, content);
    }

    public InputStream openAsset(AssetDescriptor descriptor) throws IOException {
        return load(descriptor);
    }

    /** The file the asset with this key is (or would be) stored in. */
    public String getPathOnDevice(String key) {
        return getDevicePath(key);
    }

    /** Deletes a stored directory with everything in it. */
    public void clearDirectory(String path) {
        deleteDir(path);
    }
}
