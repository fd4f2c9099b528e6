package jp.talveren.rpgplus.game.activities.raidboss.model;

/**
 * Guild roster entry whose player id, name and rank are fixed at construction.
 */
public class GuildMember {

    private final String playerId;
    private final String name;
    private final GuildMember$Rank rank;

    public GuildMember(String playerId, String name, GuildMember$Rank rank) {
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

    public GuildMember$Rank getRank() {
        return rank;
    }
}
