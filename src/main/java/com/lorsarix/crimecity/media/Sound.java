/*
 * Maps each named game sound to an Android raw resource id so callers can refer to sounds by enum
 * constant. Each constant passes its R.raw id to the constructor, which stores it in resourceKey.
 * getResourceKey returns that id through the SoundKey interface.
 */
package com.lorsarix.crimecity.media;

import com.lorsarix.framework.services.device.SoundKey;

import jp.talveren.modernwar.R;

/**
 * Constant names do not always match resource file names, so look up a sound by its R.raw id
 * rather than by its name.
 */
public enum Sound implements SoundKey {
    ADD_GENERAL(R.raw.add_general),
    AREA_MASTERY(R.raw.area_mastery),
    ATTACK_ASSAULT_RIFLE(R.raw.attack_assault_rifle),
    ATTACK_MACHINEGUN(R.raw.attack_machinegun),
    ATTACK_NOTIFICATION(R.raw.attack_notification),
    ATTACK_PISTOL(R.raw.attack_pistol),
    ATTACK_PISTOL_3(R.raw.attack_pistol_3),
    ATTACK_SHOTGUN(R.raw.attack_shotgun),
    ATTACK_KNIFE_1(R.raw.attackknife1),
    ATTACK_KNIFE_3(R.raw.attackknife3),
    ATTACK_PUNCH(R.raw.attackpunch),
    ATTACK_PUNCH_3(R.raw.attackpunch3),
    ATTACK_RPG(R.raw.attackrpg),
    /**
     * HELI_BIG is backed by the big_helicopter resource, and HELI_SMALL by small_helicopter.
     */
    HELI_BIG(R.raw.big_helicopter),
    BUILDING_COLLECT(R.raw.building_collect),
    BUILDING_UPGRADE(R.raw.building_upgrade),
    DOORKICK_VOX(R.raw.doorkick_vox),
    EXPLOSION_BIG(R.raw.explosion_big),
    EXPLOSION_SMALL(R.raw.explosion_small),
    FEMALE_DEATH_2(R.raw.female_death_2),
    FEMALE_DEATH_3(R.raw.female_death_3),
    FEMALE_HIT_REACTION_2(R.raw.female_hit_reaction_2),
    FIGHTER_FLYBY(R.raw.fighter_flyby),
    GOAL_COMPLETE(R.raw.goal_complete),
    GOAL_NEW(R.raw.goal_new),
    GOAL_PROGRESS(R.raw.goal_progress),
    JOB_SUCCESS(R.raw.job_success),
    LEVEL_UP(R.raw.level_up),
    LOOT_PICKUP(R.raw.loot_pickup),
    MALE_DEATH_2(R.raw.male_death_2),
    MALE_DEATH_3(R.raw.male_death_3),
    MALE_HIT_REACTION_2(R.raw.male_hit_reaction_2),
    PICKUP_MONEY(R.raw.pick_up_money),
    PICKUP_RESPECT(R.raw.pick_up_respect),
    PLACE_BUILDING(R.raw.place_building),
    ROTATE_BUILDING(R.raw.rotate_building),
    HELI_SMALL(R.raw.small_helicopter),
    STORE_BUY_AIR(R.raw.store_buy_air),
    STORE_BUY_GROUND(R.raw.store_buy_ground),
    STORE_BUY_INFANTRY(R.raw.store_buy_infantry),
    STORE_BUY_SEA(R.raw.store_buy_sea),
    STORE_BUY(R.raw.store_buy),
    SUPRESSED_SNIPER_RIFLE_GUNSHOT(R.raw.supressed_sniper_rifle_gunshot),
    TRAVELING_TO_AREA_AUTO(R.raw.traveling_to_area_auto),
    TRAVELING_TO_AREA_PLANE(R.raw.traveling_to_area_plane),
    /**
     * This resource name is spelled with a double "l" (travelling), unlike its two sibling
     * constants.
     */
    TRAVELING_TO_AREA_HELI(R.raw.travelling_to_area_heli);

    /**
     * Holds the generated R.raw integer id. It is fixed per constant and set only in the
     * constructor.
     */
    private final int resourceKey;

    Sound(int key) {
        resourceKey = key;
    }

    public int getResourceKey() {
        return resourceKey;
    }
}
