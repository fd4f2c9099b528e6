/*
 * Maps the game's sound effects to raw resource ids. Each constant wraps one `R.raw` id, and
 * `getResourceKey` returns that id to satisfy the `SoundKey` contract. The constants are created
 * once when the class initializes and are shared by all callers.
 */
package jp.talveren.rpgplus.game.media;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.services.device.SoundKey;

public class Sound extends SoundKey {

    /**
     * A raw resource id, fixed at construction and never changed.
     */
    private final int resourceKey;

    /**
     * Public, so callers can wrap raw ids beyond the constants below. The id is stored unchecked.
     */
    public Sound(int resourceKey) {

        this.resourceKey = resourceKey;
    }

    /**
     * Goal and job feedback sounds. Each constant refers to a separate raw file, so renaming a raw
     * file breaks this reference at compile time.
     */
    public static final Sound GOAL_COMPLETE             = new Sound(R.raw.goal_complete);
    public static final Sound JOB_SUCCESS               = new Sound(R.raw.job_success);
    public static final Sound SUPRESSED_SNIPER_RIFLE_GUNSHOT    = new Sound(R.raw.supressed_sniper_rifle_gunshot);
    /**
     * Pickup and building actions. Each name pairs with the raw file of the same base name.
     */
    public static final Sound PICKUP_MONEY              = new Sound(R.raw.pickup_money);
    public static final Sound PICKUP_RESPECT            = new Sound(R.raw.pickup_respect);
    public static final Sound PLACE_BUILDING            = new Sound(R.raw.place_building);
    public static final Sound ROTATE_BUILDING           = new Sound(R.raw.rotate_building);
    public static final Sound GOAL_NEW                  = new Sound(R.raw.goal_new);
    public static final Sound GOAL_PROGRESS             = new Sound(R.raw.goal_progress);
    public static final Sound BUILDING_COLLECT          = new Sound(R.raw.building_collect);
    /**
     * Store purchase sounds. There is one general sound plus air, ground, sea and infantry
     * variants. Each is a distinct resource, so choosing one is left to callers.
     */
    public static final Sound STORE_BUY                 = new Sound(R.raw.store_buy);
    public static final Sound STORE_BUY_AIR             = new Sound(R.raw.store_buy_air);
    public static final Sound STORE_BUY_GROUND          = new Sound(R.raw.store_buy_ground);
    public static final Sound STORE_BUY_SEA             = new Sound(R.raw.store_buy_sea);
    public static final Sound STORE_BUY_INFANTRY        = new Sound(R.raw.store_buy_infantry);
    /**
     * Death and hit voice lines. Only the numbered variants listed here exist as constants, so
     * adding a variant needs both a raw file and a new constant.
     */
    public static final Sound FEMALE_DEATH_3            = new Sound(R.raw.female_death_3);
    public static final Sound FEMALE_DEATH_2            = new Sound(R.raw.female_death_2);
    public static final Sound FEMALE_HIT_REACTION_2     = new Sound(R.raw.female_hit_reaction_2);
    public static final Sound MALE_DEATH_3              = new Sound(R.raw.male_death_3);
    public static final Sound MALE_DEATH_2              = new Sound(R.raw.male_death_2);
    public static final Sound MALE_HIT_REACTION_2       = new Sound(R.raw.male_hit_reaction_2);
    public static final Sound BUILDING_UPGRADE          = new Sound(R.raw.building_upgrade);
    /**
     * Weapon attack sounds. Some weapons have numbered variants alongside a plain one; both kinds
     * are separate resources.
     */
    public static final Sound ATTACK_ASSAULT_RIFLE      = new Sound(R.raw.attack_assault_rifle);
    public static final Sound ATTACK_PISTOL_3           = new Sound(R.raw.attack_pistol_3);
    public static final Sound ATTACK_MACHINEGUN         = new Sound(R.raw.attack_machinegun);
    public static final Sound ATTACK_KNIFE_1            = new Sound(R.raw.attack_knife_1);
    public static final Sound ATTACK_KNIFE_3            = new Sound(R.raw.attack_knife_3);
    public static final Sound ATTACK_PUNCH              = new Sound(R.raw.attack_punch);
    public static final Sound ATTACK_PUNCH_3            = new Sound(R.raw.attack_punch_3);
    public static final Sound ATTACK_PISTOL             = new Sound(R.raw.attack_pistol);
    public static final Sound ATTACK_SHOTGUN            = new Sound(R.raw.attack_shotgun);
    public static final Sound ATTACK_RPG                = new Sound(R.raw.attack_rpg);
    /**
     * Explosions and vehicle sounds.
     */
    public static final Sound EXPLOSION_SMALL           = new Sound(R.raw.explosion_small);
    public static final Sound EXPLOSION_BIG             = new Sound(R.raw.explosion_big);
    public static final Sound FIGHTER_FLYBY             = new Sound(R.raw.fighter_flyby);
    public static final Sound HELI_BIG                  = new Sound(R.raw.heli_big);
    public static final Sound HELI_SMALL                = new Sound(R.raw.heli_small);
    public static final Sound DOORKICK_VOX              = new Sound(R.raw.doorkick_vox);
    /**
     * Progression and notification sounds.
     */
    public static final Sound ADD_GENERAL               = new Sound(R.raw.add_general);
    public static final Sound LEVEL_UP                  = new Sound(R.raw.level_up);
    public static final Sound LOOT_PICKUP               = new Sound(R.raw.loot_pickup);
    public static final Sound ATTACK_NOTIFICATION       = new Sound(R.raw.attack_notification);
    public static final Sound AREA_MASTERY              = new Sound(R.raw.area_mastery);
    /**
     * Travel sounds, one per transport type.
     */
    public static final Sound TRAVELING_TO_AREA_AUTO    = new Sound(R.raw.traveling_to_area_auto);
    public static final Sound TRAVELING_TO_AREA_PLANE   = new Sound(R.raw.traveling_to_area_plane);
    public static final Sound TRAVELING_TO_AREA_HELI    = new Sound(R.raw.traveling_to_area_heli);

    /**
     * The only value a `Sound` exposes; playback code reads it through the `SoundKey` type.
     */
    @Override
    public int getResourceKey() {
        return resourceKey;
    }

}
