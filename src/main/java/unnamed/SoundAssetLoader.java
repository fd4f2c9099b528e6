/*
 * Serves as both parser and consumer for sound assets. parse copies the incoming stream into a
 * file under the external-storage asset cache folder, skipping the copy when that file already
 * exists. onAssetLoaded loads that cached path into the SoundPool and registers the new sound id
 * under the asset's bare file name. Parsed results are reported as not cacheable.
 */
package unnamed;

import android.media.SoundPool;
import android.os.Environment;
import android.util.SparseIntArray;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.AssetConsumer;
import jp.talveren.rpgplus.common.callbacks.AssetParser;

public class SoundAssetLoader implements AssetParser, AssetConsumer {
    public final SparseIntArray soundIds;
    public final Map<String, SoundEffectKey> sounds;
    public final SoundPool soundPool;

    public SoundAssetLoader(SparseIntArray soundIds, Map<String, SoundEffectKey> sounds, SoundPool soundPool) {
        this.soundIds = soundIds;
        this.sounds = sounds;
        this.soundPool = soundPool;
    }

    @Override
    public boolean resultCacheable() {
        return false;
    }

    @Override
    public void onAssetLoaded(String key, Object object) {
        File sourceFile = (File) object;
        // The path is rebuilt from key rather than taken from the passed File, so it must match
        // the path parse wrote; 1 is the load priority.
        int soundId = this.soundPool.load(Environment.getExternalStorageDirectory() + RPGPlusApplication.ASSET_FILE_CACHE_FOLDER + key, 1);
        SoundEffectKey soundEffectKey = new SoundEffectKey(soundId);
        // Strips directories and extension, e.g. "sfx/hit.ogg" becomes "hit"; a key with no dot
        // after its last slash makes substring throw.
        key = key.substring(key.lastIndexOf("/") + 1, key.lastIndexOf("."));
        this.sounds.put(key, soundEffectKey);
        // Each id maps to itself, so the array acts as a set of loaded ids.
        this.soundIds.put(soundId, soundId);
    }

    @Override
    public void onAssetUnavailable(String key) {
    }

    @Override
    public Object parse(String key, InputStream inputStream) {
        File ogg = new File(CommonUtils.appendTwoStrings(new StringBuilder().append(Environment.getExternalStorageDirectory()), RPGPlusApplication.ASSET_FILE_CACHE_FOLDER, key));

        if (!ogg.exists()) {

            // Check if the directory exists, if not create it
            String filePath = Environment.getExternalStorageDirectory() + RPGPlusApplication.ASSET_FILE_CACHE_FOLDER + key.substring(0, key.lastIndexOf("/"));
            File directory = new File(filePath);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(ogg);
                int c;
                byte[] buffer = new byte[2048];
                while ((c = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, c);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // Deleting the partial file keeps the exists check from treating it as already
                // cached on a later parse.
                ogg.delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The File is returned whether or not the copy succeeded.
        return ogg;
    }

    @Override
    public Class<File> type() {
        return File.class;
    }

}
