/*
 * Plays the game's short sound effects from raw resources through one shared SoundPool.
 * getInstance(Context) builds the single instance; its constructor creates the pool and starts a
 * background task that loads every effect and records each pool sample id in a synchronized map
 * keyed by the SOUND_ constants. playSoundWithPath looks a constant up and plays it at the music
 * stream's current volume. It does nothing while loading has not reached that sound, after
 * destroyPool, or while the static disabled flag is set. playSoundForAnimation turns the sound
 * names carried by an AnimationMap into those constants.
 */
package com.lorsarix.crimecity.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseIntArray;

import com.lorsarix.crimecity.datamodelnew.AnimationMap;

import jp.talveren.modernwar.R;

/**
 * Single shared instance; all state lives in it except the static disabled flag, which is shared
 * by everything that reads it.
 */
public class RGSoundManager
{
    /**
     * Set once by getInstance(Context) and never cleared, not even by destroyPool.
     */
    private static RGSoundManager sInstance = null;
    /**
     * Kept for the instance's lifetime; used both to load resources and to reach the audio service
     * on every play.
     */
    private Context mContext;
    /**
     * Null after destroyPool, which playSoundWithPath checks before playing.
     */
    private SoundPool mSoundPool;
    /**
     * Maps a SOUND_ constant to the sample id SoundPool.load returned for it; a key is absent
     * until the loader thread has reached that sound.
     */
    private SparseIntArray mSoundPoolMap;
    /**
     * Public and static, so it can be set directly as well as through setSoundDisabled, and it
     * applies to every play call.
     */
    public static boolean sIsFXSoundDisabled = false;

    // Think of this like an enum: each sound gets the next sequential id.
    private static int SEQ = -1;

    /**
     * Pre-increment from -1 makes the first id 0, so the ids run 0 to 45 in declaration order; for
     * example SOUND_ATTACK_RPG is 12. Inserting or moving a constant shifts the value of every
     * constant declared after it.
     */
    public static final int SOUND_ADD_GENERAL = ++SEQ;
    public static final int SOUND_AREA_MASTERY = ++SEQ;
    public static final int SOUND_ATTACK_ASSAULT_RIFLE = ++SEQ;
    public static final int SOUND_ATTACK_MACHINEGUN = ++SEQ;
    public static final int SOUND_ATTACK_NOTIFICATION = ++SEQ;
    public static final int SOUND_ATTACK_PISTOL = ++SEQ;
    public static final int SOUND_ATTACK_PISTOL_3 = ++SEQ;
    public static final int SOUND_ATTACK_SHOTGUN = ++SEQ;
    public static final int SOUND_ATTACK_KNIFE_1 = ++SEQ;
    public static final int SOUND_ATTACK_KNIFE_3 = ++SEQ;
    public static final int SOUND_ATTACK_PUNCH = ++SEQ;
    public static final int SOUND_ATTACK_PUNCH_3 = ++SEQ;
	public static final int SOUND_ATTACK_RPG = ++SEQ;
    public static final int SOUND_BUILDING_COLLECT = ++SEQ;
    public static final int SOUND_BUILDING_UPGRADE = ++SEQ;
    public static final int SOUND_DOORKICK_VOX = ++SEQ;
    public static final int SOUND_FEMALE_DEATH_2 = ++SEQ;
    public static final int SOUND_FEMALE_DEATH_3 = ++SEQ;
    public static final int SOUND_FEMALE_HIT_REACTION_2 = ++SEQ;
    public static final int SOUND_GOAL_COMPLETE = ++SEQ;
    public static final int SOUND_GOAL_NEW = ++SEQ;
    public static final int SOUND_GOAL_PROGRESS = ++SEQ;
    public static final int SOUND_JOB_SUCCESS = ++SEQ;
    public static final int SOUND_LEVEL_UP = ++SEQ;
    public static final int SOUND_LOOT_PICKUP = ++SEQ;
    public static final int SOUND_MALE_DEATH_2 = ++SEQ;
    public static final int SOUND_MALE_DEATH_3 = ++SEQ;
    public static final int SOUND_MALE_HIT_REACTION_2 = ++SEQ;
    public static final int SOUND_PICKUP_MONEY = ++SEQ;
    public static final int SOUND_PICKUP_RESPECT= ++SEQ;
    public static final int SOUND_PLACE_BUILDING = ++SEQ;
    public static final int SOUND_ROTATE_BUILDING = ++SEQ;
    public static final int SOUND_STORE_BUY_AIR = ++SEQ;
    public static final int SOUND_STORE_BUY_GROUND = ++SEQ;
    public static final int SOUND_STORE_BUY_INFANTRY = ++SEQ;
    public static final int SOUND_STORE_BUY_SEA = ++SEQ;
    public static final int SOUND_STORE_BUY = ++SEQ;
    public static final int SOUND_SUPRESSED_SNIPER_RIFLE_GUNSHOT = ++SEQ;
    public static final int SOUND_TRAVELING_TO_AREA_AUTO = ++SEQ;
    public static final int SOUND_TRAVELING_TO_AREA_PLANE = ++SEQ;
    public static final int SOUND_TRAVELING_TO_AREA_HELI = ++SEQ;

    /**
     * These continue the same sequence, so SOUND_EXPLOSION_BIG is 41 and SOUND_FIGHTER_FLYBY is
     * 45.
     */
    public static final int SOUND_EXPLOSION_BIG = ++SEQ;
    public static final int SOUND_EXPLOSION_SMALL = ++SEQ;
    public static final int SOUND_HELI_BIG = ++SEQ;
    public static final int SOUND_HELI_SMALL = ++SEQ;
    public static final int SOUND_FIGHTER_FLYBY = ++SEQ;

    private RGSoundManager(Context context)
    {
        mContext = context;
        initFXSounds();
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static RGSoundManager getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new RGSoundManager(context);
        }
        return sInstance;
    }

    /**
     * Returns null until getInstance(Context) has been called at least once.
     */
    public static RGSoundManager getInstance()
    {
        return sInstance;
    }

    private void initFXSounds()
    {
        // Up to four effects can sound at the same time, all routed to the music stream.
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        // put and get are synchronized because the loader thread writes entries while playback
        // reads them from the calling thread; methods not overridden here are not guarded.
        mSoundPoolMap = new SparseIntArray()
        {
            @Override
            public synchronized void put(int key, int value)
            {
                super.put(key, value);
            }

            @Override
            public synchronized int get(int key)
            {
                return super.get(key);
            }

            @Override
            public synchronized int get(int key, int valueIfKeyNotFound)
            {
                return super.get(key, valueIfKeyNotFound);
            }
        };
        // Loading starts inside the constructor, so getInstance returns before any sound is ready.
        loadFXSounds();
    }

    /**
     * Suppresses the lint warning for executeOnExecutor, which the SDK check below guards.
     */
    @SuppressLint("NewApi")
    private void loadFXSounds()
    {
        // No onPostExecute is defined, so nothing signals that loading has finished; each sound
        // becomes playable once its own put has run.
        AsyncTask<Void, Void, Void> at = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                // SoundPool.load hands back a sample id at once; the put order differs from the
                // constant order, which does not matter because entries are keyed by constant.
                mSoundPoolMap.put(SOUND_ADD_GENERAL, mSoundPool.load(mContext, R.raw.add_general, 1));
                mSoundPoolMap.put(SOUND_AREA_MASTERY, mSoundPool.load(mContext, R.raw.area_mastery,
                        1));
                mSoundPoolMap.put(SOUND_ATTACK_ASSAULT_RIFLE, mSoundPool.load(mContext,
                        R.raw.attack_assault_rifle, 1));
                mSoundPoolMap.put(SOUND_ATTACK_MACHINEGUN, mSoundPool.load(mContext,
                        R.raw.attack_machinegun, 1));
                mSoundPoolMap.put(SOUND_ATTACK_NOTIFICATION, mSoundPool.load(mContext,
                        R.raw.attack_notification, 1));
                mSoundPoolMap.put(SOUND_ATTACK_PISTOL, mSoundPool.load(mContext,
                        R.raw.attack_pistol, 1));
                mSoundPoolMap.put(SOUND_ATTACK_PISTOL_3, mSoundPool.load(mContext,
                        R.raw.attack_pistol_3, 1));
                mSoundPoolMap.put(SOUND_ATTACK_SHOTGUN, mSoundPool.load(mContext,
                        R.raw.attack_shotgun, 1));
                mSoundPoolMap.put(SOUND_ATTACK_KNIFE_1, mSoundPool.load(mContext,
                        R.raw.attackknife1, 1));
                mSoundPoolMap.put(SOUND_ATTACK_KNIFE_3, mSoundPool.load(mContext,
                        R.raw.attackknife3, 1));
                mSoundPoolMap.put(SOUND_ATTACK_PUNCH, mSoundPool.load(mContext,
                        R.raw.attackpunch, 1));
                mSoundPoolMap.put(SOUND_ATTACK_PUNCH_3, mSoundPool.load(mContext,
                        R.raw.attackpunch3, 1));
                mSoundPoolMap.put(SOUND_ATTACK_RPG, mSoundPool.load(mContext,
                        R.raw.attackrpg, 1));
                mSoundPoolMap.put(SOUND_HELI_BIG, mSoundPool.load(mContext, R.raw.big_helicopter, 1));
                mSoundPoolMap.put(SOUND_BUILDING_COLLECT, mSoundPool.load(mContext, R.raw.building_collect,
                        1));
                mSoundPoolMap.put(SOUND_BUILDING_UPGRADE, mSoundPool.load(mContext,
                        R.raw.building_upgrade, 1));
                mSoundPoolMap.put(SOUND_DOORKICK_VOX, mSoundPool.load(mContext,
                        R.raw.doorkick_vox, 1));
                mSoundPoolMap.put(SOUND_EXPLOSION_BIG, mSoundPool.load(mContext,
                        R.raw.explosion_big, 1));
                mSoundPoolMap.put(SOUND_EXPLOSION_SMALL, mSoundPool.load(mContext,
                        R.raw.explosion_small, 1));
                mSoundPoolMap.put(SOUND_FEMALE_DEATH_2, mSoundPool.load(mContext,
                        R.raw.female_death_2, 1));
                mSoundPoolMap.put(SOUND_FEMALE_DEATH_3, mSoundPool.load(mContext,
                        R.raw.female_death_3, 1));
                mSoundPoolMap.put(SOUND_FEMALE_HIT_REACTION_2, mSoundPool.load(mContext,
                        R.raw.female_hit_reaction_2, 1));
                mSoundPoolMap.put(SOUND_FIGHTER_FLYBY, mSoundPool.load(mContext,
                        R.raw.fighter_flyby, 1));
                mSoundPoolMap.put(SOUND_GOAL_COMPLETE, mSoundPool.load(mContext,
                        R.raw.goal_complete, 1));
                mSoundPoolMap.put(SOUND_GOAL_NEW, mSoundPool.load(mContext, R.raw.goal_new, 1));
                mSoundPoolMap.put(SOUND_GOAL_PROGRESS, mSoundPool.load(mContext,
                        R.raw.goal_progress, 1));
                mSoundPoolMap.put(SOUND_JOB_SUCCESS, mSoundPool.load(mContext,
                        R.raw.job_success, 1));
                mSoundPoolMap.put(SOUND_LEVEL_UP, mSoundPool.load(mContext, R.raw.level_up, 1));
                mSoundPoolMap.put(SOUND_LOOT_PICKUP, mSoundPool.load(mContext, R.raw.loot_pickup,
                        1));
                mSoundPoolMap.put(SOUND_MALE_DEATH_2, mSoundPool.load(mContext,
                        R.raw.male_death_2, 1));
                mSoundPoolMap.put(SOUND_MALE_DEATH_3, mSoundPool.load(mContext,
                        R.raw.male_death_3, 1));
                mSoundPoolMap.put(SOUND_MALE_HIT_REACTION_2, mSoundPool.load(mContext,
                        R.raw.male_hit_reaction_2, 1));
                mSoundPoolMap.put(SOUND_PICKUP_MONEY, mSoundPool.load(mContext,
                        R.raw.pick_up_money, 1));
                mSoundPoolMap.put(SOUND_PICKUP_RESPECT, mSoundPool.load(mContext,
                        R.raw.pick_up_respect, 1));
                mSoundPoolMap.put(SOUND_PLACE_BUILDING, mSoundPool.load(mContext,
                        R.raw.place_building, 1));
                mSoundPoolMap.put(SOUND_ROTATE_BUILDING, mSoundPool.load(mContext,
                        R.raw.rotate_building, 1));
                mSoundPoolMap.put(SOUND_HELI_SMALL, mSoundPool.load(mContext,
                        R.raw.small_helicopter, 1));
                mSoundPoolMap.put(SOUND_STORE_BUY_AIR, mSoundPool.load(mContext,
                        R.raw.store_buy_air, 1));
                mSoundPoolMap.put(SOUND_STORE_BUY_GROUND, mSoundPool.load(mContext,
                        R.raw.store_buy_ground, 1));
                mSoundPoolMap.put(SOUND_STORE_BUY_INFANTRY, mSoundPool.load(mContext,
                        R.raw.store_buy_infantry, 1));
                mSoundPoolMap.put(SOUND_STORE_BUY_SEA, mSoundPool.load(mContext,
                        R.raw.store_buy_sea, 1));
                mSoundPoolMap.put(SOUND_STORE_BUY, mSoundPool.load(mContext,
                        R.raw.store_buy, 1));
                mSoundPoolMap.put(SOUND_SUPRESSED_SNIPER_RIFLE_GUNSHOT, mSoundPool.load(mContext,
                        R.raw.supressed_sniper_rifle_gunshot, 1));
                mSoundPoolMap.put(SOUND_TRAVELING_TO_AREA_AUTO, mSoundPool.load(mContext,
                        R.raw.traveling_to_area_auto, 1));
                mSoundPoolMap.put(SOUND_TRAVELING_TO_AREA_PLANE, mSoundPool.load(mContext,
                        R.raw.traveling_to_area_plane, 1));
                mSoundPoolMap.put(SOUND_TRAVELING_TO_AREA_HELI, mSoundPool.load(mContext,
                        R.raw.travelling_to_area_heli, 1));

                // AsyncTask's Void result type needs an explicit null return.
                return null;
            }
        };

        // load the sounds on the thread pool executor where the platform supports it
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
        {
            at.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            // On older platforms the task runs through the default execute path instead.
            at.execute();
        }

    }

    /**
     * Takes a SOUND_ constant, not a path.
     */
    public void playSoundWithPath(final int sound)
    {
        final AudioManager audioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        // Volume is computed before the disabled check, so the audio service is queried even when
        // nothing will play.
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Scales playback by the user's music volume; for example, 7 out of a maximum of 15 gives
        // about 0.47 for both channels.
        float volume = currentVolume / maxVolumn;

        // The -1 default below separates "not loaded yet" from a real sample id, so a sound
        // requested before its loader entry exists is skipped silently.
        if (!sIsFXSoundDisabled)
        {
            // Is the sound loaded already?
            if (mSoundPool != null && mSoundPoolMap.get(sound, -1) != -1)
            {
                // Equal left and right volume, priority 1, no looping and normal playback rate.
                mSoundPool.play(mSoundPoolMap.get(sound), volume, volume, 1, 0, 1.0f);
            }
        }
    }

    public void destroyPool()
    {
        // Expects a live pool; once released and nulled, the singleton stays in place but plays
        // nothing, because getInstance keeps returning this same instance.
        mSoundPool.release();
        mSoundPool = null;
    }

    public void setSoundDisabled(boolean disabled)
    {
        // Writes the static flag, so the setting holds across every caller of the shared instance.
        sIsFXSoundDisabled = disabled;
    }

    /**
     * Plays the attacker and target sounds named by the given animation map.
     */
    public void playSoundForAnimation(AnimationMap animationMap)
    {
        // A null map plays nothing.
        if (animationMap == null)
        {
            return;
        }

        String playerSound = animationMap.mPlayerSound;
        String targetSound = animationMap.mTargetSound;

        // Matching is exact and case-sensitive, and an unknown or empty name plays nothing; the
        // player and target sounds are handled independently, so up to two effects start per call.
        if (playerSound != null)
        {
            // For example, a player sound of "attackrpg" with a target sound of "male_death_2"
            // plays SOUND_ATTACK_RPG and then SOUND_MALE_DEATH_2, while "AttackRPG" plays no
            // attacker sound.
            if (playerSound.equals("attack_assault_rifle"))
            {
                playSoundWithPath(SOUND_ATTACK_ASSAULT_RIFLE);
            }
            else if (playerSound.equals("attackknife1"))
            {
                playSoundWithPath(SOUND_ATTACK_KNIFE_1);
            }
            else if (playerSound.equals("attackknife3"))
            {
                playSoundWithPath(SOUND_ATTACK_KNIFE_3);
            }
            else if (playerSound.equals("attackpunch"))
            {
                playSoundWithPath(SOUND_ATTACK_PUNCH);
            }
            else if (playerSound.equals("attackpunch3"))
            {
                playSoundWithPath(SOUND_ATTACK_PUNCH_3);
            }
            else if (playerSound.equals("attack_pistol"))
            {
                playSoundWithPath(SOUND_ATTACK_PISTOL);
            }
            else if (playerSound.equals("attack_pistol_3"))
            {
                playSoundWithPath(SOUND_ATTACK_PISTOL_3);
            }
            else if (playerSound.equals("supressed_sniper_rifle_gunshot"))
            {
                playSoundWithPath(SOUND_SUPRESSED_SNIPER_RIFLE_GUNSHOT);
            }
            else if (playerSound.equals("attack_shotgun"))
            {
                playSoundWithPath(SOUND_ATTACK_SHOTGUN);
            }
            else if (playerSound.equals("attackrpg"))
            {
                playSoundWithPath(SOUND_ATTACK_RPG);
            }
            else if (playerSound.equals("doorkick_vox"))
            {
                playSoundWithPath(SOUND_DOORKICK_VOX);
            }
        }

        // Only death and hit-reaction names are recognized for the target.
        if (targetSound != null)
        {
            if (targetSound.equals("male_death_2"))
            {
                playSoundWithPath(SOUND_MALE_DEATH_2);
            }
            else if (targetSound.equals("male_hit_reaction_2"))
            {
                playSoundWithPath(SOUND_MALE_HIT_REACTION_2);
            }
            else if (targetSound.equals("male_death_3"))
            {
                playSoundWithPath(SOUND_MALE_DEATH_3);
            }
            else if (targetSound.equals("female_death_2"))
            {
                playSoundWithPath(SOUND_FEMALE_DEATH_2);
            }
            else if (targetSound.equals("female_hit_reaction_2"))
            {
                playSoundWithPath(SOUND_FEMALE_HIT_REACTION_2);
            }
            else if (targetSound.equals("female_death_3"))
            {
                playSoundWithPath(SOUND_FEMALE_DEATH_3);
            }
        }
    }
}
