/*
 * Copies sound assets from an input stream into a folder under external storage, then registers
 * that copy with a SoundPool. The pool id is recorded in a name map and an id array, both shared
 * with the caller. process hands this object to the asset service as both parser and consumer, so
 * parse writes the file that onAssetLoaded later loads by the same path.
 */
package jp.talveren.rpgplus.services.assets.impl;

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
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.media.Sound;
import jp.talveren.rpgplus.services.assets.AssetConsumer;
import jp.talveren.rpgplus.services.assets.AssetParser;

/**
 * This class acts as both the {@link AssetConsumer} and the {@link AssetParser} for sound assets: it writes
 * them to the external asset cache folder and loads them into a {@link SoundPool}.
 */
public class SoundProcessor implements AssetConsumer<File>, AssetParser<File> {

    private final SparseIntArray soundIds;
    private final Map<String, Sound> soundsByName;
    private final SoundPool soundPool;

    public SoundProcessor(SparseIntArray soundIds, Map<String, Sound> soundsByName, SoundPool soundPool) {
        this.soundIds = soundIds;
        this.soundsByName = soundsByName;
        this.soundPool = soundPool;
    }

    @Override
    public void onAssetLoaded(String key, File sound) {
        // The path is rebuilt from the key rather than taken from the File argument, using the
        // same expression as parse; priority 1 is passed to SoundPool.load.
        int id = this.soundPool.load(Environment.getExternalStorageDirectory() + RPGPlusApplication.ASSET_FILE_CACHE_FOLDER + key, 1);
        Sound sound2 = new Sound(id);

        // Bgmusic/pagemusic.mp3 -> pagemusic
        String audioName = key.substring(key.lastIndexOf("/") + 1, key.lastIndexOf("."));
        // With the example key the last slash is at index 7 and the last dot at 17, so
        // substring(8, 17) gives the name. A key whose last dot is missing or comes before its
        // last slash makes substring throw. A later sound with the same file name replaces the
        // earlier one here.
        soundsByName.put(audioName, sound2);
        // The id is stored as both key and value, so soundIds serves as a set of loaded pool ids.
        soundIds.put(id, id);
    }

    @Override
    public void onAssetUnavailable(String key) {
    }

    @Override
    public Class<File> type() {
        return File.class;
    }

    @Override
    public boolean resultCacheable() {
        return false;
    }

    @Override
    public File parse(String key, InputStream input) {
        File outputFile = new File(Environment.getExternalStorageDirectory() + RPGPlusApplication.ASSET_FILE_CACHE_FOLDER + key);

        // An existing file is returned untouched without reading input, so a file already on disk
        // is not rewritten.
        if (!outputFile.exists()) {

            // The key must contain a "/", otherwise substring(0, -1) throws.
            File newDirectory = new File(Environment.getExternalStorageDirectory() + RPGPlusApplication.ASSET_FILE_CACHE_FOLDER + key.substring(0, key.lastIndexOf("/")));
            if (!newDirectory.exists()) {
                newDirectory.mkdirs();
            }

            FileOutputStream outputStream = null;
            try {

                outputStream = new FileOutputStream(outputFile);

                byte[] buf = new byte[2048];
                int len;
                while ((len = input.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                outputFile.delete();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The file is returned even when copying failed part way through; the partial copy has
        // then been deleted, so a later call copies it again.
        return outputFile;
    }

    public void process(String key) {
        Game.assets().retrieveAsset(key, this, this);
    }
}
