/*
 * Stores cached values as files, and subclasses decide how a value is turned into bytes through
 * readFromFile and writeToFile. Each id maps to the path cacheDir + id, so reads, writes,
 * existence checks, renames and deletes all resolve the same file. A null cacheDir turns the cache
 * off: lookups report a miss, and writes, deletes and clears do nothing. In getFromCache and
 * addToCache the stream is opened and closed here, so the subclass methods only get an open stream
 * to use.
 */
package jp.talveren.assetloader.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.interfaces.AssetCache;

public abstract class DiskCache<Result> implements AssetCache<Result> {

    public final String cacheDir;

    /**
     * Creates the directory and any missing parents up front; a mkdirs failure is ignored here,
     * and isWritable reports whether the directory is usable.
     */
    public DiskCache(String cacheDir) {
        this.cacheDir = cacheDir;

        if (cacheDir != null) {
            File directory = new File(cacheDir);
            directory.mkdirs();
        }
    }

    @Override
    public boolean isInCache(String id) {
        boolean result;

        if(cacheDir == null) {
            result = false;
        } else {
            // The id is appended with no separator, so cacheDir must end with one: "/cache/" plus
            // "img.png" gives "/cache/img.png", while "/cache" would give "/cacheimg.png".
            String filePath = cacheDir + id;
            File file = new File(filePath);
            result = file.exists();
        }

        return result;
    }

    @Override
    public void clear() {
        if(cacheDir == null) {
            return;
        }

        // The directory itself is removed along with its contents; addToCache and isWritable
        // recreate missing directories with mkdirs.
        File file = new File(cacheDir);

        if (file.exists()) {
            deleteRecursively(file);
        }
    }

    @Override
    public <CallbackParams> Result getFromCache(String id, CallbackParams childParams, Task<String, Integer, Result> caller) {
        FileInputStream in;
        Result result;

        result = null;
        in = this.openInputStream(id);

        if (in != null) {
            try {
                result = readFromFile(id, childParams, in);
            } catch (IOException e) {
                // A read failure is reported to the calling task as progress value -2 and treated
                // as a miss; the stream is still closed in finally.
                if (caller != null) {
                    caller.publishProgress(new Integer[]{-2});
                }

                result = null;
            } finally {
                try {
                    in.close();
                } catch(Exception e) {
                }
            }
        }

        return result;
    }

    @Override
    public <CallbackParams> void addToCache(String id, CallbackParams childParams, Result value) {
        File file;
        FileOutputStream out;

        if(cacheDir == null) {
            return;
        }

        String filePath = cacheDir + id;
        file = new File(filePath);

        // An existing file is never overwritten, so the first value stored for an id is kept.
        if (!file.exists()) {
            File parentFile = file.getParentFile();

            if (parentFile != null) {
                parentFile.mkdirs();
            }

            out = null;

            try {
                out = new FileOutputStream(file);
                writeToFile(id, childParams, out, value);
            } catch (IOException e) {
                // The IOException can come from the FileOutputStream constructor, leaving out
                // null, so out is checked before the stream is closed and the partial file is
                // deleted.
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception innerEx) {
                    }
                }

                // Remove a partially written file
                if (file.exists()) {
                    file.delete();
                }
            } finally {
                try {
                    // This also runs after the catch, when out may already be closed or null; any
                    // exception here is ignored.
                    out.close();
                } catch(Exception e) {
                }
            }
        }
    }

    @Override
    public void deleteInCache(String id) {
        if(cacheDir == null) {
            return;
        }

        String filePath = cacheDir + id;
        File file = new File(filePath);

        if(file.exists()) {
            file.delete();
        }
    }

    public boolean renameInCache(String oldId, String newId) {
        boolean renameSucceeded;

        renameSucceeded = false;

        if(cacheDir == null) {
            return renameSucceeded;
        }

        String filePath = cacheDir + oldId;
        File file = new File(filePath);

        if(!file.exists()) {
            return renameSucceeded;
        }

        String newFilePath = cacheDir + newId;
        File newFile = new File(newFilePath);

        // Any file already at the new id is deleted first, so the old file takes its place.
        if(newFile.exists()) {
            newFile.delete();
        }

        renameSucceeded = file.renameTo(newFile);
        return renameSucceeded;
    }

    public abstract <CallbackParams> Result readFromFile(String id, CallbackParams childParams, InputStream in) throws IOException;

    public abstract <CallbackParams> void writeToFile(String id, CallbackParams childParams, OutputStream out, Result value);

    /**
     * Children are deleted before their directory because File.delete only removes empty
     * directories; a null listFiles result is skipped and failed deletes are ignored.
     */
    public final void deleteRecursively(File dir) {
        if (dir == null)
            return;

        if (dir.isDirectory()) {
            File[] children = dir.listFiles();

            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }

        dir.delete();
    }

    /**
     * Returns null when there is no cacheDir, or when the file is missing or can't be opened; the
     * caller must close any stream returned.
     */
    public FileInputStream openInputStream(String filePath) {
        FileInputStream in;

        in = null;

        if(cacheDir == null) {
            return in;
        }

        File file = new File(cacheDir + filePath);

        if (file.exists()) {
            try {
                in = new FileInputStream(file);
            } catch (FileNotFoundException e) {
            }
        }

        return in;
    }

    /**
     * Unlike addToCache, this truncates an existing file without checking for it; returns null
     * when there is no cacheDir or the file can't be opened.
     */
    public FileOutputStream openOutputStream(String filePath) {
        FileOutputStream out;

        out = null;

        if(cacheDir == null) {
            return out;
        }

        File file = new File(cacheDir + filePath);

        File directory = file.getParentFile();

        if (directory != null) {
            directory.mkdirs();
        }

        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
        }

        return out;
    }

    public boolean isWritable() {
        boolean result;

        result = false;

        if(cacheDir == null) {
            return result;
        }

        File cacheFile = new File(cacheDir);

        // The directory is created before asking, since canWrite returns false for a path that
        // doesn't exist.
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }

        if(cacheFile.canWrite()) {
            result = true;
        }

        return result;
    }
}
