/*
 * Plays one looping background track through a single static MediaPlayer, so static calls from
 * anywhere can start, pause or stop it while the service lives. onCreate builds the player,
 * onStartCommand tries to start it, and onDestroy stops it, releases it and clears the field.
 * startMusic plays only when every static flag allows it, and each static method does nothing
 * while the player is null.
 */
package jp.talveren.rpgplus.game.media;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import jp.talveren.modernwar.R;

public class CCMediaService extends Service {
    /**
     * When true, startMusic never plays, whatever the other flags say.
     */
    public static boolean      sIsBGMusicDisabled       = false;

    // Background music only starts while this is false.
    public static boolean      sIsAndroidMusicPlaying   = true;

    public static MediaPlayer    mediaPlayer;

    /**
     * startMusic needs at least one of the two focus flags set.
     */
    public static boolean      sCCActivityHasFocus      = false;
    public static boolean      sMapViewActivityHasFocus = true;
    public static boolean      sIsScreenOn              = true;
    
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven only through start requests.
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startMusic();
        // If the system kills the service, it is not recreated.
        return START_NOT_STICKY;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        // create returns null on failure, which is why every method checks the player first.
        mediaPlayer = MediaPlayer.create(this, R.raw.mw_music_loop);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        stopMusic();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared so that later static calls find null and do nothing.
            mediaPlayer = null;
        }
    }

    public static void reset() {
    }

    public static void pauseMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public static void startMusic() {
        // For example, with the screen on and map focus but sIsAndroidMusicPlaying still true,
        // nothing plays.
        if (mediaPlayer != null && !sIsAndroidMusicPlaying  && !sIsBGMusicDisabled && sIsScreenOn && (sMapViewActivityHasFocus || sCCActivityHasFocus)) {
            mediaPlayer.start();
        }
    }

    public static void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public static void releaseState() {
    }

    public static void playBackgroundMusic() {
        startMusic();
    }

    public static void pauseBackgroundMusic() {
        pauseMusic();
    }

    /** Screen off: the music pauses until resume. */
    public static void pause() {
        pauseMusic();
    }

    public static void resume() {
        startMusic();
    }

}
