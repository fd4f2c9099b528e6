/*
 * Display row for a leaderboard: guild and player names, deploy points, rank, and a flag marking
 * the signed-in player's or guild's own row. One factory builds it from a LeaderboardEntry and its
 * metadata, the other from a PlayerDeployTuple. Both read the current guild name or player id from
 * GameDataManager.INSTANCE to set that flag.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import unnamed.GameDataManager;

/** Generic leaderboard POJO. */
public class LeaderboardData {
    public String guildName;
    public String playerName;
    public long deployPoints;
    public long rank;
    public boolean current = false;

    public static LeaderboardData newInstance(
            LeaderboardEntry entry, boolean isGuild ) {

        String guildStr = GameDataManager.INSTANCE.getGuildName();
        String playerUUID = GameDataManager.INSTANCE.playerState.player.mPlayerID;
        LeaderboardData data = new LeaderboardData();

        LeaderboardMetadata meta = entry.leaderboardMetadata;
        // A NullPointerException, for example from missing metadata or a null guild name, is
        // printed and swallowed, so a partly filled row is still returned with its other fields at
        // defaults.
        try{
            // Guild rows match the current guild by name and set only guildName; player rows match
            // by player id and also fill the player's guild name.
            if( isGuild ){
                data.guildName = meta.guildName;
                data.current = guildStr.equals( meta.guildName );
            }else{
                data.playerName = meta.playerName;
                data.current = playerUUID.equals( meta.playerId );
                data.guildName = meta.playerGuildName;
            }
            data.rank = entry.rank;
            data.deployPoints = entry.score;
        }catch( NullPointerException e ) {
            e.printStackTrace();
        }

        return data;
    }

    public static LeaderboardData newInstance( PlayerDeployTuple playerDeployTuple ) {
        // get the player uuid
        String playerUUID = GameDataManager.INSTANCE.playerState.player.mPlayerID;
        // create leaderboard data instance
        LeaderboardData leaderboardData = new LeaderboardData();
        // assign leaderboard data's rank, playername, and deploy points
        leaderboardData.rank = playerDeployTuple.rank;
        // Nothing is caught here, so a null guildMember or playerDeploy throws to the caller;
        // guildName stays null in rows built this way.
        leaderboardData.playerName = playerDeployTuple.guildMember.username;
        leaderboardData.deployPoints = playerDeployTuple.playerDeploy.deployedPoints;
        // highlight if this belongs to the current player
        if( playerUUID.equals( playerDeployTuple.guildMember.playerId ) ) {
            leaderboardData.current = true;
        }

        return leaderboardData;
    }
}
