package unnamed;

/**
 * A guild member as the raid boss screens show it: player id, name and guild rank id (a
 * GuildMember.GuildRank rank id).
 */
public class PlayerInfo {
    public final String playerId;
    public final String name;
    public final int rank;

    public PlayerInfo(String playerId, String name, int rank) {
        this.playerId = playerId;
        this.name = name;
        this.rank = rank;
    }
}
