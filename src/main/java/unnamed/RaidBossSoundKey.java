/*
 * Sound keys for the raid boss effects, each tied to a raw audio resource id that getResourceKey
 * returns.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.services.device.SoundKey;

public class RaidBossSoundKey extends SoundKey {

    /**
     * Three shared instances, one per raid boss sound, created when the class is initialized.
     */
    public final static SoundKey RAID_BOSS_GLASS_CRACK = new RaidBossSoundKey(R.raw.raid_boss_glass_crack);
    public final static SoundKey RAID_BOSS_GUNSHOT = new RaidBossSoundKey(R.raw.raid_boss_gunshot);
    public final static SoundKey RAID_BOSS_SLOWER_RAPID = new RaidBossSoundKey(R.raw.raid_boss_slower_rapid);

    public final int resourceId;

    public RaidBossSoundKey(int resourceId) {
        this.resourceId = resourceId;
    }
    @Override
    public int getResourceKey() {
        return resourceId;
    }
}
