package jp.talveren.rpgplus.services.assets.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jp.talveren.rpgplus.config.Config;
import jp.talveren.rpgplus.common.communication.asset.Writeable;
import jp.talveren.rpgplus.common.model.AssetDescriptor;
import jp.talveren.rpgplus.common.model.AssetDescriptor.Device;
import jp.talveren.rpgplus.util.IOUtil;

/**
 * This class is a lightweight wrapper around the Android file and asset APIs.
 *
 * <p>When an asset is requested via {@link #find}, {@link PhoneDevice} first checks if it is
 * packaged within the APK itself. If it finds the asset, an object describing it, the {@link AssetDescriptor},
 * is returned. If it is not found, local directories are checked for previously stored assets.
 *
 * <p>{@link #store} saves content to an external directory when possible or the cache directory if not.
 * The descriptor that is returned holds the location, the path, etc. for future {@link #load} calls.
 */
public class PhoneDevice {
    public static final String TAG = PhoneDevice.class.getSimpleName();

    private final AssetManager assets;
    private final String externalPath;
    private final String cachePath;
    private final String packageFilesPath; // top level for external or cache to append too

    private final Map<String, String> fileMappings; // mappings from overriding assets packaged w/the apk

    private volatile boolean externalMounted;

    public PhoneDevice(Context context) {
        String exstate = Environment.getExternalStorageState();
        String packageName = Config.ASSET_PHONE_PACKAGE.getString();

        assets = context.getAssets();

        packageFilesPath = "/Android/data/" + packageName + "/files/";
        // Only a read-write mount counts as usable. When it is false, externalPath stays empty and
        // every lookup, store and delete uses cachePath instead.
        externalMounted = exstate.equals(Environment.MEDIA_MOUNTED) && !exstate.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        externalPath = externalMounted ? Environment.getExternalStorageDirectory() + packageFilesPath : "";
        // Both roots end with the trailing slash of packageFilesPath, so keys are appended with no
        // separator, e.g. cacheDir + "/Android/data/<pkg>/files/" + "img/a.png".
        cachePath = context.getCacheDir() + packageFilesPath;

        // find() is called from here, so assets, externalPath and cachePath must already be
        // assigned.
        fileMappings = loadFileMappings();
    }

    /**
     * Loads an override list of system relative file paths -> actual names purposefully
     * packaged w/the apk. Returns an empty map if the list is missing, not within the apk, or unreadable.
     */
    private Map<String, String> loadFileMappings() {
        InputStream propertiesStream = null;
        Map<String, String> mappings = null;

        try {
            // Only a copy packaged in the apk is used; a copy found in the storage directories is
            // ignored.
            AssetDescriptor descriptor = find("file_mappings.properties");

            if (descriptor != null && descriptor.device == Device.ASSETS) {
                propertiesStream = load(descriptor);
                Properties properties = new Properties();

                properties.load(propertiesStream);

                mappings = new HashMap<String, String>();
                for (Object property : properties.keySet()) {
                    mappings.put((String) property, properties.getProperty((String) property));
                }
            }
        } catch (Exception e) {
            // Any failure gives no mappings at all rather than a partial map.
            mappings = null;
        } finally {
            IOUtil.close(propertiesStream);

            // Ensures a non-null map on every path, empty when nothing was loaded.
            if (mappings == null) {
                mappings = Collections.emptyMap();
            }
        }

        return mappings;
    }

    /**
     * Searches for this key on the device. Looks in the apk's packaged assets first, then in the external
     * and internal cache directories. The caller should ensure this is called in a thread safe context as
     * this call is not thread safe. One thread should be working with one path at a time.
     *
     * @param key The relative path to the file
     * @return a descriptor of where the requested asset is stored on the device, or null if it is not found
     */
    public AssetDescriptor find(String key) {
        try {
            // Priority is raised for the lookup and reset in finally. It ends at
            // THREAD_PRIORITY_DEFAULT whatever it was before the call.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);

            InputStream stream;
            try {
                // Opening the asset is how presence is tested; the stream is closed straight away.
                stream = assets.open(sanitizePath(key));
                if (stream != null) {
                    IOUtil.close(stream);
                    // For packaged assets, devicePath is the key without its query string, and
                    // load() opens it by that name.
                    return new AssetDescriptor(key, Device.ASSETS, sanitizePath(key));
                }
            } catch (IOException ioe) {
                // not packaged with the apk, so check the storage directories
            }

            // External storage is checked before the cache, so the external copy wins when both
            // exist.
            if (externalMounted) {
                File file = new File(externalPath, sanitizePath(key));
                if (file.exists() && file.canRead()) {
                    // Stored files are marked Device.CACHE whether they are on external storage or
                    // in the cache directory. load() opens them by absolute path.
                    return new AssetDescriptor(key, Device.CACHE, externalPath + sanitizePath(key));
                }
            }

            File file = new File(cachePath, sanitizePath(key));
            if (file.exists() && file.canRead()) {
                return new AssetDescriptor(key, Device.CACHE, cachePath + sanitizePath(key));
            }

            return null;
        } finally {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
        }
    }

    /**
     * Returns an input stream to the asset where it may be read as a stream.
     */
    public InputStream load(AssetDescriptor descriptor) throws IOException {
        return descriptor.device == Device.ASSETS ? assets.open(descriptor.devicePath) : new FileInputStream(descriptor.devicePath);
    }

    /** Remove a file from the disk completely. */
    public void delete(String path) {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        // Only the current write root is touched. With external storage mounted, a copy in
        // cachePath is left in place.
        String devicePath = sanitizePath(externalMounted ? externalPath + path : cachePath + path);
        File file = new File(devicePath);
        file.delete();
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    /** Remove a directory from the disk completely. */
    public void deleteDir(String path) {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        String devicePath = sanitizePath(externalMounted ? externalPath + path : cachePath + path);
        File dir = new File(devicePath);

        // Children go first because File.delete() fails on a directory that is not empty.
        deleteRecursively(dir);

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Returns whether dir itself was removed; results for its children are not passed on.
     */
    private boolean deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            for (File delete : children) {
                deleteRecursively(delete);
            }
        }

        return dir.delete();
    }

    /**
     * Writes the content to the device's persistent storage.
     *
     * @return a descriptor of the stored asset, or null if writing failed
     */
    public AssetDescriptor store(String key, Writeable writeable) {
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);

            // Opens the target file for writing, replacing any earlier content.
            Pair<AssetDescriptor, OutputStream> descriptor = getStorage(key);
            // The stream is flushed and closed here even if the Writeable already closed it (and
            // closed when writing fails). The descriptor is returned only after that succeeds, and
            // an IOException gives null.
            try {
                writeable.write(descriptor.second);
                descriptor.second.flush();
            } finally {
                descriptor.second.close();
            }

            return descriptor.first;
        } catch (IOException ioe) {
            return null;
        } finally {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
        }
    }

    /**
     * The caller owns the returned stream and must close it. The descriptor keeps the key with any
     * query string, while devicePath has it removed.
     */
    public Pair<AssetDescriptor, OutputStream> getStorage(String key) throws IOException {
        String devicePath = getDevicePath(key);
        File file = new File(devicePath);
        createParentDirs(file);
        return new Pair<AssetDescriptor, OutputStream>(new AssetDescriptor(key, Device.CACHE, devicePath), new FileOutputStream(file));
    }

    /** Makes no guarantees this path is writeable on the system */
    public String getDevicePath(String key) {
        // Example: "img/a.png?v=3" becomes <root>img/a.png.
        return sanitizePath(externalMounted ? externalPath + key : cachePath + key);
    }

    /**
     * Synchronized so only one thread at a time checks for and creates directories.
     */
    private synchronized void createParentDirs(File file) throws IOException {
        if (file != null && !file.exists()) {
            File dir = file.getParentFile();
            // .nomedia is written only into a directory created just now; existing directories are
            // left alone.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();

                // hide media in newly created directories from the gallery
                new File(dir, ".nomedia").createNewFile();
            }
        }
    }

    /**
     * Cuts everything from the first '?', e.g. "a.png?v=2" -> "a.png". A path with no '?' comes
     * back unchanged.
     */
    public String sanitizePath(String originalPath) {
        int index = originalPath.indexOf("?");
        return index != -1 ? originalPath.substring(0, originalPath.indexOf("?")) : originalPath;
    }
}
