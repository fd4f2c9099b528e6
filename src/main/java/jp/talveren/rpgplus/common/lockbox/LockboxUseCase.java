/*
 * Sends the lockbox server commands (open a box, reset its cooldown, fetch the event leaderboard)
 * and turns their replies into calls on a Callback. It also offers static helpers over the shared
 * GameDataManager lockbox state. Each command method builds a Command that carries a new
 * CommandResultHandler. The handler holds weak references to the Context and Callback, plus the
 * currency to report if the server answers INSUFFICIENT_RESOURCES. While the callback is still
 * reachable, a success reply is sent by method name to the matching onPost callback and then to
 * onPostCommand(true). An error reply with a return map ends in a dialog or the
 * insufficient-resources callback, then onPostCommand(false). The time helpers compare the player
 * event's available date with the message center clock.
 */
package jp.talveren.rpgplus.common.lockbox;

import android.content.Context;
import android.content.res.Resources;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.LockboxLeaderboardEntry;
import jp.talveren.rpgplus.data.LockboxPlayerEvent;
import jp.talveren.rpgplus.data.LockboxResult;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.GameServices;
import unnamed.WaitDialog;
import unnamed.LockboxRewardsTask;
import unnamed.CurrencyRequirementComparator;
import unnamed.LockboxLeaderboardTypeRef;
import unnamed.ResourceIds;
import unnamed.ErrorDialogs;
import unnamed.LockboxRewardAdapter;
import unnamed.GameDataManager;

/**
 * Lockbox commands and helpers
 */
public class LockboxUseCase {
    public static final String TAG = LockboxUseCase.class.getSimpleName();

    /**
     * Callback to be notified about the results of a Lockbox command
     */
    public interface Callback {
        /**
         * Called after the command execution is complete
         * @param success - whether command execution was successful or not
         */
        void onPostCommand(boolean success);

        /**
         * Called after the lockbox rewards data has been loaded
         */
        void onPostRewardsDataLoaded(LockboxRewardsData lockboxEvent);

        /**
         * Called after a lockbox was opened
         */
        void onPostOpenLockbox(LockboxPlayerEventInterface playerEvent,
                               LockboxResult lockboxResult);

        /**
         * Called after the player's cooldown has been reset
         */
        void onPostResetTime(LockboxPlayerEventInterface playerEvent);

        /**
         * Called with the entries parsed from the lockbox_event_leaderboard key after a successful
         * get_lockbox_event_leaderboard command.
         */
        void onPostFetchLeaderboard(ArrayList<LockboxLeaderboardEntry> entries);

        /**
         * Called when the user has insufficient gold, money or respect for the requested action
         *
         * @param requiredDeficiency one of "gold", "money", "respect"
         * @param amount             the amount of requiredDeficiency needed
         */
        void onReceivedInsufficientResourcesError(String requiredDeficiency, int amount);
    }

    /**
     * Result of loading lockbox rewards: reward subjects grouped under integer keys, plus one
     * reward item, both stored as given.
     */
    public static class LockboxRewardsData {
        public final Map<Integer, List<CardSubject>> rewardSubjects;
        public final Item rewardItem;

        public LockboxRewardsData(Map<Integer, List<CardSubject>> rewardSubjects,
                                  Item rewardItem,
                                  Item rewardWeapon) {
            this.rewardSubjects = rewardSubjects;
            this.rewardItem = rewardItem;
        }
    }

    /**
     * Receives the outcome of one lockbox Command. Context and Callback are held weakly, so a
     * pending command does not keep them reachable; if one has been collected by the time the
     * reply arrives, the branches that need it do nothing. resourceType and resourceAmount are
     * fixed when the command is built and are read only when answering an INSUFFICIENT_RESOURCES
     * error.
     */
    public static class CommandResultHandler implements CommandProtocol {
        public final WeakReference<Context> contextRef;
        public final WeakReference<LockboxUseCase.Callback> callbackRef;
        public final String resourceType;
        public final int resourceAmount;

        public CommandResultHandler(WeakReference<Context> contextRef,
                                    WeakReference<Callback> callbackRef,
                                    String resourceType, int resourceAmount) {
            this.contextRef = contextRef;
            this.callbackRef = callbackRef;
            this.resourceType = resourceType;
            this.resourceAmount = resourceAmount;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onCommandError(CommandResponse response, String shortErrorMessage,
                                   String longErrorMessage) {
            // The wait dialog is closed before the reference checks, so it goes away even when
            // nothing else can be shown.
            WaitDialog.close();
            Context ctx = contextRef.get();
            Callback cb = callbackRef.get();

            // Both references must still be live, because every dialog needs the Context and every
            // reason branch ends in a callback.
            if (ctx != null && cb != null) {
                Resources resources = ctx.getResources();
                // A null response has no return map to read a reason from, so only the generic
                // dialog appears and onPostCommand is not called.
                if (response == null) {
                    String msg = resources.getString(ResourceIds.getString("generic_server_error"));
                    ErrorDialogs.showDialog(msg, ctx, null);
                } else {
                    // The return value is read as a map holding a reason string; a missing or
                    // unknown reason falls to the generic message, because the constant sits on
                    // the left of each equals call.
                    HashMap returnMap = (HashMap) response.mReturnValue;
                    String reason = (String) returnMap.get("reason");

                    if ("INSUFFICIENT_RESOURCES".equals(reason)) {
                        // No dialog is shown here: the callback decides how to show the shortfall,
                        // using the currency and amount captured at construction, e.g. gold and
                        // the reset amount for resetLockboxCooldown.
                        cb.onReceivedInsufficientResourcesError(resourceType, resourceAmount);
                    } else if ("LOCKBOX_COOLDOWN_ACTIVE".equals(reason)) {
                        String msg = resources.getString(ResourceIds.getString("lockbox_error_cooldown"));
                        ErrorDialogs.showDialog(msg, ctx, null);
                    } else if ("NO_LOCKBOX_AVAILABLE".equals(reason)) {
                        String msg = resources.getString(ResourceIds.getString("lockbox_error_no_boxes"));
                        ErrorDialogs.showDialog(msg, ctx, null);
                    } else {
                        String msg = resources.getString(ResourceIds.getString("generic_server_error"));
                        ErrorDialogs.showDialog(msg, ctx, null);
                    }

                    // Reached after every reason branch, including insufficient resources, so the
                    // caller always hears that the command ended.
                    cb.onPostCommand(false);
                }
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onCommandSuccess(CommandResponse response) {
            // Unlike the error path, only the callback is needed here; without it the reply is not
            // parsed at all.
            WaitDialog.close();
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }

            final ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
            HashMap returnMap = (HashMap) response.mReturnValue;

            // A false success flag skips every method-specific callback but still leads to
            // onPostCommand(true) below.
            boolean isSuccessful = (Boolean) returnMap.get("success");
            if (isSuccessful) {
                // The player event is converted for every method, though only the open and reset
                // branches pass it on.
                LockboxPlayerEventInterface playerEvent = RPGPlusApplication.getObjectMapper()
                        .convertValue(
                                returnMap.get("current_player_lockbox_event"),
                                LockboxPlayerEvent.class);

                // Matches the method name each command method passed to Command, ignoring case.
                if (response.mMethod.equalsIgnoreCase("open_lockbox")) {
                    callback.onPostOpenLockbox(playerEvent,
                            RPGPlusApplication.getObjectMapper().convertValue(returnMap.get("lockbox_result"),
                                    LockboxResult.class));
                } else if (response.mMethod.equalsIgnoreCase("reset_lockbox_cooldown")) {
                    callback.onPostResetTime(playerEvent);
                } else if (response.mMethod.equalsIgnoreCase("get_lockbox_event_leaderboard")) {
                    // Converted into a list of leaderboard entries with a type reference built
                    // from this handler.
                    ArrayList<LockboxLeaderboardEntry> entries = (ArrayList) mapper.convertValue(
                            returnMap.get("lockbox_event_leaderboard"), new LockboxLeaderboardTypeRef(this));
                    callback.onPostFetchLeaderboard(entries);
                }
            }

            // Reported whenever a reply reaches this method while the callback is live, whatever
            // the success flag says.
            callback.onPostCommand(true);
        }
    }

    /**
     * Retrieve the list of lockbox rewards from the current player event
     */
    public static List<LockboxRewardAdapter> getLockboxEventItems() {
        // Wraps each lockbox item from GameDataManager in an adapter, then orders the new list
        // with CurrencyRequirementComparator; the list is empty when there are no items.
        List<LockboxRewardAdapter> cardNames = new ArrayList<>();
        for (LockboxEventItemInterface item : GameDataManager.INSTANCE.getLockboxItems()) {
            LockboxRewardAdapter cardName = new LockboxRewardAdapter(item);
            cardNames.add(cardName);
        }
        Collections.sort(cardNames, new CurrencyRequirementComparator());
        return cardNames;
    }

    /**
     * Load the lockbox rewards data in the background
     *
     * @param cb    callback to notify about the results
     */
    public void fetchLockboxEvent(Context context,
                                  WeakReference<Callback> cb,
                                  LockboxEventInterface lockboxEvent) {
        // requireNonNull throws a NullPointerException here if the database agent is absent,
        // before the task is built; the task receives this use case and the callback reference.
        LockboxRewardsTask task = new LockboxRewardsTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), cb);
        task.execute(context);
    }

    /**
     * Fetch the current lockbox event leaderboards
     */
    public void fetchEventLeaderboard(WeakReference<Context> contextRef,
                                      WeakReference<Callback> callbackRef) {
        // No params or name string are sent, and the handler gets an empty resource type and a
        // zero amount, so an INSUFFICIENT_RESOURCES reply would reach the callback as ("", 0).
        new Command(contextRef, "get_lockbox_event_leaderboard",
                "leaderboards.leaderboards", null, Command.SYNCHRONOUS, null,
                new CommandResultHandler(contextRef, callbackRef, "", 0));
    }

    /**
     * Reset the cooldown for a particular lockbox type
     */
    public void resetLockboxCooldown(final WeakReference<Context> context, final WeakReference<Callback> callback, final int lockboxType, int amount) {
        // The same four values (lockbox type, 0, amount, 0) go out both as params and as the
        // comma-joined name string: type 3 and amount 50 give "3,0,50,0". An
        // insufficient-resources reply is reported as gold with that amount.
        new Command(context, "reset_lockbox_cooldown", "lockboxes.lockboxes", Command.makeParams(
                lockboxType,
                0, amount, 0),
                Command.SYNCHRONOUS, String.format("%s,%s,%s,%s", lockboxType, 0, amount, 0),
                new CommandResultHandler(context, callback, "gold", amount));
    }

    /**
     * Apply any lockbox cooldown cost formula based on the per-hour cost
     */
    public static int scaleCostByTime(int costPerHour, boolean scale) {
        // With scaling off, the per-hour cost is returned unchanged.
        if (!scale) {
            return costPerHour;
        }

        // Reads the shared player event, which must be set and carry an available date when
        // scaling is on.
        LockboxPlayerEventInterface playerEvent = GameDataManager.INSTANCE.lockboxPlayerEvent;
        // Converted to whole seconds so it can be compared with nowSeconds.
        long available = playerEvent.getLockboxAvailableDate().getTime() / 1000;
        long left = (int) (available - GameServices.messageCenter.nowSeconds());

        // Charges one hour plus each full hour left, and integer division truncates. At 10 per
        // hour: 3599 s left costs 10, 7200 s left costs 30, and -100 s left still costs 10.
        return costPerHour * (1 + ((int) left / 3600));
    }

    /**
     * Get the amount of time left on a lockbox before it is ready to open again
     *
     * @return - time left in seconds
     */
    public static int getLockboxTimeLeft() {
        LockboxPlayerEventInterface lockboxPlayerEvent = GameDataManager.INSTANCE.lockboxPlayerEvent;
        // Without a player event or its date, the available time stays 0, so the result is the
        // negative of the current time in seconds.
        long lockboxAvailableDate = 0;
        if (lockboxPlayerEvent != null && lockboxPlayerEvent.getLockboxAvailableDate() != null) {
            lockboxAvailableDate = lockboxPlayerEvent.getLockboxAvailableDate().getTime();
        }

        long currentTime = GameServices.messageCenter.nowMillis();
        // The long division already drops the remainder: 90500 ms left gives 90, and a past date
        // gives a negative value.
        int timeLeft = Math.round(((lockboxAvailableDate - currentTime) / 1000));
        String log = "PlayerEventTime: " + lockboxAvailableDate + " Now:" + currentTime +
                " timeLeft " + timeLeft;
        return timeLeft;
    }

    /**
     * Open a lockbox using money, gold or respect. The first of gold, maxValue and energy
     * that is above 0 is reported on an insufficient resources error.
     */
    public void openLockbox(
            final WeakReference<Context> contextRef,
            final WeakReference<Callback> callbackRef,
            final int lockboxType,
            final int minValue,
            final int maxValue,
            final int gold,
            final int energy) {

        // The player's cost multiplier scales only maxValue and energy; lockboxType, minValue and
        // gold are sent as given.
        final int lockboxMultiplier = GameDataManager.INSTANCE.playerState.getCostMultiplier();

        // Comma-joined copy of the same five values passed as params. Type 1, min 0, max 500, gold
        // 0 and energy 0 with multiplier 2 give "1,0,1000,0,0".
        StringBuilder nameBuilder = new StringBuilder()
            .append(lockboxType)
            .append(",")
            .append(minValue)
            .append(",")
            .append(maxValue * lockboxMultiplier)
            .append(",")
            .append(gold)
            .append(",")
            .append(energy * lockboxMultiplier);

        // The empty type and zero amount remain when gold, maxValue and energy are all 0 or less.
        String resourceType = "";
        int resourceAmount = 0;

        if (gold > 0) {
            resourceType = "gold";
            resourceAmount = gold;
        } else if (maxValue > 0) {
            resourceType = "money";
            // The unscaled value is reported: with multiplier 2 and maxValue 500 the request
            // carries 1000, but the error reports 500 money.
            resourceAmount = maxValue;
        } else if (energy > 0) {
            resourceType = "respect";
            resourceAmount = energy;
        }

        new Command(contextRef, "open_lockbox", "lockboxes.lockboxes",
                Command.makeParams(lockboxType, minValue, maxValue * lockboxMultiplier, gold, energy * lockboxMultiplier),
                Command.SYNCHRONOUS, nameBuilder.toString(),
                new CommandResultHandler(contextRef, callbackRef, resourceType, resourceAmount));
    }
}
