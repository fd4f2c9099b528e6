/*
 * Shared constants and callback handling for raid boss commands; each subclass sends one of these
 * method names with SERVICE_NAME and calls execute here first.
 */
package jp.talveren.rpgplus.game.activities.raidboss.command;

import unnamed.ProgressErrorPresenter;

/**
 * Base class for the Raid Boss service commands: holds the service and method names and an optional
 * progress callback that is acquired when a command executes.
 */
public abstract class RaidBossCommand {

    /**
     * The server receives the string values, not the constant names; for example,
     * USE_HEALTH_FROM_INVENTORY sends refill_health_from_inventory_and_buy_tokens.
     */
    public static final String ATTACK                    = "attack";
    public static final String USE_HEALTH_FROM_INVENTORY = "refill_health_from_inventory_and_buy_tokens";
    public static final String GET_ACTIVE_FIGHTS         = "get_active_fights";
    public static final String SUMMON_RAID_BOSS          = "summon_boss";
    public static final String BUY_TOKENS                = "buy_tokens";
    public static final String GET_EVENT_GUILD_DETAILS   = "get_event_guild_details";
    public static final String DONATE_TOKEN              = "donate_token";
    public static final String GET_EVENT_LEADERBOARD     = "get_guild_leaderboard";
    public static final String GET_FIGHT_LEADERBOARD     = "get_fight_leaderboard";
    public static final String GET_COMPLETED_FIGHTS      = "get_complete_fights";

    public static final String   SERVICE_NAME = "raidboss.raidbosses";
    public final ProgressErrorPresenter callback;


    public RaidBossCommand() {
        this.callback = null;
    }

    public RaidBossCommand(ProgressErrorPresenter callback) {
        this.callback = callback;
    }

    /**
     * The command protocols release their callback on success, and that release is the counterpart
     * of this acquire. With the no-argument constructor, callback is null and nothing is acquired.
     */
    public void execute() {
        if (callback != null) {
            callback.acquire();
        }
    }
}
