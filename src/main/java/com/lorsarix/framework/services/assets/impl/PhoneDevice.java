package com.lorsarix.framework.services.assets.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Process;
import android.util.Pair;

import com.lorsarix.crimecity.config.Config;
import com.lorsarix.framework.services.assets.Writeable;
import com.lorsarix.framework.services.assets.impl.AssetDescriptor.Device;
import com.lorsarix.framework.util.IOUtil;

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

/**
 * Simple mobile persistent storage
 */
public class PhoneDevice {

    private final AssetManager assetPackage;
    private final String assetCachePath;
    private final String internalDir;
    private final String externalDir;
    private final Map<String, String> pathMappings;
    private volatile boolean isExternalOnline;

    /**
     * Storage state is read once, so a later mount or unmount is not noticed. externalDir stays
     * empty unless storage was mounted writable at construction.
     */
    public PhoneDevice(Context context) {
        final String extStorage = Environment.getExternalStorageState();
        final String appPackage = Config.ASSET_PHONE_PACKAGE.getString();
        assetPackage = context.getAssets();
        // For example, with package "p" this gives "/Android/data/p/files/", which both cache
        // roots share.
        assetCachePath = "/Android/data/" + appPackage + "/files/";
        isExternalOnline = extStorage.equals(Environment.MEDIA_MOUNTED)
                && !extStorage.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        externalDir = isExternalOnline ? Environment.getExternalStorageDirectory() + assetCachePath : "";
        internalDir = context.getCacheDir() + assetCachePath;
        pathMappings = loadMappings();
    }

    /**
     * Mappings are read only from the asset package; a copy in either cache is ignored. Any
     * failure yields an empty map, never null.
     */
    private Map<String, String> loadMappings() {
        InputStream in = null;
        try {
            final AssetDescriptor descr = find("file_mappings.properties");
            if (descr == null || descr.device != AssetDescriptor.Device.ASSETS) {
                return Collections.emptyMap();
            }

            in = load(descr);
            final Properties props = new Properties();
            props.load(in);
            Map<String, String> mappings = new HashMap<String, String>();
            for (Object key : props.keySet()) {
                mappings.put((String)key, props.getProperty((String)key));
            }

            return mappings;
        } catch (Exception e) {
            // ignore
        } finally {
            IOUtil.close(in);
        }

        // Fallback:
        return Collections.emptyMap();
    }

    /**
     * Try to locate resource with relativePath in the phone storage.<br/>
     * The asset package is searched first, then external storage (if mounted), then the internal cache.<br/>
     * Descriptor can be used to take resource's input stream.
     * 
     * @param relativePath
     *            path of the resource, possibly followed by a '?' part
     * @return AssetDescriptor if asset found, null otherwise
     */
    public AssetDescriptor find(final String relativePath) {
        String inSearch = sanitizePath(relativePath);

        try {
            // Priority is raised for the search and always reset to default afterwards, not to
            // whatever it was before.
            Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);

            // try locating in assets package
            {
                InputStream stream = null;
                try {
                    // Opening the stream is the existence test; it is closed at once and reopened
                    // by load.
                    stream = assetPackage.open(inSearch);
                    if (stream != null) {
                        // Search order decides precedence: a packaged asset hides cached copies,
                        // and external storage hides the internal cache.
                        return new AssetDescriptor(relativePath, Device.ASSETS, sanitizePath(inSearch));
                    }
                } catch (IOException e) {
                    // ignore
                } finally {
                    IOUtil.close(stream);
                }
            }

            // try locating on external storage
            {
                File file;
                if (isExternalOnline) {
                    file = new File(externalDir, inSearch);
                    if (file.exists() && file.canRead()) {
                        return new AssetDescriptor(relativePath, Device.CACHE, externalDir + sanitizePath(inSearch));
                    }
                }

                // try on phone
                file = new File(internalDir, inSearch);
                if (file.exists() && file.canRead()) {
                    return new AssetDescriptor(relativePath, Device.CACHE, internalDir + sanitizePath(inSearch));
                }
            }
        } finally {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        }

        return null;
    }

    /**
     * Creates and returns new InputStream to access the resource's content.<br/>
     * Attention: you should always close stream after reading to avoid resource leaks!
     * 
     * @return stream to asset content
     * @throws IOException if file I/O state exception occurred
     */
    public InputStream load(final AssetDescriptor desc) throws IOException {
        // ASSETS descriptors hold package-relative paths; all others hold absolute file paths.
        if (desc.device == Device.ASSETS) {
            return assetPackage.open(desc.devicePath);
        }

        return new FileInputStream(desc.devicePath);
    }

    /**
     * Deletes a file from the cache storage.
     */
    public void delete(String path) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);

        // Targets only the active cache root, never the asset package or the other cache.
        path = sanitizePath(isExternalOnline ? externalDir + path : internalDir + path);

        // remove physical file
        new File(path).delete();

        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Stores given writeable object to mobile external storage (or to internal storage if external is unmounted).<br/>
     * Returns null if an I/O error occurred.
     * 
     * @param content
     *            object that persist its state
     * @return descriptor to access storage content
     */
    public AssetDescriptor store(final String key, final Writeable content) {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);

            // The stream is flushed and closed here; on an I/O error the method returns null
            // instead of throwing.
            final Pair<AssetDescriptor, OutputStream> out = getStorage(key);
            try {
                content.write(out.second);
                out.second.flush();
            } finally {
                out.second.close();
            }
            return out.first;
        } catch (IOException e) {
            // silently degrade
        } finally {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        }

        return null;
    }

    /**
     * Opens device storage for writing.<br/>
     * Discovered storage path is always full.<br/>
     * Given file is always newly created.
     * 
     * @return pair of asset descriptor and output stream to the file
     * @throws IOException if any I/O related exception occurred
     */
    public Pair<AssetDescriptor, OutputStream> getStorage(final String key) throws IOException {
        String inSearch = key;

        // The '?' part is stripped after the root is prefixed, while the descriptor keeps the key
        // as given.
        inSearch = sanitizePath(isExternalOnline ? externalDir + inSearch : internalDir + inSearch);

        final File destination = new File(inSearch);

        createFileDir(destination);

        // FileOutputStream creates or truncates the file; the caller owns the stream and must
        // close it.
        return new Pair<AssetDescriptor, OutputStream>(
                new AssetDescriptor(key, Device.CACHE, inSearch),
                new FileOutputStream(destination));

    }

    /**
     * Synchronized so concurrent writers do not race while creating the same parent directory.
     * Nothing is done when the file already exists.
     */
    private synchronized void createFileDir(File outFile) throws IOException {
        if (outFile == null || outFile.exists())
            return;

        final File folder = outFile.getParentFile();
        // if the parent dir doesn't exist. We have to create it
        if (folder != null && !folder.exists()) {
            File nomedia = new File(folder, ".nomedia");

            // retry a few times if creating the directories failed
            int tries = 3;
            // Up to three attempts, 200 ms apart, about 600 ms at most.
            while (tries-- > 0 && !folder.mkdirs()) {
                // 200 ms x 3
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            }

            nomedia.createNewFile();
        }
    }

    /**
     * Strips everything from the first '?' on from the given path.
     */
    public String sanitizePath(final String relPath) {
        // For example, "img/a.png?v=2" becomes "img/a.png". A path without '?' is returned
        // unchanged.
        final int charLoc = relPath.indexOf("?");
        return charLoc != -1 ? relPath.substring(0, charLoc) : relPath;
    }
}
