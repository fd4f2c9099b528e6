/*
 * Shows the active lockbox event as a modal dialog. It reads event, player and reward data from
 * the CCGameInformation singleton and draws one of three states: tier buttons for opening, a
 * cooldown with a gold reset, or the ended screen. It sends open, reset and leaderboard commands,
 * and their replies come back through the CommandProtocol callbacks. refresh is the hub: the
 * constructor calls it to build the views, and each successful open or reset stores the new player
 * event and calls it again to pick the state. Two timers run side by side: the scheduler calls run
 * every second for the event-end countdown, and a Handler chain driven by countdownTask ticks the
 * lockbox cooldown; dismiss stops both.
 */
package jp.talveren.rpgplus.game.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.type.TypeReference;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.LeaderboardEntry;
import jp.talveren.rpgplus.data.LeaderboardReward;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.LockboxEventItem;
import jp.talveren.rpgplus.data.LockboxPlayerEvent;
import jp.talveren.rpgplus.data.LockboxResult;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.datamodel.lockboxevent.CCLockboxReward;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardRewardAdapter;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.ui.ErrorAlert;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.FormatUtil;
import jp.talveren.uilib.common.HorizontalListView;
import unnamed.WaitDialog;

/**
 * Implements Runnable so the scheduler can tick the event-end countdown through run, and
 * CommandProtocol so each Command built with this as its target reports back to onCommandSuccess
 * or onCommandError.
 */
public class LockBoxDialog extends LockBoxBaseDialog implements Runnable, CommandProtocol {

    private static final String TAG = LockBoxDialog.class.getSimpleName();

    Context context;

    LockboxEvent activeEvent;
    Handler handler;
    /**
     * True from a tier tap until the open request settles; the tier click handlers ignore taps
     * while it is set. The reset button does not consult it.
     */
    boolean actionPending;
    private String itemPluralName;
    private String itemName;
    private String currencyName;
    private String currencyPluralName;
    /**
     * Fixed at construction from whether leaderboard rewards exist; many views switch between the
     * leaderboard layout and the progress-bar layout on it.
     */
    private boolean hasLeaderboard;

    /**
     * Currency count needed for the highest-requirement reward; stays 0 until loadRewardItem's
     * database lookup finishes, so the progress bar max is 0 before then.
     */
    int currencyRequirement;
    /**
     * Currency of the pending charge: gold, money, respect or empty. Set by setCost or the reset
     * button, and read together with costAmount by hasEnoughCurrency.
     */
    String currencyType;
    int costAmount;

    // total amount of gold it costs to reset timer
    int coolDownGoldCost;

    /**
     * Set true whenever refresh rebuilds the state or the dialog is dismissed; countdownTask stops
     * rescheduling itself once it sees true.
     */
    boolean countdownStopped;

    /**
     * Level-filtered rewards sorted by ascending currency requirement, so the last element is the
     * top reward.
     */
    List<LockboxEventItem> rewards;

    private LockBoxAdapter itemAdapter;
    private LeaderboardRewardAdapter<LeaderboardReward> leaderboardAdapter;
    /**
     * Event-end countdown label; null until updateProgress or updateCounts looks it up, and
     * updateCountdownText does nothing while it is null.
     */
    TextView countdownText;

    public LockBoxDialog(Context aContext, int layoutId) {

        super(layoutId, R.style.LockBoxDialog, aContext, DialogView.Flag.MODAL);
        context = aContext;
        CCGameInformation cc = CCGameInformation.getInstance();
        activeEvent = cc.mActiveLockboxEvent;
        handler = new Handler();
        actionPending = false;

        // does lockbox have a leaderboard
        List<LeaderboardReward> leaderboard = cc.mLeaderboardRewards;
        hasLeaderboard = leaderboard != null && !leaderboard.isEmpty();

        // With no active event the dialog dismisses itself at once, and none of the views or
        // listeners below are set up.
        if (activeEvent != null) {
            Item currency = cc.mActiveLockboxEventCurrencyItem;
            // Missing names fall back to "?" and "?s", so the formatted strings below get a value
            // even without item data.
            currencyName = currency != null && currency.mName != null ? currency.mName : "?";
            currencyPluralName = currency != null && currency.mPluralName != null ? currency.mPluralName : "?s";
            Item item = cc.mActiveLockboxEventItem;
            itemName = item != null && item.mName != null ? item.mName : "?";
            itemPluralName = item != null && item.mPluralName != null ? item.mPluralName : "?s";

            // Must run before refresh, which reads rewards through setupRewardList and
            // loadRewardItem.
            rewards = getLockboxRewardsForPlayerLevel();

            // Builds every view for the first time; true makes refresh also set up the reward
            // lists.
            refresh(true);

            // Calls run every second on the UI thread to keep the event-end countdown current;
            // dismiss cancels it.
            Game.scheduler().repeatInUI(this, 1, TimeUnit.SECONDS);


            Button okBtn = (Button) findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

            View.OnClickListener info = new View.OnClickListener() {
                public void onClick(View v) {
                    new LockBoxInfoDialog(context, activeEvent).show();
                }
            };

            findViewById(R.id.info_text).setOnClickListener(info);
            // Leaderboard controls are wired only when the event has leaderboard rewards; the
            // shown progress is the player's current event currency count.
            if (hasLeaderboard) {
                View.OnClickListener leaderboard1 = new View.OnClickListener() {

                    public void onClick(View v) {
                        new LeaderboardDialog(context).show();
                    }
                };

                findViewById(R.id.leaderboard_button).setOnClickListener(leaderboard1);

                String currencyUrl = cc.mActiveLockboxEventCurrencyImageURL;
                AsyncImageView currencyImage = (AsyncImageView) findViewById(R.id.progress_image_view);
                currencyImage.setUrl(currencyUrl);
                AsyncImageView currencyImage2 = (AsyncImageView) findViewById(R.id.my_progress_currency_image);
                currencyImage2.setUrl(currencyUrl);

                int progress = activeEvent.getLockboxCurrencyCount();
                TextView value = (TextView) findViewById(R.id.my_progress_value);
                value.setText(Integer.toString(progress));
            }

            // Entries are fetched only when an event leaderboard holder exists; the reply fills
            // that holder in onCommandSuccess and then updates the progress area.
            if (cc.mEventLeaderboard != null && hasLeaderboard) {
                new Command("get_lockbox_event_leaderboard",
                        "leaderboards.leaderboards",
                        null, true, null, this);
            }
        } else {
            this.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();

        // The welcome dialog appears only when this event's in-memory flag is unset and the stored
        // preference holds a different event id; setting the flag keeps later opens in the same
        // session from showing it again.
        if (!activeEvent.mWelcomeDialogDisplayed && Game.preferences().getInt(
                    "lastLockboxWelcomeDisplayed", -1) != activeEvent.mObjectId) {
            new LockboxWelcomeDialog(context).show();
            CCGameInformation.getInstance().mActiveLockboxEvent.mWelcomeDialogDisplayed = true;
        }


    }

    /**
     * Multiplies a gold cost by one plus the whole hours left on the cooldown when the event
     * charges per hour. For example, 5400 seconds left gives 5400/3600 + 1 = 2, so a cost of 10
     * becomes 20; 3599 seconds gives 1 and leaves it unchanged. Reads the stored player event's
     * availability time.
     */
    private int scaleByCooldown(int cost) {
        if(activeEvent.mIsCooldownPerHour) {
            int secondsRemaining = (int) (CCGameInformation.getInstance().mActiveLockboxPlayerEvent.mTimeLockboxAvailable.getTime() / 1000 - Game.time().getCurrentTimeInSeconds());
            int costMultiplier = secondsRemaining / 3600 + 1;
            cost *= costMultiplier;
        }
        return cost;
    }


    /**
     * Sends an open request for tier 1, 2 or 3. money and respect are per-level rates multiplied
     * by the player level, while gold is flat: at level 20 a tier with 50 money per level sends
     * 1000 money and 0 gold and respect. The wait dialog opens first and is closed here when the
     * balance check fails, otherwise in the command callbacks.
     */
    final void openLockbox(int tier, int money, int gold, int respect) {
        WaitDialog.show(context);

        ArrayList<Object> params = new ArrayList<Object>();
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        int level = player.getLevel();
        // Assemble money sends as player level * base money cost
        params.add(activeEvent.mObjectId);
        params.add(tier);
        params.add(money * level);
        params.add(gold);
        params.add(respect * level);

        // Stages the charged currency so hasEnoughCurrency checks the same amounts the server
        // receives.
        setCost(gold, level*money, level*respect);

        if(hasEnoughCurrency()) {
            // The analytics string repeats the request parameters, comma-separated.
            String analytics = activeEvent.mObjectId + "," + tier + "," + money * level + "," + gold + "," + respect * level;
            new Command("open_lockbox", "lockboxes.lockboxes",
                        params, true, analytics, this);
        } else {
            // Clearing the flag lets the player tap a tier again after closing the need-more
            // dialog.
            actionPending = false;
            WaitDialog.close();
        }
    }

    /**
     * Compares costAmount with the player's balance in currencyType and shows the matching
     * need-more dialog when it is short. currencyType must be set first; an empty type, staged
     * when all tier costs are zero, matches no branch and returns true. onCommandError also calls
     * it just to bring up that dialog.
     */
    final boolean hasEnoughCurrency() {
        boolean result = true;
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;

        if(currencyType.equalsIgnoreCase("gold")){
            if(costAmount > player.getGold()) {
                new CCNeedMoreGoldDialog(context, costAmount, player.getGold()).show();
                result = false;
            }
        } else if(currencyType.equalsIgnoreCase("money")) {
            if(costAmount > player.getMoney()) {
                new CCNeedMoreMoneyDialog(context, costAmount, player.getMoney()).show();
                result = false;
            }
        } else if(currencyType.equalsIgnoreCase("respect")) {
            if(costAmount > player.getRespect()) {
                new CCNeedMoreRespectDialog(context, costAmount, player.getRespect()).show();
                result = false;
            }
        }

        return result;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops both timers: the flag and removeCallbacks end the cooldown chain, and the
        // scheduler cancel ends the per-second run calls.
        countdownStopped = true;
        handler.removeCallbacks(countdownTask);

        if(this instanceof Runnable) {
            Game.scheduler().cancel((Runnable)this);
        }
    }

    /**
     * Rebuilds the dialog for the current event and player state and picks one of three views:
     * ended when the event's lockbox count is 0, cooldown while the availability time is still
     * ahead, otherwise the tier buttons. isNewEvent adds the one-time list setup done from the
     * constructor.
     */
    private void refresh(boolean isNewEvent) {
        if(isNewEvent) {
            setupRewardList();
            // Setup leaderboard rewards
            if (hasLeaderboard) {
               setupLeaderboardRewards();
            } else {
                // Without a leaderboard the progress bar is drawn now with the current
                // requirement, and again once loadRewardItem's lookup sets it.
                loadRewardItem();
                updateProgress();
            }
        }
        updateCounts();
        // Stopping any running cooldown chain first keeps an earlier chain from running beside the
        // one this call may post.
        countdownStopped = true;
        handler.removeCallbacks(countdownTask);

        if(activeEvent.getLockboxCount() > 0){
            // calculate countdown
            LockboxPlayerEvent activePlayerEvent = CCGameInformation.getInstance().mActiveLockboxPlayerEvent;
            if(activePlayerEvent != null && activePlayerEvent.mTimeLockboxAvailable != null) {
                // Whole seconds until the next lockbox can be opened; for example, 90500 ms ahead
                // gives 90.
                int seconds = (int) ((activePlayerEvent.mTimeLockboxAvailable.getTime() - Game.time().getCurrentTimeInMillis())/1000);
                if(seconds > 0){

                    countdownStopped = false;

                    showCooldown(seconds);
                    // The first tick is posted after two seconds; countdownTask then reposts
                    // itself every second.
                    handler.postDelayed(countdownTask, 2000);
                }
            }
            // Still stopped means no cooldown is pending, either because the time has passed or
            // because there is no player event or time.
            if(countdownStopped){
                showLockboxTiers();
            }
        } else {
            showEndedState();
        }
    }


    /**
     * Keeps awards whose inclusive level range contains the player level, so a level 15 player
     * gets an award for levels 10 to 20 but not one for 16 to 30. The result is then sorted by
     * ascending currency requirement, and it is an empty list when nothing matches. Static, so it
     * reads only the singleton.
     */
    public static List<LockboxEventItem> getLockboxRewardsForPlayerLevel() {
        int activeLevel = CCGameInformation.getInstance().mActivePlayer.getLevel();
        List<LockboxEventItem> result = new ArrayList<LockboxEventItem>();
        for(LockboxEventItem lbItem: CCGameInformation.getInstance().mLockboxAwards) {
            if(lbItem.mMinLevelRequired <= activeLevel && lbItem.mMaxLevelRequired >= activeLevel){
                result.add(lbItem);
            }
        }
        // sort by currency requirement
        Collections.sort(result, new Comparator<LockboxEventItem>() {
            public int compare(LockboxEventItem lhs, LockboxEventItem rhs) {
                return lhs.mCurrencyRequirement - rhs.mCurrencyRequirement;
            }
        });
        return result;
    }

    /**
     * Shows the top reward, the last one after the ascending sort, in the reward panel. The item
     * row is read from the database in doInBackground and the views are filled in onPostExecute.
     * Nothing is shown for an empty reward list or when the item lookup returns null, and
     * currencyRequirement then stays 0.
     */
    private void loadRewardItem() {
        if(!rewards.isEmpty()) {
            final LockboxEventItem reward = rewards.get(rewards.size()-1);
            RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {

                private Item reward_item;

                @Override
                public void doInBackground(DatabaseAdapter databaseAdapter) {
                    reward_item = RPGPlusApplication.database().getItem(databaseAdapter, reward.mRewardItemID);
                }

                @Override
                public void onPostExecute() {
                    if(reward_item != null) {
                        // Setting the requirement before updateProgress makes the bar and the text
                        // use the top reward's threshold, as in 40/250.
                        currencyRequirement = reward.mCurrencyRequirement;
                        updateProgress();
                        // update view
                        TextView itemNameView = (TextView) findViewById(R.id.item_reward_name);
                        itemNameView.setText(Game.localize(reward_item.mName));

                        AsyncImageView itemImage = (AsyncImageView) findViewById(R.id.item_reward_image);
                        String url = AssetUtils.getItemImagePath(reward_item);
                        itemImage.setUrl(url);

                        TextView attValue = (TextView) findViewById(R.id.item_reward_attack);
                        attValue.setText(reward_item.mAttack+"");

                        TextView defValue = (TextView) findViewById(R.id.item_reward_defense);
                        defValue.setText(reward_item.mDefense+"");

                        TextView rewardDesc = (TextView) findViewById(R.id.item_reward_description);
                        rewardDesc.setText(reward.mRewardDescription);

                        TextView currencyRequirmentView = (TextView) findViewById(R.id.currency_req);
                        currencyRequirmentView.setText(reward.mCurrencyRequirement+"");

                        String lockboxEventCurrencyImageURL = CCGameInformation.getInstance().mActiveLockboxEventCurrencyImageURL;

                        AsyncImageView currencyImage = (AsyncImageView) findViewById(R.id.config_reward_currency_image);
                        currencyImage.setUrl(lockboxEventCurrencyImageURL);
                    }
                }
            }.execute();
        }
    }

    /**
     * Sorts the shared leaderboard reward list in place by ascending max rank, so later readers of
     * the singleton see that order too, and binds it to the horizontal list. The local list
     * shadows the rewards field.
     */
    private void setupLeaderboardRewards() {

        ArrayList<LeaderboardReward> rewards = CCGameInformation.getInstance().mLeaderboardRewards;
        if(rewards != null) {

            Collections.sort(rewards, new Comparator<LeaderboardReward>() {
                public int compare(LeaderboardReward x, LeaderboardReward y) {
                    return x.getMaxRank() - y.getMaxRank();
                }
            });
            HorizontalListView list = (HorizontalListView) findViewById(R.id.lockbox_horiz_leader_rewards_list);
            leaderboardAdapter = new LeaderboardRewardAdapter<LeaderboardReward>(context,
                    rewards, R.layout.lockbox_leader_board_item, false);
            list.setAdapter(leaderboardAdapter);
        }
    }

    /**
     * Opens one popup per reward; onCommandSuccess can call this twice for a single open, once for
     * the reward and once for the loot.
     */
    private void showRewardPopup(int id, String type, int quantity){
        CCLockboxReward reward = new CCLockboxReward(id, type, quantity);
        CCLockboxEventPopup dialog = new CCLockboxEventPopup(context, R.layout.cc_lockbox_event_popup, reward);
        dialog.show();
    }

    /**
     * Draws the progress panel used without a leaderboard: bar and text from the currency count
     * against currencyRequirement, the event message with singular names, the lockbox count and
     * the item image. It also looks up countdownText, which lets the per-second run calls start
     * showing the event end.
     */
    final void updateProgress() {
        int progress = activeEvent.getLockboxCurrencyCount();
        int required = currencyRequirement;

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.config_reward_progress);
        progressBar.setMax(required);
        progressBar.setProgress(progress);

        TextView progressText = (TextView) findViewById(R.id.text_view_progress);
        progressText.setText(progress + "/" + required + " ");

        countdownText = (TextView) findViewById(R.id.tier_countdown_text);
        updateCountdownText();

        String lockboxEventCurrencyImageURL = CCGameInformation.getInstance().mActiveLockboxEventCurrencyImageURL;
        String lockboxEventItemImageURL = CCGameInformation.getInstance().mActiveLockboxEventItemImageURL;

        AsyncImageView currencyImage = (AsyncImageView) findViewById(R.id.progress_currency_image);
        currencyImage.setUrl(lockboxEventCurrencyImageURL);

        // update text
        TextView desciptionTextView = (TextView) findViewById(R.id.lockboxes_event_message);

        desciptionTextView.setText(context.getString(R.string.lockbox_event_progress_msg, currencyName, itemName)
            .toUpperCase());

        TextView lockboxCountView = (TextView) findViewById(R.id.lockbox__count_text_view);
        lockboxCountView.setText(activeEvent.getLockboxCount()+"");

        TextView itemTextView = (TextView) findViewById(R.id.lockbox_item_name);
        itemTextView.setText(itemName);

        AsyncImageView itemImage = (AsyncImageView) findViewById(R.id.lockbox_image_view_bottom);
        itemImage.setUrl(lockboxEventItemImageURL);
    }

    /**
     * Redraws the counts after any state change. The item label is singular only for a count of
     * exactly 1. Without a leaderboard it repeats the progress bar and the event message, this
     * time with plural names; with a leaderboard it hides the instructions text.
     */
    private void updateCounts() {
        int progress = activeEvent.getLockboxCurrencyCount();
        int required = currencyRequirement;

        countdownText = (TextView) findViewById(R.id.tier_countdown_text);
        updateCountdownText();
        TextView lockboxCountView = (TextView) findViewById(R.id.lockbox__count_text_view);
        lockboxCountView.setText(activeEvent.getLockboxCount() + "");
        TextView lockboxCountLabel = (TextView) findViewById(R.id.lockbox_item_name);
        lockboxCountLabel.setText(activeEvent.getLockboxCount() == 1 ? itemName : itemPluralName);
        if (hasLeaderboard) {
            TextView instuctions = (TextView) findViewById(R.id.tier_instructions_text_view);
            instuctions.setVisibility(View.GONE);
        } else {
            TextView instuctions = (TextView) findViewById(R.id.tier_instructions_text_view);
            instuctions.setText(context.getString(R.string.tier_instructions, 1, itemName));

            ProgressBar progressBar = (ProgressBar) findViewById(R.id.config_reward_progress);
            progressBar.setMax(required);
            progressBar.setProgress(progress);

            TextView progressText = (TextView) findViewById(R.id.text_view_progress);
            progressText.setText(progress + "/" + required + " ");



            String lockboxEventCurrencyImageURL = CCGameInformation.getInstance().mActiveLockboxEventCurrencyImageURL;
            AsyncImageView currencyImage = (AsyncImageView) findViewById(R.id.progress_currency_image);
            currencyImage.setUrl(lockboxEventCurrencyImageURL);

            TextView desciptionTextView = (TextView) findViewById(R.id.lockboxes_event_message);
            desciptionTextView.setText(context.getString(R.string.lockbox_event_progress_msg, currencyPluralName, itemPluralName)
                .toUpperCase());

        }


        String lockboxEventItemImageURL = CCGameInformation.getInstance().mActiveLockboxEventItemImageURL;

        AsyncImageView itemImage = (AsyncImageView) findViewById(R.id.lockbox_image_view_bottom);
        itemImage.setUrl(lockboxEventItemImageURL);

        updateCountdownText();
    }


    /**
     * One tick of the cooldown chain. While the availability time is ahead and the chain is not
     * stopped, it shows the remaining time and reposts itself one second later. Once the time is
     * reached it calls refresh(false), which finds no pending cooldown and shows the tier buttons.
     * If the player event, the active event or the time is missing, the chain ends without a
     * refresh.
     */
    final Runnable countdownTask = new Runnable() {
        public void run() {
            LockboxPlayerEvent activePlayerEvent = CCGameInformation.getInstance().mActiveLockboxPlayerEvent;
            if(activePlayerEvent != null && activeEvent != null && activePlayerEvent.mTimeLockboxAvailable != null) {
                long now = Game.time().getCurrentTimeInMillis();
                int seconds = (int) ((activePlayerEvent.mTimeLockboxAvailable.getTime() - now)/1000);
                if(seconds > 0 && !countdownStopped){
                    setTimeText(seconds);
                    handler.postDelayed(countdownTask, 1000);
                } else {
                    refresh(false);
                }
            }
        }
    };

    /**
     * Shows the tier container in place of the cooldown and ended views and binds three buttons to
     * tiers 1, 2 and 3, each with its own gold, money-per-level and respect-per-level costs.
     * setOnClickListener replaces the previous listener, so showing the tiers again after a
     * cooldown leaves one listener per button.
     */
    private void showLockboxTiers() {
        findViewById(R.id.lockbox_cooldown_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.ended_container).setVisibility(View.GONE);

        View tierContainer = findViewById(R.id.tier_container);
        tierContainer.setVisibility(View.VISIBLE);
        TextView collectContainer = (TextView) findViewById(R.id.tier_collect_container_text_view);
        TextView instructions = (TextView) findViewById(R.id.tier_instructions_text_view);
        if (hasLeaderboard) {
            collectContainer.setVisibility(View.GONE);

        } else {
            instructions.setVisibility(View.GONE);
            collectContainer.setText(context.getString(R.string.tier_collect_container_msg , itemPluralName).toUpperCase());
        }
        View novice = tierContainer.findViewById(R.id.lockbox_novice_btn);
        novice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // actionPending blocks repeat taps from sending a second open request. It is
                // cleared when the open response arrives, on any command error, or when the cost check fails in
                // openLockbox.
                if(!actionPending) {
                    actionPending = true;
                    openLockbox(1, activeEvent.mNoviceMoneyCostPerLevel, activeEvent.mNoviceGoldCost,
                            activeEvent.mNoviceRespectCostPerLevel);
                }
            }
        });
        // The cost label uses the same currency order as setCost, so it names the currency that a
        // tap on this tier charges.
        bindTier(R.id.novice_cost, R.id.novice_cost_icon, activeEvent.mNoviceGoldCost, activeEvent.mNoviceMoneyCostPerLevel, activeEvent.mNoviceRespectCostPerLevel);

        View expert = tierContainer.findViewById(R.id.lockbox_expert_btn);
        expert.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!actionPending) {
                    actionPending = true;
                    openLockbox(2, activeEvent.mExpertMoneyCostPerLevel, activeEvent.mExpertGoldCost,
                            activeEvent.mExpertRespectCostPerLevel);
                }
            }
        });
        bindTier(R.id.expert_cost, R.id.expert_cost_icon, activeEvent.mExpertGoldCost, activeEvent.mExpertMoneyCostPerLevel, activeEvent.mExpertRespectCostPerLevel);

        View master = tierContainer.findViewById(R.id.lockbox_master_btn);
        master.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!actionPending) {
                    actionPending = true;
                    openLockbox(3, activeEvent.mMasterMoneyCostPerLevel, activeEvent.mMasterGoldCost,
                            activeEvent.mMasterRespectCostPerLevel);
                }
            }
        });
        bindTier(R.id.master_cost, R.id.master_cost_icon, activeEvent.mMasterGoldCost, activeEvent.mMasterMoneyCostPerLevel, activeEvent.mMasterRespectCostPerLevel);



        // The info texts show in both layouts; the tier names are filled only without a
        // leaderboard.
        TextView noviceInfoTextView = (TextView) findViewById(R.id.novice_info);
        noviceInfoTextView.setText(activeEvent.mNoviceInfo.toUpperCase());
        TextView expertInfoTextView = (TextView) findViewById(R.id.expert_info);
        expertInfoTextView.setText(activeEvent.mExpertInfo.toUpperCase());
        TextView masterInfoTextView = (TextView) findViewById(R.id.master_info);
        masterInfoTextView.setText(activeEvent.mMasterInfo.toUpperCase());

        if(!hasLeaderboard) {
            TextView noviceNameTextView = (TextView) findViewById(R.id.novice_name);
            noviceNameTextView.setText(activeEvent.mNoviceName.toUpperCase());
            TextView expertNameTextView = (TextView) findViewById(R.id.expert_name);
            expertNameTextView.setText(activeEvent.mExpertName.toUpperCase());
            TextView masterNameTextView = (TextView) findViewById(R.id.master_name);
            masterNameTextView.setText(activeEvent.mMasterName.toUpperCase());
        }
    }

    /**
     * Shows the cooldown view with the remaining time and a gold price to skip it. The price is
     * computed once here from the event's base cooldown cost and kept in coolDownGoldCost, and the
     * reset button charges that stored figure.
     */
    private void showCooldown(int seconds) {

        findViewById(R.id.lockbox_cooldown_container).setVisibility(View.VISIBLE);
        findViewById(R.id.ended_container).setVisibility(View.GONE);
        findViewById(R.id.tier_container).setVisibility(View.GONE);
        View instructions = findViewById(R.id.tier_instructions_text_view);
        instructions.setVisibility(View.VISIBLE);
        TextView text = (TextView) instructions;
        text.setText(context.getString(R.string.tier_instructions, 1, itemName));
        coolDownGoldCost = scaleByCooldown(activeEvent.mCoolDownGoldCost);

        TextView costText = (TextView) findViewById(R.id.cooldown_cost);
        costText.setText(coolDownGoldCost+"");

        if(!hasLeaderboard) {
            TextView resetText = (TextView) findViewById(R.id.reset_text);
            resetText.setText(context.getString(R.string.lockbox_reset_text, itemPluralName).toUpperCase());
            // Plural names longer than 12 characters switch the reset line to 13sp text.
            if(itemPluralName.length() > 12)
                resetText.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        }
        setTimeText(seconds);

        View resetBtn = findViewById(R.id.reset_btn);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The reset stages its cost directly rather than through setCost, and it always
                // charges gold.
                costAmount = coolDownGoldCost;
                currencyType = "gold";
                WaitDialog.show(context);

                ArrayList<Object> params = new ArrayList<Object>();

                // Parameters follow the open request's shape, with tier 0 and only the gold slot
                // filled.
                params.add(activeEvent.mObjectId);
                params.add(0);
                params.add(coolDownGoldCost);
                params.add(0);

                if(hasEnoughCurrency()){
                    String analytics = activeEvent.mObjectId +
                            "," + 0 +
                            "," + coolDownGoldCost +
                            "," + 0;
                    new Command("reset_lockbox_cooldown", "lockboxes.lockboxes",
                            params, true, analytics, LockBoxDialog.this);
                } else {
                    WaitDialog.close();
                }
            }
        });

    }

    /**
     * Shows the ended view, chosen when the event's lockbox count is 0. It hides the cooldown and
     * tier views, shows the plural item name and the closing message, and makes the close button
     * dismiss the dialog. The instructions text ends up hidden, since GONE is set after VISIBLE.
     */
    private void showEndedState() {
        findViewById(R.id.lockbox_cooldown_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.tier_instructions_text_view).setVisibility(View.VISIBLE);
        TextView progressTextView = (TextView) findViewById(R.id.lockbox_item_name);
        progressTextView.setText(itemPluralName);
        findViewById(R.id.ended_container).setVisibility(View.VISIBLE);
        findViewById(R.id.tier_container).setVisibility(View.GONE);
        findViewById(R.id.tier_instructions_text_view).setVisibility(View.GONE);
        TextView thanksText = (TextView) findViewById(R.id.tier_collect_container_text_view);
        if (hasLeaderboard) {
            thanksText.setVisibility(View.GONE);
        } else {
            thanksText.setText(context.getString(R.string.tier_collect_container_msg, itemPluralName).toUpperCase());
        }
        View closeBtn = findViewById(R.id.close_event_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    /**
     * Creates the reward carousel adapter, with lazy image loading while the list is flung.
     */
    private void setupRewardList() {
        itemAdapter = new LockBoxAdapter(context);

        HorizontalListView list = (HorizontalListView) findViewById(R.id.lockbox_horiz_rewards_list);
        StoreActivity.LazyLoadOnFlingHelper lazyLoadHelper = new StoreActivity.LazyLoadOnFlingHelper(context).setHorizontalListview(list)
                .setTopAndBottomAsyncViewId(R.id.lock_box_loot_image, -1);
        list.setLazyLoaderHelper(lazyLoadHelper);
        list.setAdapter(itemAdapter);


        // The list is set only when it keeps at least one reward. Without a leaderboard the last
        // reward, which has the highest requirement after the ascending sort, is dropped here
        // because loadRewardItem shows it separately. With a leaderboard every reward stays in the
        // list.
        if(rewards.size() > (hasLeaderboard? 0 : 1)) itemAdapter.setList(rewards.subList(0, rewards.size() - (hasLeaderboard? 0 : 1)));
        itemAdapter.notifyDataSetChanged();

        // Without a leaderboard, four or fewer level rewards (three or fewer shown once the top
        // one is dropped) disable scrolling and hide the right arrow.
        if (!hasLeaderboard) {
            if(rewards.size() <= 4) {
                list.setScrollEnabled(false);
                findViewById(R.id.config_reward_carousel_arrow_right).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Handles failure of any command sent here. It closes the wait dialog and, when the server
     * reports INSUFFICIENT_RESOURCES, reruns hasEnoughCurrency with the last staged cost so the
     * need-more dialog appears. It then shows the server message, or the generic failure text when
     * that message is empty, and clears actionPending so the tiers accept taps again.
     */
    @Override
    public void onCommandError(CommandResponse commandResponse, String errorMessage, String errorTitle) {
        WaitDialog.close();
        if(commandResponse != null) {
            HashMap<String, Object> returnValue = (HashMap<String, Object>) commandResponse.mReturnValue;
            String reason = (String) returnValue.get("reason");
            if(reason.equalsIgnoreCase("INSUFFICIENT_RESOURCES")){
                hasEnoughCurrency();
            }
        }
        if(!"".equals(errorMessage)) {
            ErrorAlert.displayGenericError(errorMessage, this.context);
        } else {
            ErrorAlert.displayGenericError(this.context.getString(R.string.generic_failure), this.context);
        }
        actionPending = false;
    }

    /**
     * Dispatches replies by method name. For open_lockbox and reset_lockbox_cooldown, the player
     * event in the reply replaces the stored one and refresh(false) redraws, which starts a
     * cooldown when the new availability time is ahead. A leaderboard reply stores the entries and
     * updates the progress area.
     */
    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        WaitDialog.close();
        HashMap<String, Object> returnValue = (HashMap<String, Object>) commandResponse.mReturnValue;
        boolean success = (Boolean) returnValue.get("success");
        // A failed open clears the flag so the player can retry; other failed replies change
        // nothing.
        if (!success && commandResponse.mMethod.equalsIgnoreCase("open_lockbox")) {
            actionPending = false;
        }
        if (success) {
            LockboxPlayerEvent playerEvent = RPGPlusApplication.getObjectMapper().convertValue(
                    returnValue.get("current_player_lockbox_event"), LockboxPlayerEvent.class);
            if (commandResponse.mMethod.equalsIgnoreCase("open_lockbox")) {
                LockboxResult lockboxResult = RPGPlusApplication.getObjectMapper().convertValue(
                        returnValue.get("lockbox_result"), LockboxResult.class);

                // An opened lockbox can give a reward, a loot item, both or neither, each in its
                // own popup; an unopened one shows the lost popup.
                if(lockboxResult != null && lockboxResult.mDidOpen) {
                    // show reward
                    if(lockboxResult.mRewardType != null) {
                        showRewardPopup(lockboxResult.mRewardID, lockboxResult.mRewardType, lockboxResult.mRewardQuantity);
                    }
                    // show loot
                    if(lockboxResult.mLootType != null) {
                        showRewardPopup(lockboxResult.mLootID, lockboxResult.mLootType, lockboxResult.mLootQuantity);
                    }
                    if(hasLeaderboard) {
                        updateLeaderboardProgress();
                    }

                } else {
                    CCLockboxEventPopup dialog = new CCLockboxEventPopup(context, R.layout.cc_lockbox_lost, null);
                    dialog.show();
                }
                // opened or not, update active lockbox player event
                CCGameInformation.getInstance().mActiveLockboxPlayerEvent = playerEvent;
                // refresh dialog
                refresh(false);
                // Cleared after the refresh, so taps resume only once the new state is drawn.
                actionPending = false;
            } else if (commandResponse.mMethod.equalsIgnoreCase("reset_lockbox_cooldown")) {
                CCGameInformation.getInstance().mActiveLockboxPlayerEvent = playerEvent;
                refresh(false);
            }
            else if (commandResponse.mMethod.equalsIgnoreCase("get_lockbox_event_leaderboard")) {
                // The TypeReference keeps the element type, so the list holds LeaderboardEntry
                // objects rather than plain maps.
                ArrayList<LeaderboardEntry> leaderboard =
                    RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("lockbox_event_leaderboard"),
                            new TypeReference<ArrayList<LeaderboardEntry>>(){});
                CCGameInformation.getInstance().mEventLeaderboard.setLeaderboard(leaderboard);
                if(hasLeaderboard) {
                    updateLeaderboardProgress();
                }
            }
        }
    }

    /**
     * Fills one tier's cost label and icon from the first nonzero cost in the order gold, cash,
     * respect, which is the same order setCost uses. Cash and respect are per-level and are shown
     * multiplied by the player level, so 30 respect per level at level 12 shows 360. With all
     * costs zero the label shows the money symbol in green and the icon is hidden. With a
     * leaderboard the icon is hidden in every case, and missing views are skipped.
     */
    private void bindTier(int textView, int imageView, int gold, int cash, int respect) {
        int resource = R.color.green_dark;
        String text = context.getString(R.string.money_symbol);
        int image = 0;
        if(gold != 0) {
            text = FormatUtil.formatNumberToLocalCurrency(gold);
            resource = R.color.orange_dark;
            image = R.drawable.lockbox_shard_icon;

        } else if (cash != 0) {
            text = FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().mActivePlayer.getLevel() * cash);
            resource = R.color.green_dark;
            image = R.drawable.button_money;

        } else if (respect != 0) {
            text = (CCGameInformation.getInstance().mActivePlayer.getLevel() * respect)+"";
            resource = R.color.orange_dark;
            image = R.drawable.icon_respect;
        }

        TextView textCost = (TextView) findViewById(textView);
        ImageView imageCost = (ImageView) findViewById(imageView);

        if(textCost != null) {
            textCost.setText(text);
            textCost.setTextColor(context.getResources().getColor(resource));
        }
        if(imageCost != null) {
            if (image != 0 && !hasLeaderboard) {
                imageCost.setImageResource(image);
            } else {
                imageCost.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Records the first nonzero cost in the order gold, money, respect as the pending charge. All
     * zero stores 0 and an empty type, which hasEnoughCurrency accepts.
     */
    private void setCost(int gold, int money, int respect) {
        if (gold != 0) {
            costAmount = gold;
            currencyType = "gold";
        } else if (money != 0) {
            costAmount = money;
            currencyType = "money";
        } else if (respect != 0) {
            costAmount = respect;
            currencyType = "respect";
        } else {
            costAmount = 0;
            currencyType = "";
        }
    }

    /**
     * Scheduler tick from the constructor's repeatInUI, once per second until dismiss.
     */
    public void run() {
        updateCountdownText();
    }

    /**
     * Shows the time until the event's end date, clamped at 0, and 0 shows SOON!. With at least a
     * day left it shows days, hours and minutes: 93784 s gives 1 day with 7384 s left, then 2
     * hours with 184 s, then 3 minutes, so 1d:02h:03m. Under a day it shows hours, minutes and
     * seconds, so 3725 s gives 01h:02m:05s.
     */
    private void updateCountdownText() {
        if(activeEvent != null && countdownText != null) {
            long currentTime = Game.time().getCurrentTimeInSeconds();
            int diff = (int) Math.max(activeEvent.mEndDate.getTime() / 1000 - currentTime, 0);

            if (diff == 0) {
                countdownText.setText("SOON!");
            } else {
                int remainder = diff;
                int days = remainder / (3600*24);
                remainder = remainder - (3600 * 24 * days);
                int hours = remainder / 3600;
                remainder = remainder - (3600 * hours);
                int mins = remainder / 60;
                remainder = remainder - (60 * mins);
                if (days != 0) {
                    countdownText.setText(String.format("%01dd:%02dh:%02dm", days, hours, mins));
                } else {
                    countdownText.setText(String.format("%02dh:%02dm:%02ds", hours, mins, remainder));
                }
            }
        }
    }

    /**
     * Tells the player how many more currency units they need to reach a reward rank, or that they
     * hold one. It uses the first two leaderboard rewards, taking the larger max rank as top and
     * the smaller as bottom, together with the stored entries. With no stored entries it only
     * updates the player's own count.
     */
    private void updateLeaderboardProgress() {

        int progress = CCGameInformation.getInstance().mActiveLockboxEvent.getLockboxCurrencyCount();
        TextView progressTv = (TextView)findViewById(R.id.my_progress_value);
        progressTv.setText(progress+"");

        ArrayList<LeaderboardEntry> leaderboard = CCGameInformation.getInstance().mEventLeaderboard.getLeaderboard();
        ArrayList<LeaderboardReward> rewards = CCGameInformation.getInstance().mLeaderboardRewards;

        if(leaderboard != null) {

            LeaderboardReward one = rewards.get(0);
            LeaderboardReward two = rewards.get(1);

            LeaderboardReward top = two;
            LeaderboardReward bottom = one;

            if (one.mMaxRank > two.mMaxRank) {
                top = one;
                bottom = two;
            }

            boolean reachedTop = false;
            boolean reachedBottom = false;
            LeaderboardEntry bottomEntry = null;
            LeaderboardEntry topEntry = null;
            // With exactly bottom.mMaxRank + 1 entries, the entry just past the bottom cutoff is
            // checked against the top reward and the last entry inside the cutoff against the
            // bottom one. For max ranks 3 and 10 and four entries, topEntry is index 3 with rank
            // 4, which is under 10 so reachedTop is set, and bottomEntry is index 2.
            if(leaderboard.size() == bottom.mMaxRank + 1) {
                // rank is index +1, grab last item
                topEntry = leaderboard.get(bottom.mMaxRank);
                reachedTop = topEntry.mRank < top.mMaxRank;
                bottomEntry = leaderboard.get(bottom.mMaxRank -1);
                reachedBottom = bottomEntry.mRank < bottom.mMaxRank;
            }  else {
                // Fewer than two entries leave the panel unchanged. Otherwise the last two entries
                // are used and reachedBottom is set, which leads to the holding-podium text below.
                if(leaderboard.size() < 2) return;
                topEntry = leaderboard.get(leaderboard.size() - 2);
                bottomEntry = leaderboard.get(leaderboard.size() - 1);
                reachedBottom = true;
            }
            // A gap is shown only while the player is below the bottom entry's tokens and that
            // rank is not reached: 420 against 500 with reachedTop set shows 80 and the bottom
            // rank. Otherwise the podium text with the bottom rank is shown.
            if (progress < bottomEntry.mLockboxTokens && !reachedBottom) {
                if (progress < topEntry.mLockboxTokens && !reachedTop) {
                    ((TextView)findViewById(R.id.leaderboard_progress_value)).setText(topEntry.mLockboxTokens - progress + "");
                    ((TextView)findViewById(R.id.leaderboard_amount_indicator)).setText(
                            RPGPlusApplication.getContext().getString(R.string.leader_board_approaching_text
                            , top.mMaxRank));

                    findViewById(R.id.leaderboard_progress_text).setVisibility(View.VISIBLE);
                    findViewById(R.id.progress_image_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.leaderboard_progress_value).setVisibility(View.VISIBLE);
                    findViewById(R.id.leaderboard_amount_indicator).setVisibility(View.VISIBLE);
                    findViewById(R.id.leaderboard_progress_winner).setVisibility(View.GONE);
                } else {
                    ((TextView)findViewById(R.id.leaderboard_progress_value)).setText(bottomEntry.mLockboxTokens - progress + "");
                    ((TextView)findViewById(R.id.leaderboard_amount_indicator)).setText(
                            RPGPlusApplication.getContext()
                            .getString(R.string.leader_board_approaching_text, bottom.mMaxRank));

                    findViewById(R.id.leaderboard_progress_text).setVisibility(View.VISIBLE);
                    findViewById(R.id.progress_image_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.leaderboard_progress_value).setVisibility(View.VISIBLE);
                    findViewById(R.id.leaderboard_amount_indicator).setVisibility(View.VISIBLE);
                    findViewById(R.id.leaderboard_progress_winner).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.leaderboard_progress_text).setVisibility(View.GONE);
                findViewById(R.id.progress_image_view).setVisibility(View.GONE);
                findViewById(R.id.leaderboard_progress_value).setVisibility(View.GONE);
                findViewById(R.id.leaderboard_amount_indicator).setVisibility(View.GONE);
                findViewById(R.id.leaderboard_progress_winner).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.leaderboard_progress_winner)).setText(
                        RPGPlusApplication.getContext().getString(R.string.leader_board_holding_podium_text
                        , bottom.mMaxRank));
            }    findViewById(R.id.my_progress).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Formats the cooldown left on the reset screen; zero or negative seconds leave the text as it
     * was. 3725 s splits into 1 hour, 2 minutes and 5 seconds, shown as 01:02:05, or as 02:05 with
     * a leaderboard, whose format drops the hours.
     */
    void setTimeText(int seconds) {
        TextView time = (TextView) findViewById(R.id.remaining_cooldown_text);
        if (time != null && seconds > 0) {
            int hours = seconds / 3600;
            int min = (seconds - (hours * 3600)) / 60;
            int sec = seconds - min * 60 - hours * 3600;
            if (hours != 0 && !hasLeaderboard) {
                time.setText(String.format("%02d:%02d:%02d", hours, min, sec));
            } else {
                time.setText(String.format("%02d:%02d", min, sec));
            }
        }
    }
}
