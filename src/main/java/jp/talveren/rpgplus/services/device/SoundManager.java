package jp.talveren.rpgplus.services.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;

import unnamed.GameServices;
import unnamed.ImagePaths;
import unnamed.LoadCallback;
import unnamed.SoundAssetLoader;
import unnamed.SoundEffectKey;

/**
 * This class encapsulates the loading and playing of sound effects. The superclass initiates a background task in the constructor to load sound effects in a background task. The sounds are then
 * played on a single background thread. The subclass must provide the many-to-one mapping between friendly names and keys in resource.xml.
 * 
 * 
 * @param <T>
 *            the {@link SoundKey} subclass used to identify each sound
 */
public abstract class SoundManager<T extends SoundKey> {
    /**
     * The maximum number of milliseconds to delay before dropping a sound. If the time between the original play request and the playing of the sound event is longer than this value, then the sound
     * effect will be not be played
     */
    public static final long MAX_SOUND_DELAY = 250;

    /**
     * Held weakly so the manager does not keep the Context alive. If it is cleared before
     * preloading runs, nothing loads and the sound thread never starts.
     */
    public final WeakReference<Context>    contextRef;
    public final Map<String, T>            friendlyNames;
    public final SoundThread               soundThread;
    /**
     * At most 4 sounds play at once, all on the music stream.
     */
    public final SoundPool                 soundPool    = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    /**
     * Resource key to SoundPool sound ID. It is filled by the preload task and by
     * SoundAssetLoader, and read by the sound thread, so its writes and reads are synchronized.
     */
    public volatile SparseIntArray         soundKeyMap  = new SparseIntArray() {
        @Override
        public synchronized void put(int key, int value) {
            super.put(key, value);
        }

        @Override
        public synchronized int get(int key, int valueIfKeyNotFound) {
            return super.get(key, valueIfKeyNotFound);
        }
    };
    public volatile boolean                areFxEnabled = true;

    /**
     * Creates an instance of {@link SoundManager} for the specified {@link Context}.
     * 
     * @param context
     *            the {@link Context} in which this manager exists
     */
    @SuppressLint("NewApi")
    public SoundManager(Context context) {
        contextRef = new WeakReference<Context>(context);
        // Called from the superclass constructor before subclass field initializers run, so
        // implementations must not depend on their own instance fields.
        friendlyNames = getFriendlyNames();
        soundThread = new SoundThread();

        // Preloading runs on the shared AsyncTask pool. Sounds enqueued before it finishes sit in
        // the queue and may go stale.
        PreloadTask preloadTask = new PreloadTask(friendlyNames, soundKeyMap, soundThread, null);
        preloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns whether or not sound effects are enabled.
     * 
     * @return true if sound effects are enabled; false otherwise
     */
    public boolean areEffectsEnabled() {
        return areFxEnabled;
    }

    /**
     * Initiates the asynchronous playing of a sound. If the sound did not load, then it won't play.
     * 
     * @param key
     *            the key of the sound to play
     */
    public void play(T key) {
        // With effects disabled, requests are dropped here and never reach the queue.
        if (areFxEnabled)
            soundThread.enqueue(key);
    }

    /**
     * Sets whether or not sound effects are enabled.
     */
    public void setEffectsEnabled(boolean newValue) {
        areFxEnabled = newValue;
    }

    /**
     * Initiates the asynchronous loading and playing of a sound asset. If the asset did not load before playing, then it's simply not played.
     * 
     * @param friendlyName
     *            the friendly name of the sound file to load
     */
    public void play(String friendlyName) {
        if (!areFxEnabled)
            return;

        T key = friendlyNames.get(friendlyName);
        // An unmapped name is fetched through the asset store, with the loader passed as both
        // arguments. This call does not enqueue a play.
        if (key == null) {
            // The loader adds SoundEffectKey entries; the game's sound keys (T) are SoundKey, their supertype.
            @SuppressWarnings("unchecked")
            Map<String, SoundEffectKey> names = (Map<String, SoundEffectKey>) (Map<String, ?>) friendlyNames;
            SoundAssetLoader loader = new SoundAssetLoader(soundKeyMap, names, soundPool);
            String filePath = ImagePaths.soundPath(friendlyName);
            GameServices.getAssetStore().retrieveAsset(filePath, loader, loader);
        } else
            play(key);
    }

    /**
     * Returns a mapping between friendly names of sound files and their keys in resources.xml.
     * 
     * @return a mapping between friendly names of sound files and their keys in resources.xml
     */
    public abstract Map<String, T> getFriendlyNames();

    /**
     * Returns a {@link Class} object based on the generic type used in the subclass.
     * 
     * @return a {@link Class} object based on the generic type used in the subclass
     */
    public abstract Class<T> getSoundKeyType();

    /**
     * This {@link PreloadTask} class asynchronously loads all the sound files into a {@link SoundPool} in the background.
     */
    private class PreloadTask extends AsyncTask<Void, Void, Void> {
        public final Map<String, T>   keys;
        public final SparseIntArray   soundIds;
        public final SoundManager<T>.SoundThread soundThread;

        /**
         * Creates an instance of {@link PreloadTask}
         * 
         * @param keys
         *            a mapping between friendly names of sound files and their location in resources.xml
         * @param soundIds
         *            a mapping between keys in resources.xml and sound IDs in the {@link SoundPool}
         * @param soundThread
         *            the {@link SoundThread} instance used to play sounds. This thread is started upon completion of the background task
         */
        public PreloadTask(Map<String, T> keys, SparseIntArray soundIds, SoundManager<T>.SoundThread soundThread, LoadCallback callback) {
            this.keys = keys;
            this.soundIds = soundIds;
            this.soundThread = soundThread;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Context context = contextRef.get();
            if (context != null) {
                for (Map.Entry<String, T> entry : keys.entrySet()) {
                    int keyId = entry.getValue().getResourceKey();
                    // Loading continues after load returns, so an early play of this ID may
                    // produce no sound.
                    int soundId = soundPool.load(context, keyId, 1);
                    soundIds.put(keyId, soundId);
                }
                // The only place the thread starts, and only when the context was still alive,
                // after every load has been issued.
                soundThread.start();
            }
            return null;
        }
    }

    /**
     * Simple runnable that waits on a list of {@link SoundKey} objects to be enqueued and then plays them if they're within our tolerance.
     * 
     * 
     */
    private class SoundThread extends Thread {
        public final ArrayList<QueuedSound> queue       = new ArrayList<QueuedSound>();
        public final AudioManager           audioManager;
        public final boolean                stopRequested;

        /**
         * Creates an instance of {@link SoundThread}
         */
        public SoundThread() {
            audioManager = (AudioManager) RPGPlusApplication.context.getSystemService(Context.AUDIO_SERVICE);
            stopRequested = false;
            setName("RPGSoundThread");
        }

        /**
         * Enqueues the specified {@link SoundKey} to be played within the tolerance specified by <code>MAX_SOUND_DELAY</code>.
         * 
         * @param key
         *            the {@link SoundKey} to play
         */
        public void enqueue(T key) {
            QueuedSound sound = new QueuedSound(key);
            synchronized (queue) {
                queue.add(sound);
                queue.notifyAll();
            }
        }

        @Override
        public void run() {
            QueuedSound sound;
            boolean playSound;
            while (!stopRequested) {
                sound = null;
                synchronized (queue) {
                    // An interrupt or wake-up just returns to the loop, which rechecks the queue.
                    // enqueue's notifyAll ends the wait.
                    if (queue.isEmpty()) {
                        try {
                            queue.wait();
                        } catch (InterruptedException e) {
                        }
                    } else
                        sound = queue.remove(0);
                }

                if (sound != null) {
                    // Staleness is measured from enqueue time. Enqueued at 1000 ms, a sound
                    // dequeued at 1249 ms plays, but at 1250 ms it is dropped.
                    playSound = GameServices.messageCenter.nowMillis() - sound.timestamp < MAX_SOUND_DELAY;
                    if (playSound) {
                        int key = sound.key.getResourceKey();
                        // -1 marks a key with no loaded sound, which is skipped.
                        int soundId = soundKeyMap.get(key, -1);
                        if (soundId != -1) {
                            // Scales to the current music volume. For example, level 5 of a
                            // maximum 15 gives 0.33 on both channels.
                            float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            // Priority 1, no looping (0), normal playback rate.
                            soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
                        }
                    }
                }
            }
        }

        /**
         * Encapsulates a {@link SoundKey} and the time that it was enqueued
         * 
         * 
         */
        private class QueuedSound {
            public T    key;
            public long timestamp;

            /**
             * Creates an instance of {@link QueuedSound}
             * 
             * @param key
             *            the {@link SoundKey} to be played
             */
            public QueuedSound(T key) {
                this.key = key;
                // Taken on the caller's thread at enqueue, so time spent waiting in the queue
                // counts toward MAX_SOUND_DELAY.
                timestamp = GameServices.messageCenter.nowMillis();
            }
        }
    }
}
