/*
 * Keeps one shared, in-memory picture of a king-of-the-hill event: the event settings, the player
 * and their guild, the current war with its battles and nodes, and the guild leaderboard with its
 * reward tiers. Most setters only store objects passed in, and most getters compute values from
 * them against Game.time(), such as the current and previous battle, regenerated deploys,
 * remaining time and team colours. setGuildLeaderboard is the one setter with side effects: it
 * records the guild's rank and then recomputes the next reward tier and the points needed to reach
 * it. Nothing here is locked apart from getInstance.
 */
package jp.talveren.rpgplus.kingofthehill;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.kingofthehill.command.EventDetailsCommand;
import jp.talveren.rpgplus.kingofthehill.data.Battle;
import jp.talveren.rpgplus.kingofthehill.data.BattleNode;
import jp.talveren.rpgplus.kingofthehill.data.Event;
import jp.talveren.rpgplus.kingofthehill.data.PlayerDeployTuple;
import jp.talveren.rpgplus.kingofthehill.data.EventLeaderboardRewards;
import jp.talveren.rpgplus.kingofthehill.data.Guild;
import jp.talveren.rpgplus.kingofthehill.data.GuildInfo;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardEntry;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardReward;
import jp.talveren.rpgplus.kingofthehill.data.Player;
import jp.talveren.rpgplus.kingofthehill.data.War;
import jp.talveren.rpgplus.kingofthehill.data.WarResult;
import jp.talveren.rpgplus.kingofthehill.model.Team;
import jp.talveren.rpgplus.kingofthehill.util.GuildIntegerPropertyComparator;

public class KingOfTheHillManager {
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat();

    public static final String MAP_IMAGE_FORMAT = ".jpg";
    public static final String MAP_IMAGE_PATH = "images/koth_maps/";

    public static final String BATTLES_UPDATED_FILTER_STRING = "jp.talveren.kingofthehill.battles_updated";
    public static final String BATTLE_ENDED_FILTER_STRING = "jp.talveren.kingofthehill.battle_ended";
    public static final String BATTLE_RESULT_RECEIVED_FILTER_STRING = "jp.talveren.kingofthehill.battle_result_received";
    public static final String DEPLOYS_UPDATED_FILTER_STRING = "jp.talveren.kingofthehill.deploys_updated";
    public static final String WAR_DECLARED_FILTER_STRING = "jp.talveren.kingofthehill.war_declared";
    public static final String WAR_DECLARATION_SENT_FILTER_STRING = "jp.talveren.kingofthehill.war_declaration_sent";
    public static final String WAR_ENDED_FILTER_STRING = "jp.talveren.kingofthehill.war_ended";
    public static final String WAR_RESULT_RECEIVED_FILTER_STRING = "jp.talveren.kingofthehill.war_result_received";
    public static final String WAR_STARTED_FILTER_STRING = "jp.talveren.kingofthehill.war_started";
    public static final String WAR_UPDATED_FILTER_STRING = "jp.talveren.kingofthehill.war_updated";

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object; the
     * synchronized keyword adds no further setup.
     */
    private static final KingOfTheHillManager instance = new KingOfTheHillManager();
    public static synchronized KingOfTheHillManager getInstance() {
        return instance;
    }

    /**
     * Copies the map's entries into a new list before sorting, so the caller's map is left as it
     * is; the order comes wholly from GuildIntegerPropertyComparator.
     */
    public static List< Map.Entry< Long, Integer > > getOrderedGuildIds( Map< Long, Integer > guildPoints ) {
        List< Map.Entry< Long, Integer > > guildIds = new ArrayList< Map.Entry< Long, Integer > >( guildPoints.entrySet() );
        Collections.sort( guildIds, new GuildIntegerPropertyComparator() );
        return guildIds;
    }

    private Event event;
    private Guild guild;
    private final List< LeaderboardReward > leaderboardRewards;
    private final List< LeaderboardEntry > leaderboardEntries;
    private Player player;
    /**
     * Starts at Integer.MAX_VALUE so that a guild missing from the leaderboard ranks below every
     * reward tier; it is only lowered when setGuildLeaderboard finds the guild's entry.
     */
    private int rank;
    /**
     * Derived by updateNextTierThreshold and stays 0 while the guild is already in the best tier
     * it can reach or no tier applies.
     */
    private long pointsNeededForNextTier;
    private int nextTierMaxRank; // Contains the maximumRank for the next rewardTier for this guild
    private War war;
    private WarResult warResult;
    private final List<PlayerDeployTuple> playerDeploys;
    private boolean warDeclared;
    private final List<EventLeaderboardRewards> loginRewards;
    /**
     * These three settings are not set by the constructor, so they read 0 until their setters are
     * called.
     */
    private int minimumBattleResultRequestDelay;
    private int maximumBattleResultRequestDelay;
    private int heatMapMaxMultiplier;

    public KingOfTheHillManager() {
        // Event information
        event = null;
        
        // War stuff
        guild = null;
        leaderboardRewards = new ArrayList< LeaderboardReward >();
        leaderboardEntries = new ArrayList< LeaderboardEntry >();
        rank = Integer.MAX_VALUE;
        pointsNeededForNextTier = 0;
        nextTierMaxRank = 0;
        war = null;
        warResult = null;
        warDeclared = false;

        player = null;
        playerDeploys = new ArrayList<PlayerDeployTuple>();

        loginRewards = new ArrayList< EventLeaderboardRewards >();
    }

    public int getBattleLength() {
        // Integer division of the war length by the battle count, so any remainder is dropped: 100
        // and 3 give 33.
        return ( ( event == null )  ? 0 : event.warDuration / event.battleCount );
    }

    /**
     * Looks through every battle in the war and takes at most the first node whose id matches, so
     * the result holds no more than one node per battle, in battle order. It is empty when there
     * is no war.
     */
    public List< BattleNode > getBattleNodes( int nodeId ) {
        List< BattleNode > battleNodes = new ArrayList< BattleNode >();
        if( war != null ) {
            for( Battle battle : war.battles ) {
                if( battle.battleNodes != null ) {
                    for( BattleNode node : battle.battleNodes ) {
                        if( node.nodeId == nodeId ) {
                            battleNodes.add( node );
                            break;
                        }
                    }
                }
            }
        }
        return battleNodes;
    }

    public int getColorResourceId( Team team ) {
        // Teams other than ORANGE, GREEN and BLUE, such as EMPTY, keep -1, which is not a usable
        // resource id.
        int colorResourceId = -1;
        switch( team ) {
        case ORANGE:
            colorResourceId = R.color.king_of_the_hill_manager_color_0012;
            break;
            
        case GREEN:
            colorResourceId = R.color.king_of_the_hill_manager_color_0016;
            break;
                
        case BLUE:
            colorResourceId = R.color.king_of_the_hill_manager_color_0004;
            break;
        }

        return colorResourceId;
    }

    /**
     * @return The currently active battle, null if there is no active battle.
     */
    public Battle getCurrentBattle() {
        if( war != null ) {
            Date now = Game.time().getCurrentDate();
            if( war.battles != null ) {
                // Returns the first battle in list order whose end is still ahead; for this to be
                // the running battle, war.battles must be in end-date order.
                for( Battle battle : war.battles ) {
                    if( now.before( battle.endDate ) ) {
                        return battle;
                    }
                }
            }
        }

        return null;
    }

    /**
     * @return Returns the milliseconds remaining in the current battle, or 0 if there is no current battle.
     */
    public long getCurrentBattleRemainingTime() {
        Battle currentBattle = getCurrentBattle();
        // The result is an end time minus the current time, so a later end gives a larger value;
        // it is 0 only when no battle has an end still ahead.
        return ( currentBattle == null ) ? 0 : currentBattle.endDate.getTime() - Game.time().getCurrentTimeInMillis();
    }

    /**
     * Counts the deploys regenerated since the last deploy, one per regeneration interval, up to
     * the maximum. Example: last value 2, max 5, a 10-minute interval, and now 25 minutes after
     * the last deploy: steps 1 and 2 (10 and 20 min) have passed, step 3 (30 min) has not, so it
     * returns 2 + 3 - 1 = 4. At 30 minutes or later every step has passed and it returns 5.
     */
    public int getCurrentDeployValue() {
        if (player != null) {
            long previousDeployMilliSeconds = player.previousDeployDate.getTime();
            int previousDeployValue = player.previousDeployValue;
            int maximumDeployValue = player.maxNumberOfDeploys;
            // Unlike the player check above, event is read here without a null check, so an event
            // must be set before a player is.
            int intervalMinutes = event.deployRegenerationDuration;
            long now = Game.time().getCurrentTimeInMillis();
            long intervalMillis = intervalMinutes * 60 * 1000L;

            int deployNumber = 1;
            // When the previous value already equals or exceeds the maximum, the loop never runs
            // and the maximum is returned.
            while (deployNumber <= (maximumDeployValue - previousDeployValue)) {

                long compareValue = previousDeployMilliSeconds + (deployNumber * intervalMillis);

                if (now < compareValue) {
                    return previousDeployValue + deployNumber - 1;
                }
                deployNumber++;
            }

            return maximumDeployValue;
        }
        return 0;
    }

    public Event getEvent() {
        return event;
    }

    public long getEventEndTime() {
        long result = 0;
        if ( event != null ) {
            // event.duration is counted in hours: 48 hours adds 172,800,000 ms to the start time.
            result = event.startDate.getTime() + 60L * 60 * 1000 * event.duration;
        }
        return result;
    }

    public long getEventCeaseFireTime() {
        long result = 0;
        if ( event != null ) {
            // endingCeaseFireTime is counted in minutes before the event end: 30 gives a cease
            // fire 1,800,000 ms before the end.
            result = getEventEndTime() - 60L * 1000 * event.endingCeaseFireTime;
        }
        return result;
    }

    /**
     * @return The guild needed to show guild stats in the header. This object always exists.
     */
    public Guild getGuild() {
        // Creates an all-zero placeholder with id "0" on first use and stores it, so later calls
        // return the same object until setGuild replaces it.
        if( guild == null ) {
            guild = new Guild();
            guild.id = "0";
            guild.nodesWon = 0;
            guild.points = ( long ) 0;
            guild.warsWon = 0;
        }

        return guild;
    }

    public Guild getGuild( long guildId ) {
        if( war != null && war.guilds != null ) {
            for( Guild guild : war.guilds ) {
                // Guild ids are held as text, so the numeric id is turned into a string for the
                // comparison.
                if( guild.id.equals( String.valueOf( guildId ) ) ) {
                    return guild;
                }
            }
        }

        return null;
    }

    public int getGuildFlagResourceId( Team team ) {
        int flagResourceId = 0;

        // Any team other than ORANGE or GREEN, including EMPTY, gets the third flag.
        if( team.equals(Team.ORANGE) ) {
            flagResourceId = R.drawable.king_of_the_hill_manager_drawable_00be;
        }
        else if( team.equals( Team.GREEN ) ) {
            flagResourceId = R.drawable.king_of_the_hill_manager_drawable_00b1;
        }
        else {
            flagResourceId = R.drawable.king_of_the_hill_manager_drawable_00af;
        }

        return flagResourceId;
    }

    /**
     * Looks up the war's guild info list by id, used by getGuildName and getGuildTag; it returns
     * null when there is no war or no match.
     */
    private GuildInfo findGuildInfo( long guildId ) {
        if( war != null && war.guildInfos != null ) {
            for( GuildInfo guildInfo : war.guildInfos ) {
                if( guildInfo.id.equals( String.valueOf( guildId ) ) ) {
                    return guildInfo;
                }
            }
        }

        return null;
    }
    public String getGuildName( long guildId ) {
        GuildInfo guildInfo = findGuildInfo( guildId );
        return ( guildInfo == null ) ? null : guildInfo.name;
    }

    public String getGuildTag( long guildId ) {
        GuildInfo guildInfo = findGuildInfo( guildId );
        return ( guildInfo == null ) ? null : guildInfo.tag;
    }

    public List< LeaderboardEntry > getLeaderboardEntries() {
        return leaderboardEntries;
    }

    public List< LeaderboardReward > getLeaderboardRewards() {
        return leaderboardRewards;
    }

    public int getMaximumBattleResultRequestDelay() {
        return maximumBattleResultRequestDelay;
    }

    public int getMaximumUnitsPerDeploy() {
        // Unboxes the event's Integer limit, reading 0 when there is no event or no limit.
        return (event != null && event.maximumUnitsPerDeploy != null ) ? event.maximumUnitsPerDeploy : 0;
    }

    public int getMinimumBattleResultRequestDelay() {
        return minimumBattleResultRequestDelay;
    }

    public int getNextTierMaxRank() {
        return nextTierMaxRank;
    }

    public Player getPlayer() {
        return player;
    }

    public long getPointsNeededForNextTier() {
        return pointsNeededForNextTier;
    }

    /**
     * @return The last battle of the war that has already ended, or null if no battle has ended yet.
     */
    public Battle getPreviousBattle() {
        // Walks battles in list order and stops at the first one that has not ended, so the result
        // is the last battle before it.
        Battle previousBattle = null;
        if( war != null ) {
            Date now = Game.time().getCurrentDate();
            if( war.battles != null ) {
                for( Battle battle : war.battles ) {
                    if( now.before( battle.endDate ) ) {
                        break;
                    }
                    previousBattle = battle;
                }
            }
        }

        return previousBattle;
    }

    /**
     * Placement is 1 plus the number of other guilds with strictly more points in the previous
     * battle, so tied guilds share a place. Example: own 50, others 80 and 50 gives placement 2.
     * With no ended battle it returns 1.
     */
    public int getPreviousBattlePlacement( long guildId ) {
        Battle battle = getPreviousBattle();
        int placement = 1;
        if( battle != null && battle.guildDeployPointsMap != null && war != null ) {
            // Deploy points are keyed by the guild id as text.
            Map< String, Long > guildPoints = battle.guildDeployPointsMap;
            Long ownPoints = guildPoints.get( String.valueOf( guildId ) );
            // A guild missing from the points map counts as having 0 points.
            long points = ( ownPoints == null ) ? 0 : ownPoints;
            if( war.guildInfos != null ) {
                for( GuildInfo guild : war.guildInfos ) {
                    if( ! guild.id.equals( String.valueOf( guildId ) ) ) {
                        Long otherPoints = guildPoints.get( guild.id );
                        if( otherPoints != null && otherPoints > points ) {
                            ++placement;
                        }
                    }
                }
            }
        }

        return placement;
    }

    public int getRank() {
        return rank;
    }

    public int getStylizedGuildFlagResourceId( Team team ) {
        int flagResourceId = 0;

        if( team.equals( Team.ORANGE ) ) {
            flagResourceId = R.drawable.king_of_the_hill_manager_drawable_00be;
        }
        else if( team.equals( Team.GREEN ) ) {
            flagResourceId = R.drawable.king_of_the_hill_manager_drawable_00b1;
        }
        else {
            flagResourceId = R.drawable.king_of_the_hill_manager_drawable_00af;
        }

        return flagResourceId;
    }

    /**
     * Teams are assigned only when exactly three guilds take part and the player's guild is set;
     * otherwise the result stays EMPTY.
     */
    public Team getTeam( long guildId ) {
        Team team = Team.EMPTY;

        if( guild != null && war != null ) {
            List< Guild > guilds = ( war.guilds == null ) ? null : new ArrayList< Guild >( war.guilds );
            if( guilds != null && guilds.size() == 3 ) {
                List< String > guildIds = new ArrayList< String >();
                for( Guild guild : guilds ) {
                    if( guild.id != null ) {
                        guildIds.add( guild.id.toString() );
                    }
                }
                // The ids are sorted as text, not as numbers, so "12", "30" and "7" sort in that
                // order, giving "12" GREEN, "30" BLUE and "7" ORANGE.
                Collections.sort( guildIds );

                int index = guildIds.indexOf( String.valueOf( guildId ) );
                switch( index ) {
                case 0:
                    team = Team.GREEN;
                    break;

                case 1:
                    team = Team.BLUE;
                    break;

                // Index 2 and an id not found (index -1) both fall through to ORANGE.
                default:
                    team = Team.ORANGE;
                    break;
                }
            }
        }

        return team;
    }

    /**
     * @return The time at which the next deploy point becomes available, or the previous deploy time if the player has reached the maximum number of deploy points.
     */
    public long getTimeUntilDeployRegenInMillis() {

        if (player != null) {
            long previousDeployMilliSeconds = player.previousDeployDate.getTime();
            int previousDeployValue = player.previousDeployValue;
            int maximumDeployValue = player.maxNumberOfDeploys;
            int intervalMinutes = event.deployRegenerationDuration;
            long now = Game.time().getCurrentTimeInMillis();
            long intervalMillis = 1000L * (intervalMinutes * 60);

            int deployNumber = 1;
            while (deployNumber <= (maximumDeployValue - previousDeployValue)) {

                long compareValue = previousDeployMilliSeconds + (deployNumber * intervalMillis);

                if (now < compareValue) {
                    return compareValue;
                }
                deployNumber++;
            }

            // Once every regeneration step has passed, the previous deploy time itself is
            // returned, which is already in the past.
            return previousDeployMilliSeconds;
        }
        return 0;
    }

    /**
     * Adds up this guild's deploys over every node of every battle in the war, not just the
     * current battle.
     */
    public int getTotalDeploys( long guildId ) {
        int totalDeploys = 0;

        if( war != null && war.battles != null ) {
            for( Battle battle : war.battles ) {
                if( battle.battleNodes != null ) {
                    for( BattleNode battleNode : battle.battleNodes ) {
                        if( battleNode.deploys != null ) {
                            // The long id is autoboxed to a Long key for the lookup.
                            Integer nodeDeploys = battleNode.deploys.get( guildId );
                            if( nodeDeploys != null ) {
                                totalDeploys += nodeDeploys;
                            }
                        }
                    }
                }
            }
        }

        return totalDeploys;
    }

    /**
     * Counts the deploys of all guilds, but only on the nodes of the current battle.
     */
    public int getTotalNumberOfBattleDeploys() {
        int totalDeploys = 0;

        Battle currentBattle = getCurrentBattle();

        if (currentBattle != null && currentBattle.battleNodes != null) {
            for ( BattleNode battleNode : currentBattle.battleNodes ) {
                if ( battleNode.deploys != null ) {
                    for( Integer nodeDeploys : battleNode.deploys.values() ) {
                        totalDeploys += nodeDeploys;
                    }
                }
            }
        }

        return totalDeploys;
    }

    public War getWar() {
        return war;
    }

    public WarResult getWarResult() {
        return warResult;
    }

    public List< PlayerDeployTuple > getPlayerDeploys(){
        return playerDeploys;
    }

    public int getHeatMapMaxMultiplier() {
        return heatMapMaxMultiplier;
    }

    public boolean isEventRunning() {
        boolean eventParametersExist = ( event != null && event.isAvailable && event.startDate != null && event.duration != null );
        // The null checks come first so Game.time().isAvailable is only called with a start date
        // and duration present.
        return eventParametersExist && Game.time().isAvailable( event.startDate, event.duration );
    }

    /**
     * @return Return the number of milliseconds remaining until the war ends, or 0 if it is not running.
     */
    public long warDurationRemainingMilliseconds() {
        long remainingTime = 0;
        if( war != null && war.duration != null && war.startDate != null ) {
            int durationInMinutes = war.duration;
            Date warStartDate = war.startDate;
            long timeNow = Game.time().getCurrentTimeInMillis();
            // war.duration is in minutes. After the war's end the result goes negative rather than
            // stopping at 0; isWarActive only checks for a value above 0.
            remainingTime = warStartDate.getTime() + durationInMinutes * 60 * 1000L - timeNow;
        }
        return remainingTime;
    }

    /**
     * @return true if now is past the event's cease fire time
     */
    public boolean isWarAlmostOver() {
        // With no event the cease-fire time is 0, so this reads true whenever the clock is past
        // zero.
        return getEventCeaseFireTime() < Game.time().getCurrentTimeInMillis();
    }

    /**
     * @return true if the war is active
     */
    public boolean isWarActive() {
        return warDurationRemainingMilliseconds() > 0;
    }

    public boolean isWarDeclared() {
        return warDeclared;
    }

    public void setEvent( Event e ) {
        event = e;
    }

    public void setGuild( Guild g ) {
        guild = g;
    }

    /**
     * Replaces the whole leaderboard with the given entries, so getLeaderboardEntries callers
     * holding the list see the new contents.
     */
    public void setGuildLeaderboard( Collection< LeaderboardEntry > leaderboard ) {
        leaderboardEntries.clear();
        for( LeaderboardEntry leader : leaderboard ) {
            leaderboardEntries.add( leader );
            // Reads the guild field directly rather than getGuild(), so a guild must have been set
            // first; if no entry matches, the previous rank is kept.
            if( guild.id.equals( leader.entityId ) ) {
                rank = leader.rank;
            }
        }
        // Must run after the loop, since the tier search depends on the rank just recorded.
        updateNextTierThreshold();
    }

    public void setMaximumBattleResultRequestDelay( int maximumDelay ) {
        this.maximumBattleResultRequestDelay = maximumDelay;
    }

    public void setMinimumBattleResultRequestDelay( int minimumDelay ) {
        this.minimumBattleResultRequestDelay = minimumDelay;
    }

    public void setPlayer( Player p ) {
        player = p;
    }

    public void setWar( War w ) {
        war = w;
    }

    public void setWarDeclared( boolean wd ) {
        warDeclared = wd;
    }

    public void setWarResult(WarResult result) {
        warResult = result;
    }

    public void setHeatMapMaxMultiplier( int i ) {
        heatMapMaxMultiplier = i;
    }

    /**
     * Calculate how many points are needed to reach the next tier based on the guild's
     * current points and rank. Needs rank to be up to date.
     */
    private void updateNextTierThreshold() {
        // Reads leaderboardRewards as it stands, so rewards must already be in that list for any
        // tier to be found.
        int nextTierThreshold = 0;
        // Find the next highest rank threshold for this guild's rank. To be honest, we don't care
        // where the guild will land if they they are already in the reward region. All that matters is
        // how many points they need to get to the next rank that they aren't already in.
        for( LeaderboardReward reward : leaderboardRewards ) {
            // Keeps the largest reward maximumRank that is still better (smaller) than the guild's
            // rank. Example: rank 15 and tiers 1, 5, 10 and 50 give 10; 50 is skipped since the
            // guild is already inside it. When the rank is inside every tier the result stays 0.
            nextTierThreshold = ( rank > reward.maximumRank ) ? Math.max( nextTierThreshold, reward.maximumRank ) : nextTierThreshold;
        }

        // Set the nextTier's maxRank so we can show it in the leaderboard
        nextTierMaxRank = nextTierThreshold;

        // Figure out how many points are needed to reach that threshold.
        if( nextTierMaxRank > 0 ) {
            // Sorts a copy, so the stored leaderboard keeps the order it was given in.
            List< LeaderboardEntry > sortedList = new ArrayList< LeaderboardEntry >( leaderboardEntries );
            Collections.sort( sortedList, new Comparator< LeaderboardEntry >() {
                @Override
                public int compare( LeaderboardEntry lhs, LeaderboardEntry rhs ) {
                    return lhs.rank - rhs.rank;
                }
            } );

            if( sortedList.size() >= nextTierMaxRank ) {
                // Take the score of the weakest existing claimer of the next reward tier. Add one
                // to become stronger than that claimer and leapfrog into the later reward positions.
                long scoreToEnter = -1;
                // Walks entries in rank order while they are inside the tier and score above the
                // guild's nodesWon, so scoreToEnter ends as one more than the last such entry.
                // Example: tier 10, nodesWon 40, and the rank-10 entry scoring 45 gives
                // scoreToEnter 46 and 6 points needed.
                for( LeaderboardEntry entry : sortedList ) {
                    if( entry.rank <= nextTierMaxRank && entry.score > guild.nodesWon ) {
                        scoreToEnter = entry.score + 1;
                    }
                    else {
                        break;
                    }
                }

                // If the first entry already fails the test, scoreToEnter is still -1 here and the
                // result is -1 minus nodesWon.
                pointsNeededForNextTier = scoreToEnter - guild.nodesWon;
            }
            else {
                // Fewer entries than the tier's rank: 1 point is enough to enter the next tier
                pointsNeededForNextTier = 1;
            }
        }
        else {
            pointsNeededForNextTier = 0;
        }
    }

    public List< EventLeaderboardRewards > getLoginRewards() {
        return loginRewards;
    }

    /**
     * event.warDuration is in minutes and the unit words are always singular: 90 gives "1 HOUR AND
     * 30 MINUTE WAR!", 120 gives "2 HOUR WAR!", and 0 gives only " WAR!" with a leading space.
     */
    public String getWarDurationString(){
        String duration;
        if( event == null ) {
            duration = "UNKNOWN DURATION WAR!";
        }
        else {
            StringBuilder result = new StringBuilder();
            int warDuration = event.warDuration;
            int hours = warDuration / 60;
            if ( hours > 0 ) {
                // The remainder is only taken when there is at least one hour, so durations under
                // an hour are shown wholly in minutes.
                warDuration %= 60;
                result.append( hours ).append( " HOUR" );
                if ( warDuration > 0 ) {
                    result.append( " AND " );
                }
            }

            if ( warDuration > 0 ) {
                result.append( warDuration ).append( " MINUTE" );
            }

            result.append( " WAR!" );

            duration = result.toString();
        }

        return duration;
    }
}
