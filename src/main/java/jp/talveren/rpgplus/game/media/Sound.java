package jp.talveren.rpgplus.game.media;

import jp.talveren.rpgplus.services.device.SoundKey;

/**
 * A sound identified by a fixed integer resource key, which the sound service reads through
 * getResourceKey. Each constant below has its own key. Declaration order does not follow key
 * order, so look a sound up by its name.
 */
public class Sound extends SoundKey {

    private final int resourceKey;

    /**
     * Public, so sounds beyond the constants below can be created from any key.
     */
    public Sound(int resourceKey) {

        this.resourceKey = resourceKey;
    }

    public static final Sound GOAL_COMPLETE             = new Sound(2131034135);
    public static final Sound JOB_SUCCESS               = new Sound(2131034138);
    public static final Sound SUPRESSED_SNIPER_RIFLE_GUNSHOT    = new Sound(2131034158);
    public static final Sound PICKUP_MONEY              = new Sound(2131034146);
    public static final Sound PICKUP_RESPECT            = new Sound(2131034147);
    public static final Sound PLACE_BUILDING            = new Sound(2131034148);
    public static final Sound ROTATE_BUILDING           = new Sound(2131034151);
    public static final Sound GOAL_NEW                  = new Sound(2131034136);
    public static final Sound GOAL_PROGRESS             = new Sound(2131034137);
    public static final Sound BUILDING_COLLECT          = new Sound(2131034126);
    public static final Sound STORE_BUY                 = new Sound(2131034153);
    public static final Sound STORE_BUY_AIR             = new Sound(2131034154);
    public static final Sound STORE_BUY_GROUND          = new Sound(2131034155);
    public static final Sound STORE_BUY_SEA             = new Sound(2131034157);
    public static final Sound STORE_BUY_INFANTRY        = new Sound(2131034156);
    public static final Sound FEMALE_DEATH_3            = new Sound(2131034132);
    public static final Sound FEMALE_DEATH_2            = new Sound(2131034131);
    public static final Sound FEMALE_HIT_REACTION_2     = new Sound(2131034133);
    public static final Sound MALE_DEATH_3              = new Sound(2131034142);
    public static final Sound MALE_DEATH_2              = new Sound(2131034141);
    public static final Sound MALE_HIT_REACTION_2       = new Sound(2131034143);
    public static final Sound BUILDING_UPGRADE          = new Sound(2131034127);
    public static final Sound ATTACK_ASSAULT_RIFLE      = new Sound(2131034114);
    public static final Sound ATTACK_PISTOL_3           = new Sound(2131034118);
    public static final Sound ATTACK_MACHINEGUN         = new Sound(2131034115);
    public static final Sound ATTACK_KNIFE_1            = new Sound(2131034120);
    public static final Sound ATTACK_KNIFE_3            = new Sound(2131034121);
    public static final Sound ATTACK_PUNCH              = new Sound(2131034122);
    public static final Sound ATTACK_PUNCH_3            = new Sound(2131034123);
    public static final Sound ATTACK_PISTOL             = new Sound(2131034117);
    public static final Sound ATTACK_SHOTGUN            = new Sound(2131034119);
    public static final Sound ATTACK_RPG                = new Sound(2131034124);
    public static final Sound EXPLOSION_SMALL           = new Sound(2131034130);
    public static final Sound EXPLOSION_BIG             = new Sound(2131034129);
    public static final Sound FIGHTER_FLYBY             = new Sound(2131034134);
    public static final Sound HELI_BIG                  = new Sound(2131034125);
    public static final Sound HELI_SMALL                = new Sound(2131034152);
    public static final Sound DOORKICK_VOX              = new Sound(2131034128);
    public static final Sound ADD_GENERAL               = new Sound(2131034112);
    public static final Sound LEVEL_UP                  = new Sound(2131034139);
    public static final Sound LOOT_PICKUP               = new Sound(2131034140);
    public static final Sound ATTACK_NOTIFICATION       = new Sound(2131034116);
    public static final Sound AREA_MASTERY              = new Sound(2131034113);
    public static final Sound TRAVELING_TO_AREA_AUTO    = new Sound(2131034159);
    public static final Sound TRAVELING_TO_AREA_PLANE   = new Sound(2131034160);
    public static final Sound TRAVELING_TO_AREA_HELI    = new Sound(2131034161);

    @Override
    public int getResourceKey() {
        // Returned unchanged; the value is fixed at construction.
        return resourceKey;
    }

}
