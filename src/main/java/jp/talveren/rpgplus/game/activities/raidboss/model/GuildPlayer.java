package jp.talveren.rpgplus.game.activities.raidboss.model;

import jp.talveren.rpgplus.data.RaidBossGuildPlayer;

/**
 * A guild player's raid boss data together with the player's rank.
 */
public class GuildPlayer {

    private final RaidBossGuildPlayer raidBossGuildPlayer;

    /**
     * Plain int supplied by the caller, separate from GuildMember.Rank. No range is checked.
     */
    private final int rank;

    public GuildPlayer(RaidBossGuildPlayer raidBossGuildPlayer, int rank) {
        this.raidBossGuildPlayer = raidBossGuildPlayer;
        this.rank = rank;
    }

    public RaidBossGuildPlayer getRaidBossGuildPlayer() {
        return raidBossGuildPlayer;
    }

    public int getRank() {
        return rank;
    }
}
