package com.lorsarix.crimecity.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.framework.util.IOUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This class handles the Caching of Assets (Basically just files) on the local memory. It will first try to save to the cache on the devices SD card.
 * If the SD card is offline or not installed it will attempt to save the file on the local memory.
 */
public class FileCache {
    public static final String LOG_TAG = FileCache.class.getSimpleName();
    private static final int BUFFER_SIZE = 2 * 1024; // 2K File Stream
    private static final int IO_BUFFER_SIZE = 4 * 1024; // 4K File Stream
    public static final int ZIP_BUFFER_SIZE = 8 * 1024;

    private FileCache() {
        // Prevents instantiation
    }

    /**
     * Only MEDIA_MOUNTED passes, so a card mounted read-only counts as offline, just like a
     * missing one.
     */
    public static boolean isExternalStorageOnline() {
        final String state = Environment.getExternalStorageState();
        final boolean isMounted = state.equals(Environment.MEDIA_MOUNTED); // writable
        final boolean isReadOnly = state.equals(Environment.MEDIA_MOUNTED_READ_ONLY); // readonly
        return isMounted && !isReadOnly;
    }

    /**
     * @throws IOException
     *             if the SD card is offline
     */
    public static FileInputStream getExternalCachedFile(String fullPath) throws IOException {
        // Throws rather than returning null, so callers can tell an offline card apart from a file
        // that was never cached.
        if (!isExternalStorageOnline()) {
            throw new IOException("SD Card Offline");
        }

        final File cachedFile = getExternalFullPathFile(fullPath);
        if (cachedFile.exists() && cachedFile.canRead()) {
            return new FileInputStream(cachedFile);
        }

        // Null means the file is missing or unreadable. A stream that is returned belongs to the
        // caller, who must close it.
        return null;
    }

    /**
     * Never throws for an offline card, because the internal cache directory is always there to
     * check.
     */
    public static FileInputStream getInternalCachedFile(final Context context, String fullPath) throws IOException {
        final File cachedFile = getInternalFullPathFile(context, fullPath);
        if (cachedFile.exists() && cachedFile.canRead()) {
            return new FileInputStream(cachedFile);
        }

        return null;
    }

    /**
     * @throws IOException
     *             will be thrown if the cache file cannot be created due to size limit or permission.
     */
    public static InputStream saveFileToCache(final Context context, String fullPath, final InputStream is) throws IOException {
        // The storage is picked when this is called, so the same fullPath can end up on the card
        // or in internal cache depending on the card state at save time.
        final File cachedFile = getFullPathFile(context, fullPath);
        createFileDir(cachedFile);
        final FileOutputStream fos = new FileOutputStream(cachedFile);
        int readBytes = 0;
        final byte[] buffer = new byte[BUFFER_SIZE];
        try {
            while (true) {
                readBytes = is.read(buffer);
                // throws IOException
                if (readBytes == -1) {
                    break;
                }

                fos.write(buffer, 0, readBytes);
            }
            fos.close();
        } catch (IOException e) {
            try {
                fos.close();
            } catch (IOException ignored) {
            }
            cachedFile.delete();
            throw e;
        } finally {
            // The passed-in stream is closed here, so callers must not use it again. The returned
            // stream is a new read of the saved file, and the caller must close it.
            is.close();
        }

        return new FileInputStream(cachedFile);
    }

    public static void saveBitmapToCache(final Context context, String fullPath, final Bitmap bmap) throws IOException {
        final File cachedFile = getFullPathFile(context, fullPath);
        createFileDir(cachedFile);

        final FileOutputStream fos = new FileOutputStream(cachedFile);

        // PNG is lossless, so the quality value of 100 has no effect.
        bmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

        fos.close();
    }

    /**
     * Creates the directory for the cached file if needed and returns the File object associated with the cached name.
     * 
     * @param context
     *            The context that will be used to determine which File path to use to create the cached file. If the SD card is present it will
     *            use that.
     * @param fullPath
     *            The path of the file inside the cache folder.
     * @return The file with the path specified by the fullPath parameter.
     * @throws IOException
     *             If there is an issue writing the directory path to cache
     */
    public static File getFile(final Context context, String fullPath) throws IOException {
        final File cachedFile = getFullPathFile(context, fullPath);
        createFileDir(cachedFile);

        return cachedFile;
    }

    /**
     * Deletes a file from the cache if it exists.
     * 
     * @param fullPath
     *            Full path to the file we want to delete
     * @param context
     *            Context
     */
    public static void deleteFileFromCache(final Context context, String fullPath) {
        // Both locations are cleared, because a save made while the card was offline went to
        // internal cache even if the card is online now.
        if (isExternalStorageOnline()) {
            File file = getExternalFullPathFile(fullPath);
            if (file.exists() || file.isFile()) {
                file.delete();
            }
        }

        File file = getInternalFullPathFile(context, fullPath);
        if (file.exists() || file.isFile()) {
            file.delete();
        }
    }

    /**
     * Synchronized so that threads caching files into the same new folder don't race to create it.
     * A null file, a file that already exists, or a parent folder that already exists makes this a
     * no-op.
     */
    public static synchronized void createFileDir(File cachedFile) throws IOException {
        // Make sure directories are created before trying to create the file in that directory
        if (cachedFile != null) {
            if (!cachedFile.exists()) {
                final File parentDir = cachedFile.getParentFile();

                if (parentDir != null && !parentDir.exists()) {
                    // Creating the .nomedia path also creates the parent directories; try up to 3 times before giving up.
                    File nomediaFile = new File(parentDir, ".nomedia");

                    // At most three tries, with 200 ms between failed ones, so the worst case
                    // waits about 600 ms.
                    for (int count = 0; count < 3 && !nomediaFile.mkdirs(); count++) {
                        try {
                            // Don't flood the file system with create attempts
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    nomediaFile.createNewFile();
                }
            }
        }
    }

    /**
     * Determines if a file is stored in cache.
     * 
     * @return true if the file has been downloaded and is stored in local cache, false otherwise
     */
    public static boolean isFileStoredInCache(final Context context, String fullPath) {
        // The card is checked first, but internal cache is still checked after that, since a file
        // saved while the card was offline lives there.
        if (isExternalStorageOnline()) {
            File external = getExternalFullPathFile(fullPath);
            if (external.exists() || external.isFile()) {
                return true;
            }
        }

        File internal = getInternalFullPathFile(context, fullPath);

        return (internal.exists() || internal.isFile());
    }

    /**
     * Writes go to the card whenever it is writable. Reads and deletes check both places to match
     * this.
     */
    private static File getFullPathFile(final Context context, String fullPath) {
        return isExternalStorageOnline() ? getExternalFullPathFile(fullPath) : getInternalFullPathFile(context, fullPath);
    }

    private static File getExternalFullPathFile(String fullPath) {
        // Plain string joining adds no separator, so ASSET_FILE_CACHE_FOLDER and fullPath must
        // supply their own slashes.
        return new File(Environment.getExternalStorageDirectory() + CrimeCityApplication.ASSET_FILE_CACHE_FOLDER + fullPath);
    }

    private static File getInternalFullPathFile(final Context context, String fullPath) {
        return new File(context.getCacheDir() + CrimeCityApplication.ASSET_FILE_CACHE_FOLDER + fullPath);
    }

    /**
     * Copies the contents of the first entry of a zip stream to a specified output stream
     * 
     * @param input
     *            InputStream that contains a zip file to copy to the outputStream
     * @param output
     *            output stream to save the output file to
     * @throws IOException
     */
    public static void copyFromZip(final InputStream input, final OutputStream output) throws IOException {
        // Priority is raised only while unzipping. The finally block resets it to the default, not
        // to whatever the thread had before.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        final ZipInputStream ris = new ZipInputStream(new BufferedInputStream(input));
        try {
            // Only the first entry is copied. An archive with no entries writes nothing. The
            // output stream is left open for the caller, while the input is closed through ris.
            ZipEntry ze = ris.getNextEntry();
            if (ze != null) {
                final byte[] buffer = new byte[IO_BUFFER_SIZE];
                int bytesRead;
                while ((bytesRead = ris.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            }
        } finally {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
            IOUtil.close(ris);
        }
    }

    /**
     * Copy one file to another file using file channels.
     * 
     * @throws IOException
     */
    public static void copyFile(final FileInputStream src, final FileOutputStream dst) throws IOException {
        FileChannel sourceCh = null;
        FileChannel destinationCh = null;
        try {
            sourceCh = src.getChannel();
            destinationCh = dst.getChannel();
            // Copies from position 0 up to the channel size, whatever position the source stream
            // is at.
            sourceCh.transferTo(0, sourceCh.size(), destinationCh);
        } finally {
            if (sourceCh != null) {
                try {
                    sourceCh.close();
                } finally {
                    if (destinationCh != null) {
                        destinationCh.close();
                    }
                }
            }
        }
    }

}
