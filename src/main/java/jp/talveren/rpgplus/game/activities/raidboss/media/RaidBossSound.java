/*
 * Gives the raid boss sound effects as SoundKey constants, each holding a raw audio resource id.
 * The id is fixed when the instance is built, and getResourceKey returns it.
 */
package jp.talveren.rpgplus.game.activities.raidboss.media;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.services.device.SoundKey;

public class RaidBossSound extends SoundKey {
    
    private final int resourceKey;
    
    public static final SoundKey RAID_BOSS_GLASS_CRACK = new RaidBossSound(R.raw.raid_boss_sound_raw_0025);

    public static final SoundKey RAID_BOSS_GUNSHOT = new RaidBossSound(R.raw.raid_boss_sound_raw_0026);

    public RaidBossSound(int resourceKey) {
        this.resourceKey = resourceKey;
    }
    
    @Override
    public int getResourceKey() {
        return this.resourceKey;
    }
}
