/*
 * Shows a modal leaderboard for the current lockbox event from the leaderboard and event held in
 * GameDataManager, with an end countdown and a hint of how many currency tokens the player still
 * needs. The constructor wires the views, schedules the countdown runnable, then draws the
 * countdown and currency panel and starts a leaderboard fetch. refreshLeaderboard sends a command
 * with this dialog as its CommandProtocol. onCommandSuccess writes the new entries into both the
 * adapter and GameDataManager's pendingState, and both callbacks redraw the currency panel from
 * that shared state.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.LockboxLeaderboardEntry;
import jp.talveren.rpgplus.data.LockboxPlayerEvent;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Dialog showing the lockbox event leaderboard and the currency needed to reach a reward tier.
 */
public class LockboxLeaderboardDialog extends CenteredDialog implements Runnable, CommandProtocol, View.OnClickListener {

    public ListView leaderboardList;
    public ProgressBar progressBar;
    public LockboxLeaderboardAdapter leaderboardAdapter;
    /**
     * Copied from GameDataManager once at construction; the countdown and freeze check use this
     * copy, while the owned currency count is read from GameDataManager each time.
     */
    public LockboxEvent lockboxEvent;

    public static LockboxEvent getLockboxEvent(LockboxLeaderboardDialog dialog) {
        return dialog.lockboxEvent;
    }

    public LockboxLeaderboardDialog(Context context) {
        // Modal dialog inflated from the lockbox leaderboard layout with a translucent dimmed
        // theme.
        super(R.layout.lockbox_event_leaderboard, R.style.Theme_Translucent_Dim, context, CenteredDialog.DialogFlag.MODAL);

        GameDataManager data = GameDataManager.INSTANCE;
        LockboxLeaderboard leaderboard = data.pendingState;

        lockboxEvent = data.lockboxEvent;

        // Without both the leaderboard and the event, the dialog dismisses itself before any view
        // is looked up, so the view fields and adapter stay null.
        if (leaderboard == null || lockboxEvent == null) {
            dismiss();
            return;
        }

        leaderboardList = (ListView) findViewById(R.id.leaderboard_listview);
        progressBar = (ProgressBar) findViewById(R.id.leaderboard_progressbar);

        // The adapter starts on the entries already cached in pendingState, so rows exist before
        // the fetch returns.
        leaderboardAdapter = new LockboxLeaderboardAdapter(getContext(), leaderboard.entries);

        leaderboardList.setAdapter(leaderboardAdapter);

        data = GameDataManager.INSTANCE;
        String currencyItemIcon = data.eventCurrencyName;
        String currencyPluralName = data.eventCurrencyItem.mPluralName;

        RPGPlusAsyncImageView currencyImageView = (RPGPlusAsyncImageView) findViewById(R.id.currency_needed_imageview);
        // The same currency icon goes into both the needed and the owned image views.
        currencyImageView.loadImage(currencyItemIcon);

        currencyImageView = (RPGPlusAsyncImageView) findViewById(R.id.currency_owned_imageview);
        currencyImageView.loadImage(currencyItemIcon);

        ((TextView) findViewById(R.id.currency_title_textview)).setText(currencyPluralName.toUpperCase());

        ((ImageView) findViewById(R.id.lockbox_info_icon)).setOnClickListener(new CityPopupClickListener(this, context));
        // INVISIBLE rather than GONE keeps the button's layout space.
        findViewById(R.id.banner_action_button).setVisibility(View.INVISIBLE);
        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));

        // Schedules run() on the network manager after one second to redraw the countdown text.
        GameServices.getNetworkManager().schedule(this, 1, TimeUnit.SECONDS);
        // Order: countdown text, then the currency panel from cached entries, then
        // refreshLeaderboard, which hides the list and redraws the panel again.
        this.updateEndTimeText();
        refreshCurrencyDisplay();
        refreshLeaderboard();
    }

    /**
     * Shows time left until mEndDate as days, hours and minutes, or as hours, minutes and seconds
     * when under a day.
     */
    public void updateEndTimeText() {
        TextView timeTextView = (TextView) this.findViewById(R.id.lockbox_event_end_time_textview);

        if (this.lockboxEvent != null && timeTextView != null) {
            long nowInEpochSeconds = GameServices.messageCenter.nowSeconds();
            // mEndDate is a Date in milliseconds; dividing by 1000 matches the seconds from
            // nowSeconds.
            long endTimeInEpochSeconds = this.lockboxEvent.mEndDate.getTime() / 1000;
            long diff = endTimeInEpochSeconds - nowInEpochSeconds;
            // A past end time clamps to 0, which shows "SOON!".
            int finalCountdownDiff = (int) Math.max(diff, 0);
            if (finalCountdownDiff == 0) {
                //event has ended.
                timeTextView.setText("SOON!");
            } else {
                //calculate the days, hours and minutes here
                int daysTillEnds = finalCountdownDiff / (24 * 3600);
                // Example: 90061 seconds gives 1 day with 3661 left, then 1 hour with 61 left, 1
                // minute and 1 second, shown as "1d:01h:01m"; 3725 seconds shows "01h:02m:05s".
                finalCountdownDiff = finalCountdownDiff - daysTillEnds * 3600 * 24;
                int hoursTillEnds = finalCountdownDiff / 3600;
                finalCountdownDiff = finalCountdownDiff - hoursTillEnds * 3600;
                int minutesTillEnds = finalCountdownDiff / 60;
                finalCountdownDiff = finalCountdownDiff - minutesTillEnds * 60;
                int secondsTillEnds = finalCountdownDiff;
                if (daysTillEnds != 0) {
                    timeTextView.setText(String.format("%01dd:%02dh:%02dm", daysTillEnds, hoursTillEnds, minutesTillEnds));
                } else {
                    timeTextView.setText(String.format("%02dh:%02dm:%02ds", hoursTillEnds, minutesTillEnds, secondsTillEnds));
                }
            }
        }
    }

    /**
     * Redraws the owned count, the freeze state of the refresh button and the tokens-needed hint.
     * It needs at least two entries in leaderboardRewards and compares only the first two. It
     * returns early, leaving the hint views as they were, when there are no entries, or when the
     * short-list path has fewer than two.
     */
    public final void refreshCurrencyDisplay() {
        GameDataManager data = GameDataManager.INSTANCE;
        // Read from GameDataManager's current event, not from the lockboxEvent field.
        int currencyOwned = data.lockboxEvent.getLockboxCurrencyCount();

        ((TextView) findViewById(R.id.currency_owned_textview)).setText(currencyOwned + "");
        String infoLog = "set currency amount to " + currencyOwned;

        ArrayList<LockboxLeaderboardEntry> leaderboardEntries = data.pendingState.entries;
        List<LeaderboardReward> order = data.leaderboardRewards;

        if (leaderboardEntries == null) {
            return;
        }
        //need to know who's first/second
        LeaderboardReward high;
        LeaderboardReward low;
        // high ends as the reward tier with the smaller mMaxRank: tiers with max ranks 50 and 10
        // give high 10 and low 50.
        high = order.get(0);
        low = order.get(1);
        if (high.mMaxRank > low.mMaxRank) {
            //swap so that high is the tier with the lower max rank
            high = order.get(1);
            low = order.get(0);
        }
        //see if it is still frozen or not.
        long nowInEpochSeconds = GameServices.messageCenter.nowSeconds();
        long endTimeInEpochSeconds = lockboxEvent.mEndDate.getTime() / 1000;
        long diff = endTimeInEpochSeconds - nowInEpochSeconds;
        // Seconds left, clamped at 0, then integer-divided into whole minutes: 3599 seconds gives
        // 59.
        int finalCountdownDiffInMinutes = (int) Math.max(diff, 0);
        finalCountdownDiffInMinutes = finalCountdownDiffInMinutes / 60;
        String timeLeftLog = "time left= " + finalCountdownDiffInMinutes + "  mToFreeze=" + lockboxEvent.mMinsToFreeze;
        // Above mMinsToFreeze minutes the refresh button is shown and wired; at or below it, e.g.
        // 59 left with 60 to freeze, the button is hidden and the frozen texts shown.
        if (finalCountdownDiffInMinutes > lockboxEvent.mMinsToFreeze) {
            //show the refresh button
            findViewById(R.id.leaderboard_refresh_button).setOnClickListener(this);
            //hide the freeze texts
            ((TextView) findViewById(R.id.lockbox_event_leaderboard_frozen_textview)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.lockbox_event_earn_more_textview)).setVisibility(View.GONE);
            //show the refresh button
            findViewById(R.id.leaderboard_refresh_button).setVisibility(View.VISIBLE);
        } else {
            //hide the refresh button
            findViewById(R.id.leaderboard_refresh_button).setVisibility(View.GONE);

            //show the freeze texts
            ((TextView) findViewById(R.id.lockbox_event_leaderboard_frozen_textview)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.lockbox_event_earn_more_textview)).setVisibility(View.VISIBLE);
        }
        //get the needed tokens
        boolean needTokensToReachSecondTier;
        boolean needTokensToReachTopTier;
        int tokensNeededForSecond;
        int tokensNeededForOne;
        final int size = leaderboardEntries.size();
        String sizeLog = "size is " + size;
        // With high.mMaxRank 10 this needs at least 11 entries and reads indexes 9 and 10.
        if (size >= high.mMaxRank + 1) {
            // Each flag compares the mRank stored at those indexes with a tier's mMaxRank, and the
            // two token counts come from the same two entries.
            needTokensToReachTopTier = leaderboardEntries.get(high.mMaxRank).mRank < low.mMaxRank;
            needTokensToReachSecondTier = leaderboardEntries.get(high.mMaxRank - 1).mRank < high.mMaxRank;


            tokensNeededForSecond = leaderboardEntries.get(high.mMaxRank - 1).mLockboxTokens;
            tokensNeededForOne = leaderboardEntries.get(high.mMaxRank).mLockboxTokens;
        } else {
            // Short list: fewer than two entries stops before the hint; otherwise the last and
            // second-to-last entries supply the token counts, and needTokensToReachSecondTier is
            // true, so the next check always takes its first branch.
            if (leaderboardEntries.size() < 2) return;
            needTokensToReachTopTier = false;
            needTokensToReachSecondTier = true;
            tokensNeededForSecond = leaderboardEntries.get(leaderboardEntries.size() - 1).mLockboxTokens;
            tokensNeededForOne = leaderboardEntries.get(leaderboardEntries.size() - 2).mLockboxTokens;
        }
        // First branch: hides the tokens-needed views and shows the player's mLeaderboardRank only
        // when it is above 0.
        if (currencyOwned >= tokensNeededForSecond || needTokensToReachSecondTier) {

            //user is in the top tier.
            ((TextView) findViewById(R.id.you_need_text)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.currency_needed_imageview)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.currency_needed_textview)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.reach_top_tier)).setVisibility(View.GONE);
            LockboxPlayerEvent data1 = data.lockboxPlayerEvent;
            int rank = data1.mLeaderboardRank;
            TextView inTopTierTextView = (TextView) findViewById(R.id.in_top_tier);
            if (rank > 0) {
                inTopTierTextView.setVisibility(View.VISIBLE);
                String rankText = "Your current rank is " + data1.mLeaderboardRank + "!";
                inTopTierTextView.setText(rankText);

            } else {
                //user is not in the leaderboard.
                inTopTierTextView.setVisibility(View.GONE);
            }


        } else if (currencyOwned < tokensNeededForOne && !needTokensToReachTopTier) {
            // Second branch, when owned tokens are below tokensNeededForOne and the top-tier flag
            // is false: shows the shortfall with low.mMaxRank, e.g. 500 needed and 320 owned shows
            // 180.
            tokensNeededForOne = tokensNeededForOne - currencyOwned;

            ((TextView) findViewById(R.id.currency_needed_textview)).setText(tokensNeededForOne + "");
            ((TextView) findViewById(R.id.reach_top_tier)).setText(RPGPlusApplication.context.getResources().getString(R.string.leaderboard_reach_the_top, low.mMaxRank));
            ((TextView) findViewById(R.id.you_need_text)).setVisibility(View.VISIBLE);
            ((RPGPlusAsyncImageView) findViewById(R.id.currency_needed_imageview)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.currency_needed_textview)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.reach_top_tier)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.in_top_tier)).setVisibility(View.GONE);
        } else {
            // Remaining case: the shortfall against tokensNeededForSecond, shown with
            // high.mMaxRank.
            tokensNeededForSecond = tokensNeededForSecond - currencyOwned;

            ((TextView) findViewById(R.id.currency_needed_textview)).setText(tokensNeededForSecond + "");
            ((TextView) findViewById(R.id.reach_top_tier)).setText(RPGPlusApplication.context.getResources().getString(R.string.leaderboard_reach_the_top, high.mMaxRank));
            ((TextView) findViewById(R.id.you_need_text)).setVisibility(View.VISIBLE);
            ((RPGPlusAsyncImageView) findViewById(R.id.currency_needed_imageview)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.currency_needed_textview)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.reach_top_tier)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.in_top_tier)).setVisibility(View.GONE);
        }
        // Reached by every path that gets past the two early returns.
        findViewById(R.id.banner_hint).setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // This listener is set only on the refresh button, inside refreshCurrencyDisplay, and only
        // before the freeze.
        if (v.getId() == R.id.leaderboard_refresh_button) {
            refreshLeaderboard();
        }
    }

    /**
     * On failure the list comes back with the entries the adapter already had, and the panel is
     * redrawn from the unchanged state.
     */
    @Override
    public void onCommandError(CommandResponse commandResponse, String errorCode, String errorMsg) {
        leaderboardList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        refreshCurrencyDisplay();
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        Object obj = commandResponse.mReturnValue;
        // Only a map return value carries entries; anything else leaves the adapter and
        // pendingState as they were but still ends the loading state below.
        if (obj instanceof HashMap<?, ?>) {
            HashMap<String, Object> returnValues = (HashMap<String, Object>) obj;
            // The "lockbox_event_leaderboard" value is converted into a list of
            // LockboxLeaderboardEntry through the application's ObjectMapper and the type
            // reference.
            ArrayList<LockboxLeaderboardEntry> leaderboardEntries = RPGPlusApplication.getObjectMapper().convertValue(returnValues.get("lockbox_event_leaderboard"), new LockboxLeaderboardTypeReference2(this));
            leaderboardAdapter.setEntries(leaderboardEntries);
            leaderboardAdapter.notifyDataSetChanged();
            //update leaderboard state
            GameDataManager.INSTANCE.pendingState.setEntries(leaderboardEntries);
            // pendingState is set first so this redraw reads the fetched entries.
            refreshCurrencyDisplay();
        }
        leaderboardList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        refreshCurrencyDisplay();
    }

    /**
     * Runs when the constructor's one-second schedule fires, redrawing the countdown.
     */
    @Override
    public void run() {
        this.updateEndTimeText();
    }

    public final void refreshLeaderboard() {
        // The list stays hidden and the progress bar shown until onCommandSuccess or
        // onCommandError.
        leaderboardList.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // The context goes through a WeakReference, and this dialog is the CommandProtocol that
        // receives the result.
        new Command(new WeakReference<Context>(this.getContext()), "get_lockbox_event_leaderboard", "leaderboards.leaderboards", null, Command.SYNCHRONOUS, null, this);
        refreshCurrencyDisplay();

    }

}
