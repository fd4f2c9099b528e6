/*
 * A lazily created singleton that holds the King of the Hill event, its settings, the player's
 * guild, player and war, and the lists and leaderboards around them. setEventDetails replaces
 * nearly all of this from one server response, then copies the event, guild, player and war into
 * the older manager. The other methods derive values from that data at read time, such as deploys
 * regenerated, the event's end, war and battle progress, and guild sides and flags, taking the
 * current time from GameServices.messageCenter. Leaderboard ids are cached in fields and looked up
 * among GameDataManager's leaderboards while they are unknown.
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.databaserow.CurrentLeaderboard;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.kingofthehill.data.Battle;
import jp.talveren.rpgplus.kingofthehill.data.Event;
import jp.talveren.rpgplus.kingofthehill.data.EventDetailsResponse;
import jp.talveren.rpgplus.kingofthehill.data.Guild;
import jp.talveren.rpgplus.kingofthehill.data.GuildInfo;
import jp.talveren.rpgplus.kingofthehill.data.HotspotReward;
import jp.talveren.rpgplus.kingofthehill.data.Hottime;
import jp.talveren.rpgplus.kingofthehill.data.KingHillUnit;
import jp.talveren.rpgplus.kingofthehill.data.KothEventSettings;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardReward;
import jp.talveren.rpgplus.kingofthehill.data.Player;
import jp.talveren.rpgplus.kingofthehill.data.PlayerDeployTuple;
import jp.talveren.rpgplus.kingofthehill.data.ThresholdMultiplier;
import jp.talveren.rpgplus.kingofthehill.data.War;
import jp.talveren.rpgplus.kingofthehill.data.WarResult;
import jp.talveren.rpgplus.kingofthehill.model.LeaderboardInfo;

/**
 * In memory store of the current KoTH data
 */
public class KothEventState {
    // Filter strings
    public static final String UNIT_DEPLOYED_FILTER_STRING = "jp.talveren.kingofthehill.unit_deployed";
    public static final String HOTSPOT_STARTED_FILTER_STRING = "jp.talveren.kingofthehill.hotspot_started";
    public static final String WAR_STARTED_FILTER_STRING = "jp.talveren.kingofthehill.war_started";
    public static final String WAR_ENDED_FILTER_STRING = "jp.talveren.kingofthehill.war_ended";
    public static final String WAR_DECLARATION_SENT_FILTER_STRING = "jp.talveren.kingofthehill.war_declaration_sent";
    public static final String WAR_DECLARED_FILTER_STRING = "jp.talveren.kingofthehill.war_declared";
    public static final String HOTSPOT_REWARD_FILTER_STRING = "jp.talveren.kingofthehill.hotspot_reward";
    public static final String DEPLOYS_UPDATED_FILTER_STRING = "jp.talveren.kingofthehill.deploys_updated";
    public static final String BATTLES_UPDATED_FILTER_STRING = "jp.talveren.kingofthehill.battles_updated";
    public static final String WAR_UPDATED_FILTER_STRING = "jp.talveren.kingofthehill.war_updated";
    public static final String EVENT_ENDED_FILTER_STRING = "jp.talveren.kingofthehill.event_ended";
    public static final String BATTLE_RESULT_RECEIVED_FILTER_STRING = "jp.talveren.kingofthehill.battle_result_received";
    public static final String BATTLE_ENDED_FILTER_STRING = "jp.talveren.kingofthehill.battle_ended";
    public static final String WAR_RESULT_RECEIVED_FILTER_STRING = "jp.talveren.kingofthehill.war_result_received";

    // Leaderboard type strings
    public static final String GUILD_LEADERBOARD_TYPE = "kh_guild";
    /**
     * getLeaderboardId compares these strings with each CurrentLeaderboard's type, and they also
     * select which cached id field it reads and writes.
     */
    public static final String INDIVIDUAL_LEADERBOARD_TYPE = "kh_individual";
    public static final String INDIVIDUAL_WAR_LEADERBOARD_TYPE = "kh_individual_war";

    public static final String MAP_IMAGE_FORMAT = ".png";
    public static final String MAP_IMAGE_PATH = "images/koth_maps/";

    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat();
    /**
     * Null until the first getInstance call creates it.
     */
    public static KothEventState instance = null;

    /**
     * With no event, getEventEndTime returns 0, isEventActive returns false, and getLeaderboardId
     * skips its lookup.
     */
    public Event event = null;
    public KothEventSettings eventSettings = null;
    public Guild guild = null;
    public Player player = null;
    public War war = null;
    public WarResult warResult = null;
    /**
     * setEventDetails leaves this map as it is, even when the response is null.
     */
    public Map<Integer, HotspotReward> hotspotRewards = new ConcurrentHashMap<>();

    // Players' deployment data, ranked
    public final List<PlayerDeployTuple> playerDeploys = new ArrayList<>();
    // The duration of the war in milliseconds
    public int warDurationMillis = 0;
    /**
     * A value of 0 or less means not yet found, and getLeaderboardId searches again on every call
     * until a board matches.
     */
    public long guildLeaderboardId = 0;
    public long individualLeaderboardId = 0;
    public long individualWarLeaderboardId = 0;
    // The last deploy time for each slot
    public final Map<Integer, Long> lastDeployTimes = new HashMap<>();
    // King Hill Units of the event
    public final List<KingHillUnit> kingHillUnits = new ArrayList<>();
    // Threshold Multipliers
    public final List<ThresholdMultiplier> thresholdMultipliers = new ArrayList<>();
    /**
     * Taken from the response's opt-in status; it is false when the status is absent or the
     * response is null.
     */
    public boolean optedIn = false;
    public boolean pendingRefresh = false;
    /** Set once the war map screen has built its view. */
    public boolean mapReady = false;
    /**
     * Bounds in seconds of the random wait before the event details are requested again after a
     * war ends; set from the shared game properties at login.
     */
    public int minBattleResultRequestDelay;
    public int maxBattleResultRequestDelay;

    /**
     * Used to fetch helper methods
     */
    public DataStoreHelper helper = new DataStoreHelper(this);

    public int generation;
    public int version;

    public final List<Item> items;
    public final List<Hottime> hottimes;
    /**
     * Each of the three boards keeps its own reward list, which setEventDetails clears and refills
     * in place.
     */
    public final LeaderboardInfo guildLeaderboard;
    public final LeaderboardInfo individualLeaderboard;
    public final LeaderboardInfo individualWarLeaderboard;

    public KothEventState() {
        new KingOfTheHillManager();
        items = new ArrayList<>();
        hottimes = new ArrayList<>();
        guildLeaderboard = new GuildLeaderboardInfo(this);
        individualLeaderboard = new KothLeaderboardInfo(this);
        individualWarLeaderboard = new LocalLeaderboardInfo(this);
    }

    /**
     * Synchronized so that two threads calling this for the first time do not build two instances.
     */
    public static synchronized KothEventState getInstance() {
        if (instance == null) {
            instance = new KothEventState();
        }

        return instance;
    }

    public int getFlagColor(TileColor color) {
        // The mapping follows TileColor's declaration order, so reordering the enum changes the
        // colours; ordinal 1, and any ordinal above 3, gets white.
        switch (color.ordinal()) {
            case 0:
                return R.color.dark_turqoise;
            case 2:
                return R.color.very_dark_green;
            case 3:
                return R.color.strong_orange;
            default:
                return R.color.white;
        }
    }

    /**
     * The player held previousDeployValue deploys at previousDeployDate and regains one per
     * interval after it. For example, with value 2, max 5, a 10-minute interval and now 25 minutes
     * later, i=1 and i=2 have passed, and i=3 (30 min) has not, giving 2+3-1 = 4. event must be
     * set whenever player is, since its regeneration duration is read without a check.
     */
    public int getAvailableDeploys() {
        if (this.player == null) {
            return 0;
        }
        long lastDeployConfirmedAtMillis = this.player.previousDeployDate.getTime();
        long lastDeployValue = this.player.previousDeployValue;
        long maxDeploysHeld = this.player.maxNumberOfDeploys;
        int deploysRestoredInMinutes = this.event.deployRegenerationDuration;
        long currentTimeMillis = GameServices.messageCenter.nowMillis();
        // The 1000L makes the multiplication long, so large minute counts do not overflow int
        // before the reduction is applied.
        long timeToRestoreMillis = GameDataManager.INSTANCE.playerState.attackEffects.applyKothDeployRegenReduction(deploysRestoredInMinutes * 60 * 1000L);

        // If the player already holds the maximum or more, the loop does not run and the maximum
        // is returned; an interval of 0 also ends in the maximum.
        for (long i_alt = 1; i_alt <= maxDeploysHeld - lastDeployValue; i_alt++) {
            if (currentTimeMillis < (lastDeployConfirmedAtMillis + i_alt * timeToRestoreMillis)) {
                // One deploy regenerates per interval after the last confirmed deploy
                return (int) lastDeployValue + (int) i_alt - 1;
            }
        }

        // All deploys have regenerated
        return (int) maxDeploysHeld;
    }

    public long getEventEndTime() {
        if (this.event == null) {
            return 0;
        } else {
            // Duration is in hours, so 48 gives 48 × 3,600,000 = 172,800,000 ms; the long literals
            // keep this from overflowing.
            return this.event.startDate.getTime() + (this.event.duration * 60L * 60L * 1000L);
        }
    }

    /**
     * eventSettings must be set before this is called.
     */
    public int getMaxUnitsPerWar() {
        return eventSettings.maxUnitsDeployPerWar;
    }

    /**
     * Returns the last battle that has already ended before the first unfinished one, or null when
     * none has ended. For example, with battles ending at 10:00, 11:00 and 12:00 and now 10:30, it
     * returns the first. This assumes the battles are listed in end order.
     */
    public Battle getCurrentBattle() {

        Battle nextBattle = null;

        if (war != null) {
            Date currentDate = new Date(GameServices.messageCenter.nowMillis());

            if (war.battles != null) {
                for (Battle battle : war.battles) {

                    if (currentDate.before(battle.endDate)) {
                        return nextBattle;
                    } else {
                        nextBattle = battle;
                    }
                }
            }
        }

        return nextBattle;
    }

    /**
     * Get how many milliseconds it takes to restore a single deploy
     */
    public long getDeployRegenerationMillis() {
        long deploysRestoreTimeMillis;
        // Any exception, including the NullPointerException from a missing event, yields 0 after
        // its stack trace is printed.
        try {
            final int deployRestoreTimeMinutes = event.deployRegenerationDuration;
            deploysRestoreTimeMillis = GameDataManager.INSTANCE.playerState.attackEffects.applyKothDeployRegenReduction(deployRestoreTimeMinutes * 60 * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            deploysRestoreTimeMillis = 0;
        }
        return deploysRestoreTimeMillis;
    }

    /**
     * Sums every battle's playerDeployCount in the current war, and returns 0 when there is no
     * war.
     */
    public int getTotalPlayerDeployCount() {
        int totalDeploys = 0;

        if (war != null) {
            for (Battle battle : war.battles) {
                totalDeploys += battle.playerDeployCount;
            }
        }

        return totalDeploys;
    }

    public String getWarDurationText() {

        int warDuration = 0;

        // Minutes; a missing event or war duration formats as 0.
        if (event != null && event.warDuration != null) {
            warDuration = event.warDuration.intValue();
        }

        return FormatUtils.formatMinutes(warDuration);
    }

    public boolean isEventActive() {
        // All four fields must be present, and messageCenter decides whether now falls within the
        // duration from the start date.
        return this.event != null && this.event.isAvailable &&
                this.event.startDate != null && this.event.duration != null &&
                GameServices.messageCenter.isWithinDuration(this.event.startDate, this.event.duration.intValue());
    }

    public boolean isHottimeActive() {
        // True as soon as any hottime window contains now; an empty list gives false.
        for (final Hottime hottime : hottimes) {
            if (GameServices.messageCenter.isWithin(hottime.startDate, hottime.endDate)) {
                return true;
            }
        }

        return false;
    }

    public boolean isWarLeaderboardActive() {
        // Requires both a running war and a per-war leaderboard with an id above 0.
        return isWarInProgress() && hasIndividualWarLeaderboard();
    }

    public boolean hasIndividualWarLeaderboard() {
        return getLeaderboardId(INDIVIDUAL_WAR_LEADERBOARD_TYPE) > 0;
    }

    /**
     * war.duration is in minutes: a war starting at 12:00 with duration 90 runs until just before
     * 13:30. A set warEnded flag, or a missing start or duration, makes it false at once.
     */
    public boolean isWarInProgress() {
        if (war != null) {
            final Integer duration = war.duration;
            final Date dateStarted = war.startDate;

            if (duration != null && dateStarted != null && !war.warEnded) {
                final int durationMinutes = duration;
                final long durationMillis = durationMinutes * 60 * 1000L;
                final long expirationTime = dateStarted.getTime() + durationMillis;
                final long now = GameServices.messageCenter.nowMillis();
                return now < expirationTime;
            }
        }

        return false;
    }

    /**
     * The first battle whose end is still ahead; null when every battle has ended or there is no
     * war.
     */
    public Battle getNextBattle() {

        if (war != null) {
            Date currentDate = new Date(GameServices.messageCenter.nowMillis());

            if (war.battles != null) {
                for (Battle battle : war.battles) {
                    if (currentDate.before(battle.endDate)) {
                        return battle;
                    }
                }
            }
        }

        return null;
    }

    public long getLeaderboardId(String type) {
        long id = 0;

        // An unknown type matches no case, so it always goes to the lookup below and its result is
        // never cached.
        switch (type) {
            case INDIVIDUAL_LEADERBOARD_TYPE:
                id = individualLeaderboardId;
                break;
            case GUILD_LEADERBOARD_TYPE:
                id = guildLeaderboardId;
                break;
            case INDIVIDUAL_WAR_LEADERBOARD_TYPE:
                id = individualWarLeaderboardId;
                break;
        }

        if (id <= 0 && this.event != null) {
            int eventId = this.event.id;
            // The id is reset so that a negative cached value is not returned when no board
            // matches.
            id = 0;
            for (CurrentLeaderboard l : GameDataManager.INSTANCE.leaderboards) {
                // A board belongs to this event when its type id equals the event id and its type
                // string matches.
                if (l.mLeaderboardTypeId == eventId && l.mLeaderboardType.equals(type)) {
                    id = l.mId;
                    break;
                }
            }

            if (INDIVIDUAL_LEADERBOARD_TYPE.equals(type)) {
                individualLeaderboardId = id;
            } else if (GUILD_LEADERBOARD_TYPE.equals(type)) {
                guildLeaderboardId = id;
            } else if (INDIVIDUAL_WAR_LEADERBOARD_TYPE.equals(type)) {
                individualWarLeaderboardId = id;
            }
        }

        return id;
    }

    /**
     * The side follows the guild id's position among the war's three sorted ids: lowest is green,
     * middle is blue, highest is orange. Any other id, any war without exactly three entries, or
     * no own guild gives EMPTY.
     */
    public TileColor getGuildSide(String guildId) {

        if (guild != null) {
            if (war != null) {
                List<Guild> guilds = new ArrayList<>(war.guilds);

                if (guilds.size() != 3) {
                    return TileColor.EMPTY;
                }

                List<String> guildIds = new ArrayList<>();

                for (Guild guild : guilds) {
                    if (guild != null) {
                        guildIds.add(guild.id);
                    }
                }

                // Ids sort as strings, so "10" comes before "9".
                Collections.sort(guildIds);

                switch (guildIds.indexOf(guildId)) {
                    case 2:
                        return TileColor.ORANGE;
                    case 1:
                        return TileColor.BLUE;
                    case 0:
                        return TileColor.GREEN;
                    default:
                        return TileColor.EMPTY;
                }
            }
        }
        return TileColor.EMPTY;
    }

    public final GuildInfo getGuildInfo(String guildId) {

        if (war != null && war.guildInfos != null) {
            List<GuildInfo> guildInfos = war.guildInfos;
            for (GuildInfo info : guildInfos) {
                if (info.id.equals(guildId)) {
                    return info;
                }
            }
        }

        return null;
    }

    public int getFlagResourceId(TileColor color) {

        // Every colour other than orange and green, EMPTY included, gets the blue flag.
        if (color.equals(TileColor.ORANGE)) {
            return ResourceIds.getDrawable("fa_flag_orange");
        } else if (color.equals(TileColor.GREEN)) {
            return ResourceIds.getDrawable("fa_flag_green");
        } else {
            return ResourceIds.getDrawable("fa_flag_blue");
        }
    }

    public void setEvent(Event event) {
        this.event = event;

        // A null event leaves warDurationMillis at its previous value.
        if (this.event != null) {
            // warDuration must be non-null here. The int arithmetic holds for durations up to
            // 35,791 minutes (Integer.MAX_VALUE / 60000).
            warDurationMillis = this.event.warDuration.intValue() * 60 * 1000;
        }
    }

    /**
     * Forgets the cached leaderboard ids, which belong to the previous event; getLeaderboardId
     * looks them up again for the current one.
     */
    public void resetLeaderboardIds() {
        guildLeaderboardId = 0;
        individualLeaderboardId = 0;
        individualWarLeaderboardId = 0;
    }

    /**
     * A new war has its own per-war leaderboard, so its cached id is looked up again.
     */
    public void onWarStarted() {
        individualWarLeaderboardId = 0;
    }

    /**
     * Utility for returning a slot's last deploy time
     */
    public long getLastDeployTime(int slot) {
        final Long lastDeployTime = lastDeployTimes.get(slot);
        // A slot with no recorded deploy reads as 0.
        if (lastDeployTime == null) {
            return 0L;
        }

        return lastDeployTime;
    }

    public String getGuildTag(String guildId) {
        GuildInfo info = getGuildInfo(guildId);

        if (info == null) {
            // Null also covers the cases with no war, no guild infos, or no matching id.
            return null;
        } else {
            return info.tag;
        }
    }

    public void setEventDetails(final EventDetailsResponse eventDetails) {
        if (eventDetails != null) {
            Event event = eventDetails.event;

            final KothEventSettings settings = eventDetails.eventSettings;
            final Guild guild = eventDetails.guild;
            final List<LeaderboardReward> guildLeaderboardRewards = eventDetails.leaderboardRewards;
            final List<LeaderboardReward> individualLeaderboardRewards = eventDetails.individualLeaderboardRewards;
            final List<LeaderboardReward> individualWarLeaderboardRewards = eventDetails.perWarLeaderboardRewards;
            final Player player = eventDetails.player;
            final War war = eventDetails.war;
            final List<KingHillUnit> kingHillUnits = eventDetails.kingHillUnits;
            final List<ThresholdMultiplier> thresholdMultipliers = eventDetails.thresholdMultiplier;
            final List<Hottime> hottimes = eventDetails.hottimes;
            final Map<?, PlayerDeployTuple> playerDeployTuples = eventDetails.playerDeploys;

            // setEvent runs first, so warDurationMillis follows the new event.
            setEvent(event);
            eventSettings = settings;
            this.guild = guild;
            // The lists are refilled in place, so holders of a reward list see the new contents;
            // the response must carry all three reward lists, since addAll takes them unchecked.
            guildLeaderboard.getRewards().clear();
            guildLeaderboard.getRewards().addAll(guildLeaderboardRewards);
            individualLeaderboard.getRewards().clear();
            individualLeaderboard.getRewards().addAll(individualLeaderboardRewards);
            individualWarLeaderboard.getRewards().clear();
            individualWarLeaderboard.getRewards().addAll(individualWarLeaderboardRewards);
            this.player = player;
            this.war = war;
            this.kingHillUnits.clear();
            if (kingHillUnits != null) {
                this.kingHillUnits.addAll(kingHillUnits);
            }
            this.thresholdMultipliers.clear();
            if (thresholdMultipliers != null) {
                this.thresholdMultipliers.addAll(thresholdMultipliers);
            }
            this.hottimes.clear();
            if (hottimes != null) {
                this.hottimes.addAll(hottimes);
            }
            // When the response has no deploy map, the previous deploys and their ranks are kept.
            if (playerDeployTuples != null) {
                playerDeploys.clear();
                final List<PlayerDeployTuple> deploys = new ArrayList<>(playerDeployTuples.values());
                // Ranks follow PlayerDeployTuple's natural order, numbered 1 to n: the first of
                // three sorted tuples gets rank 1, the last rank 3.
                Collections.sort(deploys);
                for (int i = 0; i < deploys.size(); i++) {
                    final PlayerDeployTuple deployTuple = deploys.get(i);
                    deployTuple.rank = i + 1;
                }
                playerDeploys.addAll(deploys);
            }
            if (eventDetails.optInStatus != null) {
                this.optedIn = eventDetails.optInStatus.isActive;
            } else {
                this.optedIn = false;
            }
        } else {
            // eventSettings, hotspotRewards, lastDeployTimes and the cached leaderboard ids are
            // left as they were.
            setEvent(null);
            this.guild = null;
            this.guildLeaderboard.getRewards().clear();
            this.individualLeaderboard.getRewards().clear();
            this.individualWarLeaderboard.getRewards().clear();
            this.player = null;
            this.war = null;
            this.kingHillUnits.clear();
            this.thresholdMultipliers.clear();
            this.hottimes.clear();
            this.playerDeploys.clear();
            this.optedIn = false;
        }
        // The unit selection screen (SelectItemsActivity) reads the same event, guild, player and
        // war from the older store.
        jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager older = jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager.getInstance();
        // This copy runs on both paths, so the older store always holds the same four objects as
        // this one.
        older.setEvent(this.event);
        older.setGuild(this.guild);
        older.setPlayer(this.player);
        older.setWar(this.war);
    }
}
