/*
 * Loads every sound key into a SoundPool on a background task and plays the sounds at the current
 * music-stream volume. The constructor creates the pool and starts SoundKeyLoadTask, which builds
 * a fresh ordinal-to-sound-ID map and swaps it into soundKeyMap in one assignment. Until that
 * happens, play finds no ID and stays silent. play(String) resolves a name through the subclass's
 * friendly-name map and then delegates to play(T).
 */
package com.lorsarix.framework.services.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseIntArray;

import java.util.Map;

public abstract class SoundManager<T extends SoundKey> {
    /**
     * This flag is checked by both play overloads, so clearing it silences everything without
     * unloading any sounds.
     */
    public volatile boolean areFxEnabled;
    private final Map<String, T> friendlyNames;
    private final Class<T> keyType;
    private Context mContext;
    /**
     * This field is volatile because the load task replaces the whole map from another thread, so
     * play sees either the empty map or the complete one.
     */
    private volatile SparseIntArray soundKeyMap;
    private SoundPool soundPool;

    /*
     *
     * note: add this in onCreate of the Activity:
     * getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);
     */
    @SuppressLint("NewApi")
    protected SoundManager(Context context) {
        // These abstract calls run before any subclass constructor body, so implementations cannot
        // rely on fields set there.
        keyType = getSoundKeyType();
        mContext = context;
        soundKeyMap = new SparseIntArray();
        friendlyNames = getFriendlyNames();

        // At most 4 sounds can play at the same time.
        soundPool = new SoundPool( 4 /* max streams */,
                AudioManager.STREAM_MUSIC,
                0 /* source quality */);

        soundKeyMap = new SparseIntArray();
        areFxEnabled = true;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // Running on the thread pool executor keeps this load from queueing behind other
            // AsyncTasks on the serial executor.
            new SoundKeyLoadTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new SoundKeyLoadTask().execute();
        }
    }

    public boolean areEffectsEnabled() {
        return areFxEnabled;
    }

    public void setEffectsEnabled(boolean enabled) {
        areFxEnabled = enabled;
    }

    public void play(T soundKey) {
        if (areFxEnabled) {
            // Returns -1 when the key has not been loaded yet.
            int resourceKey = soundKeyMap.get(soundKey.ordinal(), -1);
            if (resourceKey != -1) {
                AudioManager mgr = (AudioManager) mContext
                        .getSystemService(Context.AUDIO_SERVICE);
                // Uses the stream volume as a fraction of the maximum; for example, 5 of 15 gives
                // 0.33 for both channels.
                float ratio = ((float) mgr
                        .getStreamVolume(AudioManager.STREAM_MUSIC))
                        / (float) mgr
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                // Plays at priority 1 with no looping and at normal rate.
                soundPool.play(resourceKey, ratio, ratio, 1, 0, 1.0f);
            }
        }
    }

    public void play(String friendlyName) {
        if (areFxEnabled) {
            T key = friendlyNames.get(friendlyName);
            if (key != null) {
                play(key);
            }
        }
    }

    protected abstract Map<String, T> getFriendlyNames();

    protected abstract Class<T> getSoundKeyType();

    /* Cleanup the soundPool */
    public void destroyPool() {
        soundPool.release();
        soundPool = null;
    }

    private class SoundKeyLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            SparseIntArray keyMap = new SparseIntArray();
            // Iterates getEnumConstants, so keyType must be an enum class.
            for (T key : keyType.getEnumConstants()) {
                keyMap.put(
                        key.ordinal(),
                        soundPool.load(mContext, key.getResourceKey(),
                                1));
            }
            // The map is filled completely before it is published.
            soundKeyMap = keyMap;
            return null;
        }
    }
}
