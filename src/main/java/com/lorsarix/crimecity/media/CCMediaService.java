/*
 * Plays one looping background track as a started service, keeping the player in a static field so
 * other code can pause, stop or release it without a reference to the service. onCreate builds the
 * player from the raw resource, onStartCommand tries to start it, and onDestroy stops and releases
 * it. Playback starts only when every static flag allows it, so callers change a flag and then
 * call playBackgroundMusic again.
 */
package com.lorsarix.crimecity.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

import jp.talveren.modernwar.R;

public class CCMediaService extends Service {

    private static MediaPlayer sMediaPlayer;
    public static boolean sIsAndroidMusicPlaying = true;
    public static boolean sIsScreenOn = true;
    public static boolean sMapViewActivityHasFocus = true;
    public static boolean sCCActivityHasFocus = false;

    public static boolean sIsBGMusicDisabled = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init(this, R.raw.mw_music_loop, true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        playBackgroundMusic();
        // START_NOT_STICKY keeps the system from recreating the service after it is killed unless
        // a new start intent arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    public static void init(Context context, int resid, boolean loop) {
        // When create returns null, every later static method skips the player and does nothing.
        sMediaPlayer = MediaPlayer.create(context, resid);
        if (sMediaPlayer != null) {
            sMediaPlayer.setLooping(loop);

            // prepares the player for playback, synchronously.
            try {
                sMediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void playBackgroundMusic() {
        // Music needs all five conditions. sIsAndroidMusicPlaying starts as true, so nothing plays
        // until some caller sets it to false.
        if ((sMediaPlayer != null) && !sIsAndroidMusicPlaying && !sIsBGMusicDisabled && sIsScreenOn && (sMapViewActivityHasFocus || sCCActivityHasFocus)) {
            sMediaPlayer.start();
        }
    }

    public static void pauseBackgroundMusic() {
        if (sMediaPlayer != null) {
            sMediaPlayer.pause();
        }
    }

    public static void stopBackgroundMusic() {
        if (sMediaPlayer != null) {
            sMediaPlayer.stop();
        }
    }

    public static void destroy() {

        stopBackgroundMusic();

        if (sMediaPlayer != null) {
            sMediaPlayer.release(); // if you call this method, you cannot reuse same mediaplayer object.
            // Setting the field to null turns later play, pause and stop calls into no-ops until
            // init runs again.
            sMediaPlayer = null;
        }

    }
}
