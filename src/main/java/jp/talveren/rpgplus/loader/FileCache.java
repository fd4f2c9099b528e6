/*
 * Stores downloaded assets and bitmaps as files under a cache folder, preferring external storage
 * when it is mounted and the app's internal cache directory otherwise. The save methods and
 * getFile resolve a single location through getCacheFile and create parent folders first. Readers
 * and isFileStoredInCache check each location on its own, and deleteFileFromCache clears the path
 * from both. Paths are built by joining the storage root, the application's cache folder constant
 * and the asset path as plain strings. The remaining static helpers copy streams, files and the
 * first entry of a zip stream.
 */
package jp.talveren.rpgplus.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Process;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.util.IOUtil;

public class FileCache {

    private FileCache() {
    }

    /**
     * Zip copying uses half of this value, a 4096-byte buffer.
     */
    public static final int ZIP_BUFFER_SIZE = 8 * 1024;

    public static boolean isExternalStorageOnline() {
        final String status = Environment.getExternalStorageState();
        // True only in the mounted state, so read-only, removed or unmounted media all count as
        // offline.
        return status.equals(Environment.MEDIA_MOUNTED) && !status.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * This throws when the card is offline rather than returning null, so callers can tell an
     * offline card from a file that is not cached. Null means the file is absent or unreadable.
     */
    public static FileInputStream getExternalCachedFile(String assetPath) throws IOException {
        if (!isExternalStorageOnline()) {
            throw new IOException("SD Card Offline");
        }
        File file = getExternalFile(assetPath);
        return file.exists() && file.canRead() ? new FileInputStream(file) : null;
    }

    public static FileInputStream getInternalCachedFile(Context context, String assetPath) throws FileNotFoundException {
        File file = getInternalFile(context, assetPath);
        return file.exists() && file.canRead() ? new FileInputStream(file) : null;
    }

    /**
     * Copies the whole stream into the cache file, then reopens the written file so the caller
     * reads the cached copy. The given input stream is closed in every case.
     */
    public static InputStream saveFileToCache(Context context, String assetPath, InputStream in) throws IOException {
        File file = getCacheFile(context, assetPath);
        createFileDir(file);

        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[2048];

        try {
            int numRead;
            while ((numRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numRead);
            }
            out.close();
        } catch (IOException e) {
            // On a failed copy the partial file is closed and deleted, so later lookups do not
            // find a truncated asset, and then the error is rethrown.
            try {
                out.close();
            } catch (IOException ignored) {
            }
            file.delete();
            throw e;
        } finally {
            in.close();
        }

        return new FileInputStream(file);
    }

    public static void saveBitmapToCache(Context context, String assetPath, Bitmap bitmap) throws IOException {
        File file = getCacheFile(context, assetPath);
        createFileDir(file);

        FileOutputStream out = new FileOutputStream(file);
        // Always writes PNG, which is lossless, so the quality value of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Returns the path a write would use, with its parent folders prepared, but does not create
     * the file itself.
     */
    public static File getFile(Context context, String assetPath) throws IOException {
        File file = getCacheFile(context, assetPath);
        createFileDir(file);
        return file;

    }

    public static void deleteFileFromCache(Context context, String assetPath) {
        deleteExternalFromCache(context, assetPath);
        deleteInternalFromCache(context, assetPath);
    }

    private static void deleteExternalFromCache(Context context, String assetPath) {
        if (isExternalStorageOnline()) {
            File file = getExternalFile(assetPath);

            if (file.exists()) {
                if (file.isDirectory()) {
                    // Children are deleted first through recursion on the joined asset path,
                    // because a directory must be empty before delete succeeds.
                    for (File childFile : file.listFiles()) {
                        deleteExternalFromCache(context, assetPath + "/" + childFile.getName());
                    }
                }
                file.delete();
            }
        }

    }

    private static void deleteInternalFromCache(Context context, String assetPath) {
        File file = getInternalFile(context, assetPath);

        if (file.exists()) {
            if (file.isDirectory()) {
                for (File childFile : file.listFiles()) {
                    deleteInternalFromCache(context, assetPath + "/" + childFile.getName());
                }
            }
            file.delete();
        }
    }

    /**
     * Synchronized so concurrent writers do not race while creating folders. The .nomedia marker,
     * which tells the Android media scanner to skip a folder, is only added to a parent folder
     * that this call created.
     */
    public static synchronized void createFileDir(File file) throws IOException {
        if (file != null && !file.exists()) {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
                new File(dir, ".nomedia").createNewFile();
            }
        }
    }

    public static boolean isFileStoredInCache(Context context, String assetPath) {
        if (isExternalStorageOnline()) {
            File file = getExternalFile(assetPath);
            // Any existing path, file or folder, counts as cached.
            if (file.exists() || file.isFile()) {
                return true;
            }
        }

        File file = getInternalFile(context, assetPath);
        return file.exists() || file.isFile();
    }

    private static File getCacheFile(Context context, String assetPath) {
        // A file written while the card was mounted lands on external storage, and one written
        // while it was offline lands in the internal cache.
        return isExternalStorageOnline() ? getExternalFile(assetPath) : getInternalFile(context, assetPath);
    }

    private static File getExternalFile(String assetPath) {
        return new File(Environment.getExternalStorageDirectory() + RPGPlusApplication.ASSET_FILE_CACHE_FOLDER + assetPath);
    }

    private static File getInternalFile(Context context, String assetPath) {
        return new File(context.getCacheDir() + RPGPlusApplication.ASSET_FILE_CACHE_FOLDER + assetPath);
    }

    /**
     * Unzip the first entry of the zipped input stream into the output stream.
     * 
     * @param inputStream an input stream with zipped data.
     * @param outputStream an output stream to write the data to.
     * @throws java.io.IOException if there is an error reading or writing.
     */
    public static void copyFromZip(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Raises the thread's priority for the copy; the finally block resets it to the default
        // level, not to whatever level it had before.
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(inputStream));

        try {
            // Seek to start of first entry ONLY
            ZipEntry zipEntry = zipStream.getNextEntry();
            if (zipEntry != null) {
                byte[] buf = new byte[ZIP_BUFFER_SIZE >> 1];
                for (;;) {
                    int readLen = zipStream.read(buf);

                    if (readLen == -1) {
                        break;
                    }

                    outputStream.write(buf, 0, readLen);
                }
            }
        } finally {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            IOUtil.close(zipStream);
        }
    }

    /**
     * Copy one file to another location.
     * 
     * @param fromFile source file.
     * @param toFile destination for copied file.
     * @throws IOException if there is an error while trying to copy the file.
     */
    public static void copyFile(FileInputStream fromFile, FileOutputStream toFile) throws java.io.IOException {
        FileChannel fromChannel = null;
        FileChannel toChannel = null;

        try {
            fromChannel = fromFile.getChannel();
            toChannel = toFile.getChannel();
            fromChannel.transferTo(0, fromChannel.size(), toChannel);
        } finally {
            if (fromChannel != null) {
                try {
                    fromChannel.close();
                } finally {
                    if (toChannel != null) {
                        toChannel.close();
                    }
                }
            }
        }
    }

    /**
     * Copy one input stream to an output stream.
     */
    public static void copyFile(InputStream fromInputStream, OutputStream toOutputStream) throws java.io.IOException {
        // Copies in 4096-byte chunks until read returns -1 and closes neither stream, so the
        // caller still owns both.
        byte[] buffer = new byte[4096];
        int bytesRead = 0;
        while ((bytesRead = fromInputStream.read(buffer)) != -1) {
            toOutputStream.write(buffer, 0, bytesRead);
        }
    }

}
