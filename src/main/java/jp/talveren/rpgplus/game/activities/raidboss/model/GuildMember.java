/*
 * Holds a guild member's player id, display name and rank, all set once in the constructor.
 */
package jp.talveren.rpgplus.game.activities.raidboss.model;

public class GuildMember {

    private final String playerId;
    private final String name;
    private final Rank rank;

    public GuildMember(String playerId, String name, Rank rank) {
        this.playerId = playerId;
        this.name = name;
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public String getPlayerId() {
        return playerId;
    }

    public Rank getRank() {
        return rank;
    }

    /**
     * The ordinal of each rank follows this order, with LEADER at 0 and MEMBER at 2.
     */
    public enum Rank {
        LEADER,
        OFFICER,
        MEMBER
    }
}
