package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.common.lockbox.LockboxEventInterface;
import jp.talveren.rpgplus.common.lockbox.LockboxPlayerEventInterface;
import jp.talveren.rpgplus.common.lockbox.LockboxUseCase;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.LockboxLeaderboardEntry;
import jp.talveren.rpgplus.data.LockboxResult;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Dialog for the lockbox event. It is the use-case callback, the click listener for the tab and
 * open buttons, and a Runnable that the network manager schedules to show the countdown to the
 * event's end.
 */
public class LockboxDialog extends ImmersiveDialog implements LockboxUseCase.Callback, View.OnClickListener, Runnable {
    public static final String TAG11 = "yu";

    public final WeakReference<Context> contextRef;
    public LockboxUseCase lockboxUseCase;
    public LockboxEventInterface lockboxEvent;
    public Map<Integer, List<CardSubject>> rewardsByTab;
    public Handler handler;
    public final String pluralName;
    public final Resources resources;

    public StyleableButton milestoneTabButton;
    public StyleableButton leaderboardTabButton;
    public StyleableButton lootTabButton;
    public View firstButton;
    public View secondButton;
    public View thirdButton;
    public CardSubjectAdapter2<CardSubject> rewardsAdapter;
    public HorizontalListView rewardsListView;

    public int currentTab;
    public boolean requestPending;
    public boolean dismissed;
    public boolean hasLeaderboardRewards = false;

    /**
     * Tab ids are also the keys of rewardsByTab.
     */
    public static final int TAB_MILESTONE = 1;
    public static final int TAB_LEADERBOARD = 2;
    public static final int TAB_LOOT = 3;

    public static WeakReference<Context> getContextRef(LockboxDialog dialog) {
        return dialog.contextRef;
    }

    public static boolean checkAffordable(LockboxDialog dialog, String resourceType, int amount) {
        return dialog.canAfford(resourceType, amount);
    }

    public static LockboxUseCase getLockboxUseCase(LockboxDialog dialog) {
        return dialog.lockboxUseCase;
    }

    public static LockboxEventInterface getLockboxEvent(LockboxDialog dialog) {
        return dialog.lockboxEvent;
    }

    public LockboxDialog(Context context) {
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));
        setContentView(ResourceIds.getLayout("lockbox_nui_dialog"));

        lockboxEvent = GameDataManager.INSTANCE.lockboxEvent;
        dismissed = false;
        contextRef = new WeakReference<>(context);
        currentTab = TAB_MILESTONE;
        handler = new Handler();
        requestPending = false;

        // Leaderboard mode shows the leaderboard info instead of the milestone progress bar, and
        // updateProgressBar returns early in this mode.
        if(GameDataManager.INSTANCE.leaderboardRewards != null && !GameDataManager.INSTANCE.leaderboardRewards.isEmpty()) {
            hasLeaderboardRewards = true;
        }

        Item eventItem = GameDataManager.INSTANCE.lockboxPlayerEvent.getEventItem();
        if(eventItem != null && eventItem.mPluralName != null) {
            pluralName = eventItem.mPluralName;
        } else {
            // Fallback label used when the event item or its plural name is missing.
            pluralName = "?s";
        }

        leaderboardTabButton = (StyleableButton) findViewById(ResourceIds.getId("leaderboard_tab_button"));
        lootTabButton = (StyleableButton) findViewById(ResourceIds.getId("loot_tab_button"));
        milestoneTabButton = (StyleableButton) findViewById(ResourceIds.getId("milestone_tab_button"));
        firstButton = findViewById(ResourceIds.getId("first_button"));
        secondButton = findViewById(ResourceIds.getId("second_button"));
        thirdButton = findViewById(ResourceIds.getId("third_button"));
        resources = context.getResources();
        rewardsListView = (HorizontalListView) findViewById(ResourceIds.getId("lockbox_rewards_listview"));
        // Each tab starts with an empty list so the containsKey check in onClick holds.
        // onPostRewardsDataLoaded replaces the whole map.
        rewardsByTab = new HashMap<Integer, List<CardSubject>>();
        rewardsByTab.put(TAB_MILESTONE, new ArrayList<CardSubject>());
        rewardsByTab.put(TAB_LEADERBOARD, new ArrayList<CardSubject>());
        rewardsByTab.put(TAB_LOOT, new ArrayList<CardSubject>());
        lockboxUseCase = new LockboxUseCase();

        // This comes after handler is assigned because dismiss() uses handler and timerRunnable.
        // Returning here leaves every listener unset and sends no fetch.
        if (lockboxEvent == null) {
            dismiss();
            return;
        }

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new CloseButtonClickListener(this));
        findViewById(ResourceIds.getId("lockbox_info_icon")).setOnClickListener(new DialogClickListener(this, context));

        View bannerActionButton = findViewById(ResourceIds.getId("banner_action_button"));
        bannerActionButton.setOnClickListener(new BannerActionClickListener(this, context));
        bannerActionButton.setVisibility(hasLeaderboardRewards ? View.VISIBLE : View.GONE);
        leaderboardTabButton.setVisibility(hasLeaderboardRewards ? View.VISIBLE : View.GONE);

        CustomTextView lockboxCount = (CustomTextView) findViewById(ResourceIds.getId("lockbox_count_textview"));
        lockboxCount.setText(String.valueOf(lockboxEvent.getLockboxCount()));

        // dismiss() takes this task out of pendingTasks and cancels it.
        GameServices.getNetworkManager().schedule(this, 1, TimeUnit.SECONDS);

        if (hasLeaderboardRewards) {
            View progressBarLayout = findViewById(ResourceIds.getId("progress_bar_layout"));
            View leaderboardInfoLayout = findViewById(ResourceIds.getId("leaderboard_info_layout"));
            progressBarLayout.setVisibility(View.INVISIBLE);
            leaderboardInfoLayout.setVisibility(View.VISIBLE);

            String currencyAssetName = GameDataManager.INSTANCE.getEventCurrencyName();

            RPGPlusAsyncImageView needed = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("currency_needed_imageview"));
            needed.loadImage(currencyAssetName);

            RPGPlusAsyncImageView currencyImageView = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("currency_owned_imageview"));
            currencyImageView.loadImage(currencyAssetName);
        } else {
            View progressBarLayout = findViewById(ResourceIds.getId("progress_bar_layout"));
            View leaderboardInfoLayout = findViewById(ResourceIds.getId("leaderboard_info_layout"));
            progressBarLayout.setVisibility(View.VISIBLE);
            leaderboardInfoLayout.setVisibility(View.INVISIBLE);
        }
        // Shows the locally held event state until the fetch callbacks arrive.
        updateView();
        updateRewardsDescription();
        // Callbacks are passed as weak references so a pending request does not keep the dialog
        // reachable.
        lockboxUseCase.fetchLockboxEvent(context, new WeakReference<LockboxUseCase.Callback>(this),
                lockboxEvent);
        if (hasLeaderboardRewards) {
            lockboxUseCase.fetchEventLeaderboard(contextRef, new WeakReference<LockboxUseCase.Callback>(this));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the open-cooldown timer and the end-of-event countdown task.
        dismissed = true;
        handler.removeCallbacks(timerRunnable);
        TimerScheduler.HandlerTimerTask timerTask = GameServices.getNetworkManager().pendingTasks.remove(this);
        if (timerTask != null)
            timerTask.cancel();
    }


    @Override
    public void onClick(View v) {
        // Tab listeners are attached only in onPostRewardsDataLoaded, after rewardsAdapter is
        // created, so the adapter is set whenever this branch runs.
        if (v == milestoneTabButton || v == leaderboardTabButton || v == lootTabButton) {
            int newTab = 1;

            if (v == milestoneTabButton) {
                newTab = TAB_MILESTONE;
            } else if (v == leaderboardTabButton) {
                newTab = TAB_LEADERBOARD;
            } else if (v == lootTabButton) {
                newTab = TAB_LOOT;
            }

            // Tapping the tab that is already active does nothing.
            if (currentTab != newTab && rewardsByTab.containsKey(newTab)) {
                currentTab = newTab;
                // Left, middle and right drawables match the milestone, leaderboard and loot tab
                // positions.
                int leftActive = ResourceIds.getDrawable("tab_left_on");
                int leftInactive = ResourceIds.getDrawable("tab_left_off");
                int middleActive = ResourceIds.getDrawable("tab_middle_on");
                int middleInactive = ResourceIds.getDrawable("tab_middle_off");
                int rightActive = ResourceIds.getDrawable("tab_right_on");
                int rightInactive = ResourceIds.getDrawable("tab_right_off");
                milestoneTabButton.setBackgroundResource(newTab == TAB_MILESTONE ? leftActive : leftInactive);
                leaderboardTabButton.setBackgroundResource(newTab == TAB_LEADERBOARD ? middleActive : middleInactive);
                lootTabButton.setBackgroundResource(newTab == TAB_LOOT ? rightActive : rightInactive);

                int normalColor = ResourceIds.getColor("lockbox_tab_normal");
                int highlightColor = ResourceIds.getColor("lockbox_tab_highlight");
                milestoneTabButton.setTextColor(newTab == TAB_MILESTONE ? resources.getColor(highlightColor) : resources.getColor(normalColor));
                leaderboardTabButton.setTextColor(newTab == TAB_LEADERBOARD ? resources.getColor(highlightColor) : resources.getColor(normalColor));
                lootTabButton.setTextColor(newTab == TAB_LOOT ? resources.getColor(highlightColor) : resources.getColor(normalColor));

                rewardsAdapter.setItems(rewardsByTab.get(newTab));
                rewardsAdapter.notifyDataSetInvalidated();
                updateRewardsDescription();
            }
        } else if ((v == firstButton || v == secondButton || v == thirdButton)) {
            int level = 0;

            if (v == firstButton) {
                level = 1;
            } else if (v == secondButton) {
                level = 2;
            } else if (v == thirdButton) {
                level = 3;
            }

            if (level < 1 || level > 3)
                return;
            // Money and respect are scaled by getWdHealthMax, matching what setCostViews shows.
            // Gold is not scaled. Example: money 100 with a multiplier of 5 sends 500.
            int money = lockboxEvent.getMoneyCostPerLevel(level);
            int gold = lockboxEvent.getGoldCost(level);
            int respect = lockboxEvent.getRespectCostPerLevel(level);
            int multiplier = GameDataManager.INSTANCE.playerState.getWdHealthMax();
            money *= multiplier;
            respect *= multiplier;
            Context context = contextRef.get();
            // requestPending blocks a second open request until a later callback clears it.
            if (context != null && !requestPending) {
                requestPending = true;
                WaitDialog.show(context);
                lockboxUseCase.openLockbox(contextRef, new WeakReference<LockboxUseCase.Callback>(LockboxDialog.this),
                        lockboxEvent.getLockboxEventId(), level, money, gold, respect);
            }

        }

    }


    public final Runnable timerRunnable = new LockboxOpenTimerRunnable(this);

    @Override
    public void run() {
        TextView label = ((TextView) findViewById(ResourceIds.getId("lockbox_event_end_timer_textview")));
        if (lockboxEvent != null && label != null) {
            long now = GameServices.messageCenter.nowSeconds();
            // End time is divided by 1000 to compare with now, so now is treated as seconds. A
            // past end clamps to 0 and shows "SOON!".
            int seconds = (int) Math.max((lockboxEvent.getEndTime() / 1000) - now, 0);
            if (seconds == 0) {
                label.setText("SOON!");
            } else {
                // Example: 90061 s gives "1d:01h:01m", and 3725 s gives "01h:02m:05s".
                int days = seconds / 86400;
                int hours = (seconds / 3600) % 24;
                int minutes = (seconds / 60) % 60;
                int secs = seconds % 60;
                if (days > 0) {
                    label.setText(String.format("%01dd:%02dh:%02dm", days, hours, minutes));
                } else {
                    label.setText(String.format("%02dh:%02dm:%02ds", hours, minutes, secs));
                }
            }
        }
    }

    @Override
    public void onPostOpenLockbox(LockboxPlayerEventInterface newPlayer, LockboxResult result) {
        // A null result shows a server error and leaves the view unchanged.
        if(result == null) {
            ErrorDialogs.showDialog(getContext().getString(ResourceIds.getString("generic_server_error")), getContext(), null);
            requestPending = false;
            return;
        }
        GameDataManager.INSTANCE.setLockboxPlayerEvent(newPlayer);
        updateView();
        requestPending = false;
        // A failed open shows the sorry popup. Any reward or loot popups below still follow it.
        if (!result.mDidOpen) {
            Context context = contextRef.get();
            if (context != null) {
                new LockboxRewardPopUp(context, ResourceIds.getLayout("lockbox_sorry"), null).show();
            }
        }
        // Reward and loot are independent, and each popup appears only when its type is set.
        if (result.mRewardType != null) {
            showRewardPopup(result.mRewardID, result.mRewardType, result.mRewardQuantity);
        }
        if (result.mLootType != null) {
            showRewardPopup(result.mLootID, result.mLootType, result.mLootQuantity);
        }
        if (hasLeaderboardRewards) {
            lockboxUseCase.fetchEventLeaderboard(contextRef, new WeakReference<LockboxUseCase.Callback>(this));
        }
        // Skipped while the milestone list is still empty.
        if (!rewardsByTab.get(TAB_MILESTONE).isEmpty()) {
            updateProgressBar(getTopTierCost(rewardsByTab));
        }
    }

    @Override
    public void onPostCommand(boolean didSuccessfulConnection) {
        // Releasing the flag after a failed connection lets the open buttons send again.
        if (!didSuccessfulConnection) {
            requestPending = false;
            return;
        }
        int lockboxCount = 0;
        if (lockboxEvent != null) {
            lockboxCount = lockboxEvent.getLockboxCount();
        }
        // A count of zero is shown in red.
        String colorName = lockboxCount > 0 ? "lockbox_count_color" : "red";
        TextView lockboxCountTextView = (TextView) findViewById(ResourceIds.getId("lockbox_count_textview"));
        lockboxCountTextView.setText(String.valueOf(lockboxCount));
        CommonUtils.setTextColorByName(colorName, resources, lockboxCountTextView);
    }

    @Override
    public void onPostRewardsDataLoaded(LockboxUseCase.LockboxRewardsData data) {
        // The map is replaced with the loaded data, so tab lists are whatever the data provides.
        rewardsByTab = data.rewardSubjects;
        RPGPlusAsyncImageView imageView = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("lockbox_token_asyncimageview"));
        imageView.loadImage(ImagePaths.rowImagePath(data.rewardItem));

        Context context = contextRef.get();
        // If the context is gone, the adapter and tab listeners are never set and tabs stay
        // unclickable.
        if (context == null)
            return;
        rewardsAdapter = new CardSubjectAdapter2<CardSubject>(context,
                ResourceIds.getLayout("lockbox_nui_card"), new SubjectCardPopulatorFactory2());
        // The list starts on the milestone rewards.
        rewardsAdapter.setItems(rewardsByTab.get(TAB_MILESTONE));
        rewardsListView.setAdapter(rewardsAdapter);
        updateProgressBar(getTopTierCost(rewardsByTab));
        milestoneTabButton.setOnClickListener(this);
        leaderboardTabButton.setOnClickListener(this);
        lootTabButton.setOnClickListener(this);
    }

    @Override
    public void onPostResetTime(LockboxPlayerEventInterface newPlayer) {
        GameDataManager.INSTANCE.setLockboxPlayerEvent(newPlayer);
        updateView();
    }

    @Override
    public void onPostFetchLeaderboard(ArrayList<LockboxLeaderboardEntry> entries) {
        // The leaderboard is stored globally before the refresh so other views see the new
        // entries.
        GameDataManager.INSTANCE.pendingState.entries = entries;
        GameServices.messageCenter.notifyLeaderboardUpdated();

        if (hasLeaderboardRewards) {
            String TAG = TAG11;

            // display user's current currency
            int playerTokenCount = GameDataManager.INSTANCE.lockboxPlayerEvent.mLockboxTokens;
            TextView currencyCountTextView = ((TextView) findViewById(ResourceIds.getId("currency_owned_textview")));
            currencyCountTextView.setText(playerTokenCount + "");
            TAG = TAG11;
            CommonUtils.concatIntNoop("set currency amount to ", playerTokenCount);

            // calculate needed amount to reach top tier
            List<LockboxLeaderboardEntry> entrants = (List<LockboxLeaderboardEntry>) GameDataManager.INSTANCE.pendingState.entries;
            List<LeaderboardReward> rewards = GameDataManager.INSTANCE.leaderboardRewards;

            if (entrants == null) {
                TAG = TAG11;
                return;
            }

            // order the two tiers so that topTier has the smaller max rank
            LeaderboardReward topTier = rewards.get(0);
            LeaderboardReward secondTier = rewards.get(1);
            if (topTier.mMaxRank > secondTier.mMaxRank) {
                secondTier = topTier;
                topTier = rewards.get(1);
            }

            int tokensNeededForTopTier;
            int tokensNeededForSecondTier;
            boolean topTierOpen;
            boolean secondTierOpen;

            // calc the tier thresholds
            if (entrants.size() >= topTier.mMaxRank + 1) {
                tokensNeededForSecondTier = entrants.get(topTier.mMaxRank).mLockboxTokens;
                tokensNeededForTopTier = entrants.get(topTier.mMaxRank - 1).mLockboxTokens;

                // a tier still has room while the entry at its last position ranks above its max rank
                secondTierOpen = entrants.get(topTier.mMaxRank).mRank < secondTier.mMaxRank;
                topTierOpen = entrants.get(topTier.mMaxRank - 1).mRank < topTier.mMaxRank;
            } else {
                // Because topTierOpen is true here, the display below always takes the in-top-tier
                // branch, so these thresholds are not shown.
                if (entrants.size() >= 2) {
                    tokensNeededForTopTier = entrants.get(entrants.size() - 1).mLockboxTokens;
                    tokensNeededForSecondTier = entrants.get(entrants.size() - 2).mLockboxTokens;
                    topTierOpen = true;
                    secondTierOpen = false;
                }
                else {
                    // With fewer than two entrants, only the default texts are shown.
                    String str = resources.getString(ResourceIds.getString("lockbox_default_need_token"));
                    TextView neededTokenView = (TextView) findViewById(ResourceIds.getId("currency_needed_textview"));
                    neededTokenView.setText(str);
                    TextView reachTopTierView = (TextView) findViewById(ResourceIds.getId("reach_top_tier"));
                    reachTopTierView.setText(resources.getString(ResourceIds.getString("leaderboard_reach_the_top_default")));

                    findViewById(ResourceIds.getId("you_need_text")).setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.getId("currency_needed_imageview")).setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.getId("currency_needed_textview")).setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.getId("reach_top_tier")).setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.getId("in_top_tier")).setVisibility(View.GONE);
                    return;
                }
            }


            // display the correct tier messaging
            if (playerTokenCount < tokensNeededForTopTier && !topTierOpen) {
                if (playerTokenCount < tokensNeededForSecondTier && !secondTierOpen) {
                    TAG = TAG11;
                    TextView neededTokenView = (TextView) findViewById(ResourceIds.getId("currency_needed_textview"));
                    neededTokenView.setText((tokensNeededForSecondTier - playerTokenCount) + "");
                    TextView reachTopTierView = (TextView) findViewById(ResourceIds.getId("reach_top_tier"));
                    reachTopTierView.setText(getContext().getString(ResourceIds.getString("leaderboard_reach_the_top"), secondTier.mMaxRank));

                    findViewById(ResourceIds.getId("you_need_text")).setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.getId("currency_needed_imageview")).setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.getId("currency_needed_textview")).setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.getId("reach_top_tier")).setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.getId("in_top_tier")).setVisibility(View.GONE);
                }
                else {
                    TAG = TAG11;
                    TextView neededTokenView = (TextView) findViewById(ResourceIds.getId("currency_needed_textview"));
                    neededTokenView.setText((tokensNeededForTopTier - playerTokenCount) + "");
                    TextView reachTopTierView = (TextView) findViewById(ResourceIds.getId("reach_top_tier"));
                    reachTopTierView.setText(getContext().getString(ResourceIds.getString("leaderboard_reach_the_top"), topTier.mMaxRank));

                    findViewById(ResourceIds.getId("you_need_text")).setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.getId("currency_needed_imageview")).setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.getId("currency_needed_textview")).setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.getId("reach_top_tier")).setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.getId("in_top_tier")).setVisibility(View.GONE);
                }
            }
            else {
                TAG = TAG11;
                // user is in top tier
                findViewById(ResourceIds.getId("you_need_text")).setVisibility(View.GONE);
                findViewById(ResourceIds.getId("currency_needed_imageview")).setVisibility(View.GONE);
                findViewById(ResourceIds.getId("currency_needed_textview")).setVisibility(View.GONE);
                findViewById(ResourceIds.getId("reach_top_tier")).setVisibility(View.GONE);
                findViewById(ResourceIds.getId("in_top_tier")).setVisibility(View.VISIBLE);
                ((TextView) findViewById(ResourceIds.getId("in_top_tier"))).setText(
                        getContext().getString(ResourceIds.getString("leaderboard_you_are_in_the_top"), topTier.mMaxRank)
                );
            }
        }
    }

    /**
     * The first milestone card's cost is the top prize. This throws if the milestone list is
     * missing or empty, and the cast drops any fraction.
     */
    public final int getTopTierCost(Map<Integer, List<CardSubject>> rewardsByTab) {
        List<CardSubject> rewards = rewardsByTab.get(TAB_MILESTONE);
        CardSubject topPrize = rewards.get(0);
        return (int) topPrize.getCostAmount();
    }

    @Override
    public void onReceivedInsufficientResourcesError(String resourceType, int resourceAmountRequired) {
        // Shows the matching need-more dialog. The boolean result is discarded.
        canAfford(resourceType, resourceAmountRequired);
    }

    /**
     * At zero or less the previous text stays. Example: 125 s shows "02:05".
     */
    public final void updateOpenTimer(int timeLeftSec) {
        TextView labelTextView = (TextView) findViewById(ResourceIds.getId("lockbox_open_timer_textview"));
        if (timeLeftSec > 0) {
            int minutes = timeLeftSec / 60;
            int secs = timeLeftSec % 60;
            labelTextView.setText(String.format("%02d:%02d", minutes, secs));
        }
    }

    public final void updateProgressBar(int topTierCost) {
        // In leaderboard mode the progress bar layout is invisible, so it is not updated.
        if(hasLeaderboardRewards) return;

        ProgressBar lokboxProgressBar = (ProgressBar) findViewById(ResourceIds.getId("lockbox_progressbar"));
        // Max is the top prize cost. Example: 40 currency against a cost of 100 shows "40/100".
        lokboxProgressBar.setMax(topTierCost);
        lokboxProgressBar.setProgress(lockboxEvent.getLockboxCurrencyCount());

        TextView labelTextView = (TextView) findViewById(ResourceIds.getId("lockbox_progress_label"));
        labelTextView.setText(lockboxEvent.getLockboxCurrencyCount() + "/" + topTierCost);

        String currencyAssetName = GameDataManager.INSTANCE.getEventCurrencyName();

        RPGPlusAsyncImageView currencyImageView = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("token_progress_icon"));
        currencyImageView.loadImage(currencyAssetName);
    }

    public final void updateRewardsDescription() {
        // An unknown tab leaves the current description untouched.
        String message = "";
        switch (currentTab) {
            case TAB_MILESTONE:
                message = resources.getString(ResourceIds.getString("lockbox_rewards_description_milestone"));
                break;
            case TAB_LEADERBOARD:
                message = resources.getString(ResourceIds.getString("lockbox_rewards_description_leaderboard"));
                break;
            case TAB_LOOT:
                message = resources.getString(ResourceIds.getString("lockbox_rewards_description_loot"));
                break;
            default:
                return;
        }
        CustomTextView descriptionTextView = (CustomTextView) findViewById(ResourceIds.getId("rewards_description"));
        descriptionTextView.setText(message);
    }

    /**
     * Three states: no lockboxes, cooling down, and ready to open. Pending timer posts are removed
     * first so repeated calls do not stack them.
     */
    public final void updateView() {
        handler.removeCallbacks(timerRunnable);
        int count = lockboxEvent.getLockboxCount();
        int timeLeft = LockboxUseCase.getLockboxTimeLeft();

        // A count of zero wins over any remaining cooldown.
        if (count <= 0) {
            TextView lockboxNameTextView = ((TextView) findViewById(ResourceIds.getId("lockbox_name_textview")));
            lockboxNameTextView.setText(pluralName);
            findViewById(ResourceIds.getId("lockbox_no_bottomview")).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.getId("lockbox_buttons_bottomview")).setVisibility(View.GONE);
            findViewById(ResourceIds.getId("lockbox_timer_bottomview")).setVisibility(View.INVISIBLE);
            CommonUtils.setDialogClickListener(this, findViewById(ResourceIds.getId("continue_button")));
        } else if (timeLeft > 0) {
            TextView lockboxNameTextView = ((TextView) findViewById(ResourceIds.getId("lockbox_name_textview")));
            lockboxNameTextView.setText(pluralName);
            findViewById(ResourceIds.getId("lockbox_timer_bottomview")).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.getId("lockbox_no_bottomview")).setVisibility(View.GONE);
            findViewById(ResourceIds.getId("lockbox_buttons_bottomview")).setVisibility(View.GONE);

            if(hasLeaderboardRewards) {
                View lockboxCountView = findViewById(ResourceIds.getId("lockbox_count_view"));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lockboxCountView.getLayoutParams();
                // The rule is added here and never removed in this class.
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
                lockboxCountView.setLayoutParams(params);
            }

            TextView resetCostText = ((TextView) findViewById(ResourceIds.getId("gold_cost_textview")));
            // The reset cost is computed now and captured by the reset listener, so it does not
            // change until updateView runs again.
            int resetCost = LockboxUseCase.scaleCostByTime(lockboxEvent.getCoolDownCost(), lockboxEvent.isCoolDownPerHour());
            resetCostText.setText(String.valueOf(resetCost));

            updateOpenTimer(LockboxUseCase.getLockboxTimeLeft());
            // The first timer tick runs after one second. dismiss() and the next updateView remove
            // it.
            handler.postDelayed(timerRunnable, 1000);
            findViewById(ResourceIds.getId("reset_button")).setOnClickListener(new LockboxClickListener2(this, resetCost));
            TextView label = (TextView) findViewById(ResourceIds.getId("open_more_textview"));
            String addmore = getContext().getString(ResourceIds.getString("lockbox_open_more_generic"));
            label.setText(addmore);
        } else if (count > 0 && timeLeft <= 0) {
            TextView lockboxNameTextView = ((TextView) findViewById(ResourceIds.getId("lockbox_name_textview")));
            lockboxNameTextView.setText(pluralName);
            findViewById(ResourceIds.getId("lockbox_timer_bottomview")).setVisibility(View.INVISIBLE);
            findViewById(ResourceIds.getId("lockbox_no_bottomview")).setVisibility(View.GONE);
            findViewById(ResourceIds.getId("lockbox_buttons_bottomview")).setVisibility(View.VISIBLE);

            firstButton.setOnClickListener(this);
            // Unscaled costs are passed here. setCostViews applies the multiplier for money and
            // respect, as onClick does.
            setCostViews(ResourceIds.getId("first_cost_textview"), ResourceIds.getId("first_item_currency_icon"),
                    lockboxEvent.getGoldCost(1), lockboxEvent.getMoneyCostPerLevel(1), lockboxEvent.getRespectCostPerLevel(1));

            secondButton.setOnClickListener(this);
            setCostViews(ResourceIds.getId("second_cost_textview"), ResourceIds.getId("second_item_currency_icon"),
                    lockboxEvent.getGoldCost(2), lockboxEvent.getMoneyCostPerLevel(2), lockboxEvent.getRespectCostPerLevel(2));

            thirdButton.setOnClickListener(this);
            setCostViews(ResourceIds.getId("third_cost_textview"), ResourceIds.getId("third_item_currency_icon"),
                    lockboxEvent.getGoldCost(3), lockboxEvent.getMoneyCostPerLevel(3), lockboxEvent.getRespectCostPerLevel(3));

            TextView firstView = (TextView) findViewById(ResourceIds.getId("first_chance_textview"));
            firstView.setText(lockboxEvent.getChanceText(1));
            TextView secondView = (TextView) findViewById(ResourceIds.getId("second_chance_textview"));
            secondView.setText(lockboxEvent.getChanceText(2));
            TextView thirdView = (TextView) findViewById(ResourceIds.getId("third_chance_textview"));
            thirdView.setText(lockboxEvent.getChanceText(3));
        }
    }

    /**
     * Shows the first non-zero currency in the order gold, money, respect. If all are zero it
     * shows the free text with money colour and hides the icon. Nothing here makes a hidden icon
     * visible again.
     */
    public final void setCostViews(int textViewId, int imageViewId, int gold, int money, int respect) {
        String textValue = resources.getString(ResourceIds.getString("lockbox_open_free_kit_text"));
        int imageId = 0;
        int colorId = ResourceIds.getColor("money_green");

        if (gold != 0) {
            textValue = NumberFormatter.formatNumber(gold);
            imageId = ResourceIds.getDrawable("hud_icon_gold");
            colorId = ResourceIds.getColor("money_green");
        } else if (money != 0) {
            // Example: money 100 with getWdHealthMax 5 shows 500.
            int total = money * GameDataManager.INSTANCE.playerState.getWdHealthMax();
            textValue = NumberFormatter.formatNumber(total);
            imageId = ResourceIds.getDrawable("icon_large_money");
            colorId = ResourceIds.getColor("money_green");
        } else if (respect != 0) {
            AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
            int total = respect * player.getWdHealthMax();
            textValue = total + "";
            imageId = ResourceIds.getDrawable("icon_respect_currency_small");
            colorId = ResourceIds.getColor("white");
        }

        TextView textView = (TextView) findViewById(textViewId);
        ImageView imageView = (ImageView) findViewById(imageViewId);
        if (textView != null) {
            textView.setText(textValue);
            // colorId is a resource id, so it is resolved to a colour value here.
            textView.setTextColor(getContext().getResources().getColor(colorId));
        }

        if (imageView != null) {
            if (imageId != 0) {
                imageView.setImageResource(imageId);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    // / checks if the player can afford given resources amount.
    // / If not, brings up the appropriate "need more <resource>" dialog
    public final boolean canAfford(String resourceType, int amount) {
        Context context = contextRef.get();
        // Without a live context no dialog can be shown, so the check fails.
        if (context == null) {
            return false;
        }

        AllianceArmyModel pData = GameDataManager.INSTANCE.playerState;
        if (resourceType.equalsIgnoreCase("gold") && amount > pData.getGold()) {
            new NeedMoreGoldDialog(context, amount, pData.getGold()).show();
            return false;
        }
        if (resourceType.equalsIgnoreCase("money") && amount > pData.getMoney()) {
            new NeedMoreMoneyDialog(context, amount, pData.getMoney()).show();
            return false;
        }
        if (resourceType.equalsIgnoreCase("respect") && amount > pData.getRespect()) {
            new NeedMoreRespectDialog(context, amount, pData.getRespect()).show();
            return false;
        }

        return true;
    }

    public final void showRewardPopup(final int itemId, final String itemType, final int quantity) {
        // With no live context the reward is not shown.
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        LockboxRewardInfo data = new LockboxRewardInfo(itemId, itemType, quantity);
        LockboxRewardPopUp rewardDialog = new LockboxRewardPopUp(context, ResourceIds.getLayout("lockbox_reward_popup"), data);
        rewardDialog.show();
    }
}
