/*
 * Maps the string names used to ask for sounds to SoundKey constants for the SoundManager base
 * class. getSoundKeyType reports the plain SoundKey class as the key type, and getFriendlyNames
 * builds a fresh HashMap on every call. That map mixes sound-effect keys with raid-boss keys, so a
 * single lookup by name covers both groups.
 */
package jp.talveren.rpgplus.game.media;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.services.device.SoundKey;
import jp.talveren.rpgplus.services.device.SoundManager;

import unnamed.RaidBossSoundKey;
import unnamed.SoundEffectKey;

public class CrimeCitySoundManager extends SoundManager<SoundKey> {
    
    /**
     * Passes the context straight to SoundManager.
     */
    public CrimeCitySoundManager(Context c) {
        super(c);
    }

    @Override
    public Class<SoundKey> getSoundKeyType() {
        // Returns the base SoundKey class rather than a concrete key type, since the map holds
        // values of two key types.
        return SoundKey.class;
    }

    @Override
    public Map<String, SoundKey> getFriendlyNames() {
        // A new map is built on each call, so a caller that changes it leaves later results
        // untouched.
        Map<String, SoundKey> friendlyNames = new HashMap<String, SoundKey>();
        
        // A put with a name already present would replace the earlier key, so each name must
        // appear once; all 49 names here differ.
        friendlyNames.put("add_general",            SoundEffectKey.ADD_GENERAL);
        friendlyNames.put("area_mastery",           SoundEffectKey.AREA_MASTERY);
        friendlyNames.put("attack_assault_rifle",   SoundEffectKey.ATTACK_ASSAULT_RIFLE);
        // Lookup is by exact string, so names must be used as written: this one has no
        // underscores, while attack_machinegun has them.
        friendlyNames.put("attackknife1",      SoundEffectKey.ATTACK_KNIFE_1);
        friendlyNames.put("attackknife3",       SoundEffectKey.ATTACK_KNIFE_3);
        friendlyNames.put("attack_machinegun",      SoundEffectKey.ATTACK_MACHINEGUN);
        friendlyNames.put("attack_notification",    SoundEffectKey.ATTACK_NOTIFICATION);
        friendlyNames.put("attackpunch",            SoundEffectKey.ATTACK_PUNCH);
        friendlyNames.put("attackpunch3",            SoundEffectKey.ATTACK_PUNCH_3);
        friendlyNames.put("attack_pistol",           SoundEffectKey.ATTACK_PISTOL);
        // attack_pistol and attack_pistol_3 are separate entries, and neither name matches the
        // other.
        friendlyNames.put("attack_pistol_3",           SoundEffectKey.ATTACK_PISTOL_3);
        friendlyNames.put("attack_shotgun",           SoundEffectKey.ATTACK_SHOTGUN);
        friendlyNames.put("attackrpg",           SoundEffectKey.ATTACK_RPG);
        friendlyNames.put("building_collect",       SoundEffectKey.BUILDING_COLLECT);
        friendlyNames.put("building_upgrade",       SoundEffectKey.BUILDING_UPGRADE);
        friendlyNames.put("doorkick_vox",           SoundEffectKey.DOORKICK_VOX);
        friendlyNames.put("explosion_big",          SoundEffectKey.EXPLOSION_BIG);
        friendlyNames.put("explosion_small",        SoundEffectKey.EXPLOSION_SMALL);
        friendlyNames.put("female_death_2",         SoundEffectKey.FEMALE_DEATH_2);
        friendlyNames.put("female_hit_reaction_2",  SoundEffectKey.FEMALE_HIT_REACTION_2);
        friendlyNames.put("female_death_3",         SoundEffectKey.FEMALE_DEATH_3);
        friendlyNames.put("fighter_flyby",          SoundEffectKey.FIGHTER_FLYBY);
        friendlyNames.put("goal_complete",          SoundEffectKey.GOAL_COMPLETE);
        friendlyNames.put("goal_new",               SoundEffectKey.GOAL_NEW);
        friendlyNames.put("goal_progress",          SoundEffectKey.GOAL_PROGRESS);
        friendlyNames.put("heli_big",               SoundEffectKey.HELI_BIG);
        friendlyNames.put("heli_small",             SoundEffectKey.HELI_SMALL);
        friendlyNames.put("job_success",            SoundEffectKey.JOB_SUCCESS);
        friendlyNames.put("level_up",               SoundEffectKey.LEVEL_UP);
        friendlyNames.put("loot_pickup",            SoundEffectKey.LOOT_PICKUP);
        friendlyNames.put("male_death_2",           SoundEffectKey.MALE_DEATH_2);
        friendlyNames.put("male_death_3",           SoundEffectKey.MALE_DEATH_3);
        friendlyNames.put("male_hit_reaction_2",    SoundEffectKey.MALE_HIT_REACTION_2);
        friendlyNames.put("pickup_money",           SoundEffectKey.PICKUP_MONEY);
        friendlyNames.put("pickup_respect",         SoundEffectKey.PICKUP_RESPECT);
        friendlyNames.put("place_building",         SoundEffectKey.PLACE_BUILDING);
        friendlyNames.put("rotate_building",        SoundEffectKey.ROTATE_BUILDING);
        friendlyNames.put("store_buy_air",          SoundEffectKey.STORE_BUY_AIR);
        friendlyNames.put("store_buy_ground",       SoundEffectKey.STORE_BUY_GROUND);
        friendlyNames.put("store_buy_infantry",     SoundEffectKey.STORE_BUY_INFANTRY);
        friendlyNames.put("store_buy_sea",          SoundEffectKey.STORE_BUY_SEA);
        // store_buy is an entry of its own and does not act as a fallback for the store_buy_ names
        // above it.
        friendlyNames.put("store_buy",              SoundEffectKey.STORE_BUY);
        // The name keeps the spelling of its constant, and a request must spell it the same way.
        friendlyNames.put("supressed_sniper_rifle_gunshot", SoundEffectKey.SUPRESSED_SNIPER_RIFLE_GUNSHOT);
        friendlyNames.put("traveling_to_area_auto", SoundEffectKey.TRAVELING_TO_AREA_AUTO);
        friendlyNames.put("traveling_to_area_plane",SoundEffectKey.TRAVELING_TO_AREA_PLANE);
        // Here the name and the constant differ: the string traveling_to_area_gheli selects
        // TRAVELING_TO_AREA_HELI.
        friendlyNames.put("traveling_to_area_gheli",SoundEffectKey.TRAVELING_TO_AREA_HELI);
        // From here on, the values come from RaidBossSoundKey, so that type must also be a
        // SoundKey to fit in the map.
        friendlyNames.put("raid_boss_glass_crack",  RaidBossSoundKey.RAID_BOSS_GLASS_CRACK);
        friendlyNames.put("raid_boss_gunshot",      RaidBossSoundKey.RAID_BOSS_GUNSHOT);
        friendlyNames.put("raid_boss_slower_rapid", RaidBossSoundKey.RAID_BOSS_SLOWER_RAPID);
        
        // The map holds 46 sound-effect keys and 3 raid-boss keys; a get on a HashMap with any
        // other name returns null.
        return friendlyNames;
    }
}
