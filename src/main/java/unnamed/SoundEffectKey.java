/*
 * Ties each sound effect to a raw audio resource id, so sound code can ask a key for its resource.
 * Each constant wraps one R.raw id, and getResourceKey hands that id back. A new constant needs a
 * matching file under res/raw so that its R.raw field exists; otherwise the build fails.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.services.device.SoundKey;

public class SoundEffectKey extends SoundKey {
    /**
     * This is an Android raw resource id, fixed at construction, and it is the only state a key
     * carries.
     */
    public final int resourceId;

    public SoundEffectKey(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * The stored id is returned unchanged; nothing here checks that it names a real sound.
     */
    @Override
    public int getResourceKey() {
        return this.resourceId;
    }

    /**
     * The static keys are created during class initialization, in the order written.
     */
    public static final SoundEffectKey ADD_GENERAL = new SoundEffectKey(R.raw.add_general);
    public static final SoundEffectKey AREA_MASTERY = new SoundEffectKey(R.raw.area_mastery);
    /**
     * These are weapon attack sounds. The knife, punch and RPG resource names have no underscores,
     * so the constant names and file names do not always match.
     */
    public static final SoundEffectKey ATTACK_ASSAULT_RIFLE = new SoundEffectKey(R.raw.attack_assault_rifle);
    public static final SoundEffectKey ATTACK_MACHINEGUN = new SoundEffectKey(R.raw.attack_machinegun);
    public static final SoundEffectKey ATTACK_NOTIFICATION = new SoundEffectKey(R.raw.attack_notification);
    public static final SoundEffectKey ATTACK_PISTOL = new SoundEffectKey(R.raw.attack_pistol);
    public static final SoundEffectKey ATTACK_PISTOL_3 = new SoundEffectKey(R.raw.attack_pistol_3);
    public static final SoundEffectKey ATTACK_SHOTGUN = new SoundEffectKey(R.raw.attack_shotgun);
    public static final SoundEffectKey ATTACK_KNIFE_1 = new SoundEffectKey(R.raw.attackknife1);
    public static final SoundEffectKey ATTACK_KNIFE_3 = new SoundEffectKey(R.raw.attackknife3);
    public static final SoundEffectKey ATTACK_PUNCH = new SoundEffectKey(R.raw.attackpunch);
    public static final SoundEffectKey ATTACK_PUNCH_3 = new SoundEffectKey(R.raw.attackpunch3);
    public static final SoundEffectKey ATTACK_RPG = new SoundEffectKey(R.raw.attackrpg);
    /**
     * HELI_BIG and HELI_SMALL reorder the words of their resource names, big_helicopter and
     * small_helicopter.
     */
    public static final SoundEffectKey HELI_BIG = new SoundEffectKey(R.raw.big_helicopter);
    public static final SoundEffectKey BUILDING_COLLECT = new SoundEffectKey(R.raw.building_collect);
    public static final SoundEffectKey BUILDING_UPGRADE = new SoundEffectKey(R.raw.building_upgrade);
    public static final SoundEffectKey DOORKICK_VOX = new SoundEffectKey(R.raw.doorkick_vox);
    public static final SoundEffectKey EXPLOSION_BIG = new SoundEffectKey(R.raw.explosion_big);
    public static final SoundEffectKey EXPLOSION_SMALL = new SoundEffectKey(R.raw.explosion_small);
    /**
     * Death and hit reaction sounds come in female and male sets with numbered variants.
     */
    public static final SoundEffectKey FEMALE_DEATH_2 = new SoundEffectKey(R.raw.female_death_2);
    public static final SoundEffectKey FEMALE_DEATH_3 = new SoundEffectKey(R.raw.female_death_3);
    public static final SoundEffectKey FEMALE_HIT_REACTION_2 = new SoundEffectKey(R.raw.female_hit_reaction_2);
    public static final SoundEffectKey FIGHTER_FLYBY = new SoundEffectKey(R.raw.fighter_flyby);
    public static final SoundEffectKey GOAL_COMPLETE = new SoundEffectKey(R.raw.goal_complete);
    public static final SoundEffectKey GOAL_NEW = new SoundEffectKey(R.raw.goal_new);
    public static final SoundEffectKey GOAL_PROGRESS = new SoundEffectKey(R.raw.goal_progress);
    public static final SoundEffectKey JOB_SUCCESS = new SoundEffectKey(R.raw.job_success);
    public static final SoundEffectKey LEVEL_UP = new SoundEffectKey(R.raw.level_up);
    public static final SoundEffectKey LOOT_PICKUP = new SoundEffectKey(R.raw.loot_pickup);
    public static final SoundEffectKey MALE_DEATH_2 = new SoundEffectKey(R.raw.male_death_2);
    public static final SoundEffectKey MALE_DEATH_3 = new SoundEffectKey(R.raw.male_death_3);
    public static final SoundEffectKey MALE_HIT_REACTION_2 = new SoundEffectKey(R.raw.male_hit_reaction_2);
    /**
     * PICKUP_MONEY and PICKUP_RESPECT map to pick_up_money and pick_up_respect; the constant names
     * drop the underscore between pick and up.
     */
    public static final SoundEffectKey PICKUP_MONEY = new SoundEffectKey(R.raw.pick_up_money);
    public static final SoundEffectKey PICKUP_RESPECT = new SoundEffectKey(R.raw.pick_up_respect);
    public static final SoundEffectKey PLACE_BUILDING = new SoundEffectKey(R.raw.place_building);
    public static final SoundEffectKey ROTATE_BUILDING = new SoundEffectKey(R.raw.rotate_building);
    public static final SoundEffectKey HELI_SMALL = new SoundEffectKey(R.raw.small_helicopter);
    /**
     * Store purchase sounds come one per unit category, with STORE_BUY as the generic one.
     */
    public static final SoundEffectKey STORE_BUY_AIR = new SoundEffectKey(R.raw.store_buy_air);
    public static final SoundEffectKey STORE_BUY_GROUND = new SoundEffectKey(R.raw.store_buy_ground);
    public static final SoundEffectKey STORE_BUY_INFANTRY = new SoundEffectKey(R.raw.store_buy_infantry);
    public static final SoundEffectKey STORE_BUY_SEA = new SoundEffectKey(R.raw.store_buy_sea);
    public static final SoundEffectKey STORE_BUY = new SoundEffectKey(R.raw.store_buy);
    public static final SoundEffectKey SUPRESSED_SNIPER_RIFLE_GUNSHOT = new SoundEffectKey(R.raw.supressed_sniper_rifle_gunshot);
    public static final SoundEffectKey TRAVELING_TO_AREA_AUTO = new SoundEffectKey(R.raw.traveling_to_area_auto);
    public static final SoundEffectKey TRAVELING_TO_AREA_PLANE = new SoundEffectKey(R.raw.traveling_to_area_plane);
    /**
     * TRAVELING_TO_AREA_HELI maps to travelling_to_area_heli, spelled with two l's unlike its two
     * siblings, so search for both spellings when renaming.
     */
    public static final SoundEffectKey TRAVELING_TO_AREA_HELI = new SoundEffectKey(R.raw.travelling_to_area_heli);

}
