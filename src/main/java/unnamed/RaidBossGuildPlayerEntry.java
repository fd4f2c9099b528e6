/*
 * Pairs a RaidBossGuildPlayer with an int slot; both fields are final and set only by the
 * constructor.
 */
package unnamed;

import jp.talveren.rpgplus.data.RaidBossGuildPlayer;

public class RaidBossGuildPlayerEntry {
    public final RaidBossGuildPlayer player;
    public final int slot;

    public RaidBossGuildPlayerEntry(RaidBossGuildPlayer raidBossGuildPlayer, int i) {
        this.player = raidBossGuildPlayer;
        this.slot = i;
    }
}
