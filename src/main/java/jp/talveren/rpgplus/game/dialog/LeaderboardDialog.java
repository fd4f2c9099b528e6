/*
 * Shows the active lockbox event's leaderboard in a modal dialog, with a countdown to the event
 * end, the player's event-currency total and how much more is needed for the next reward tier. The
 * constructor fills the list from the leaderboard held by the CCGameInformation singleton, starts
 * a one-second UI tick that reaches updateCountdown through run, and requests fresh entries. The
 * result arrives in onCommandSuccess or onCommandError; success writes the entries back into the
 * singleton before updateRewardDisplay runs, because that method reads only from the singleton.
 * dismiss cancels the tick.
 */
package jp.talveren.rpgplus.game.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.LeaderboardEntry;
import jp.talveren.rpgplus.data.LeaderboardReward;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.LockboxPlayerEvent;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.datamodel.LockBoxEvent.Leaderboard;
import jp.talveren.rpgplus.game.datamodel.LockBoxEvent.LeaderboardAdapter;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Modal dialog for the active lockbox event's leaderboard. It implements Runnable so the scheduler
 * can tick the countdown each second until it is dismissed, and CommandProtocol so leaderboard
 * fetches report back here.
 */
public class LeaderboardDialog extends DialogView implements OnClickListener, Runnable,
        CommandProtocol {

    /**
     * Visible only while no fetch is pending; requestLeaderboard and showLeaderboardList swap it
     * with progressBar.
     */
    private ListView leaderboardList;
    private ProgressBar progressBar;
    /**
     * Starts with the singleton's entries and gets replaced wholesale on each successful fetch.
     */
    private LeaderboardAdapter leaderboardAdapter;
    /**
     * Captured once at construction; the countdown and the freeze check both read this copy.
     */
    LockboxEvent lockboxEvent;

    public LeaderboardDialog(Context context) {
        super(R.layout.leaderboard_dialog, R.style.shared_style_001e, context, Flag.MODAL);

        // If either value is missing, the dialog dismisses before any view lookup, so the view
        // fields stay null and no tick is scheduled.
        Leaderboard mEventLeaderboard = CCGameInformation.getInstance().mEventLeaderboard;
        lockboxEvent = CCGameInformation.getInstance().mActiveLockboxEvent;
        if (mEventLeaderboard == null || lockboxEvent == null) {
            dismiss();
            return;
        }

        leaderboardList = (ListView)findViewById(R.id.leaderboard_list);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_045a);

        // Seeding with the stored entries gives the list content to show until the fetch returns.
        leaderboardAdapter = new LeaderboardAdapter(getContext(), mEventLeaderboard.getLeaderboard());
        leaderboardList.setAdapter(leaderboardAdapter);

        String imageURI = CCGameInformation.getInstance().mActiveLockboxEventCurrencyImageURL;

        // The plural name is shown upper-cased as the points column label.
        String pointsName = CCGameInformation.getInstance().mActiveLockboxEventCurrencyItem.mPluralName;

        ((AsyncImageView) findViewById(R.id.leaderboard_dialog_id_0499)).setUrl(imageURI);
        ((AsyncImageView) findViewById(R.id.leaderboard_dialog_id_0495)).setUrl(imageURI);
        ((CustomTextView) findViewById(R.id.leaderboard_dialog_id_0458)).setText(pointsName.toUpperCase());

        ((ImageView) findViewById(R.id.leaderboard_dialog_id_045d)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Open the lockbox info dialog
                new LockBoxInfoDialog(context, lockboxEvent).show();
            }
        });

        // Hide the bottom event button
        ((Button) findViewById(R.id.leaderboard_dialog_id_0493)).setVisibility(View.INVISIBLE);

        ((Button) findViewById(R.id.shared_id_00dc)).setOnClickListener(new View.OnClickListener() {
            // Dismissal also goes through the overridden dismiss, so the tick is cancelled.
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });

        // timed updates
        Game.scheduler().repeatInUI(this, 1, TimeUnit.SECONDS);
        // Paints the countdown at once instead of leaving it blank until the first tick a second
        // later.
        updateCountdown();
        updateRewardDisplay();
        // Issued last, so the list starts hidden behind the spinner.
        requestLeaderboard();
    }

    /**
     * The refresh button gets this listener only from updateRewardDisplay, and only while the
     * event is not yet frozen.
     */
    @Override
    public void onClick(View v) {
        // refresh button
        if (v.getId() == R.id.leaderboard_dialog_id_0455) {
            requestLeaderboard();
        }

        // exit button
        if (v.getId() == R.id.shared_id_00dc) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the once-a-second countdown that the constructor scheduled.
        Game.scheduler().cancel(this);
    }

    /**
     * On failure the list is shown again with whatever entries it already held.
     */
    @Override
    public void onCommandError(CommandResponse response, String message, String event) {
    	showLeaderboardList();
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {

        // Any other return type leaves the list and the singleton unchanged, but the spinner is
        // still cleared below.
        if (response.mReturnValue instanceof HashMap<?, ?>) {
            @SuppressWarnings("unchecked")
            HashMap<String, JsonNode> jsonTree = (HashMap<String, JsonNode>) response.mReturnValue;
            ArrayList<LeaderboardEntry> list;
            // Jackson turns the JSON array under that key into typed entries through the
            // TypeReference.
            list = RPGPlusApplication.getObjectMapper().convertValue(
                    jsonTree.get("lockbox_event_leaderboard"),
                    new TypeReference<ArrayList<LeaderboardEntry>>() {
                    });

            leaderboardAdapter.setList(list);
            leaderboardAdapter.notifyDataSetChanged();

            // Must precede updateRewardDisplay, which recomputes the reward thresholds from the
            // singleton rather than from the adapter.
            CCGameInformation.getInstance().mEventLeaderboard.setLeaderboard(list);
            
            updateRewardDisplay();
        }

        showLeaderboardList();
    }

    private void requestLeaderboard() {
        leaderboardList.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // This dialog is passed as the CommandProtocol, so the reply comes back to
        // onCommandSuccess or onCommandError.
        new Command("get_lockbox_event_leaderboard", "leaderboards.leaderboards", null, true, null, this);
        updateRewardDisplay();
    }

    private void showLeaderboardList() {
        leaderboardList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        updateRewardDisplay();
    }

    /**
     * Called by the scheduler once a second; the reward and freeze display are not refreshed here,
     * only the countdown.
     */
    @Override
    public void run() {
        updateCountdown();
    }

    void updateCountdown() {
        CustomTextView mEventEndDateTextView = (CustomTextView) findViewById(R.id.event_end_date_text_view);
        if (lockboxEvent != null && mEventEndDateTextView != null) {
            long currentTime = Game.time().getCurrentTimeInSeconds();

            // The end date is in milliseconds, so it is divided by 1000 to match the current time
            // in seconds; past end dates clamp to 0.
            int timeRemaining = (int) Math
                    .max(lockboxEvent.mEndDate.getTime() / 1000 - currentTime, 0L);

            if(timeRemaining == 0) {
                mEventEndDateTextView.setText("SOON!");
            }
            else {
                // Example: 90061 seconds gives 1 day, leaving 3661, then 1 hour, leaving 61, then
                // 1 minute and 1 second.
                int days = timeRemaining / (60 * 60 * 24);
                timeRemaining -= days * 60 * 60 * 24;
    
                int hours = timeRemaining / (60 * 60);
                timeRemaining -= hours * 60 * 60;
    
                int minutes = timeRemaining / 60;
                timeRemaining -= minutes * 60;
    
                int seconds = timeRemaining;
    
                // With whole days left the seconds are dropped, so 90061 shows 1d:01h:01m; under a
                // day, 3661 shows 01h:01m:01s.
                if (days != 0) {
                    mEventEndDateTextView.setText(String.format("%01dd:%02dh:%02dm", days, hours, minutes));
                } else {
                    mEventEndDateTextView.setText(String.format("%02dh:%02dm:%02ds", hours, minutes, seconds));
                }
            }
        }
    }

    /**
     * Recomputes the currency total, whether refreshing is still allowed, and the currency gap to
     * the next reward, all from singleton data.
     */
    private void updateRewardDisplay() {
    	int playerCurrency = 0;
    	int lockboxCurrencyToNextReward = 0;
    	boolean areYouBehindRank1Reward = false;
    	boolean areYouBehindRank2Reward = false;

        // Reads the singleton's active event rather than the captured field, so the total reflects
        // the latest value stored there.
        playerCurrency = CCGameInformation.getInstance().mActiveLockboxEvent.getLockboxCurrencyCount();
        ((CustomTextView) findViewById(R.id.leaderboard_dialog_id_0496)).setText("" + playerCurrency);

        ArrayList<LeaderboardEntry> list = CCGameInformation.getInstance().mEventLeaderboard.getLeaderboard();
        ArrayList<LeaderboardReward> rewards = CCGameInformation.getInstance().mLeaderboardRewards;

        if(list != null) {
            // At least two rewards must be present; only the first two are considered.
            LeaderboardReward reward1 = rewards.get(0);
            LeaderboardReward reward2 = rewards.get(1);
            LeaderboardReward closestReward = null;
            LeaderboardReward furthestReward = null;
    
            // find which reward is the first place and which is the second place - either order is possible
            if(reward1.mMaxRank > reward2.mMaxRank) {
                closestReward = reward2;
                furthestReward = reward1;
            } else {
                closestReward = reward1;
                furthestReward = reward2;
            }
    
            ///
            // is your time up?
            long currentTime = Game.time().getCurrentTimeInSeconds();
    
            int minsUntilFreeze = (int) Math
                    .max(lockboxEvent.mEndDate.getTime() / 1000 - currentTime, 0L);
    
            // Converted from seconds to whole minutes; 3599 seconds gives 59.
            minsUntilFreeze = minsUntilFreeze / 60;
            
        	
            // Strictly greater: with mMinsToFreeze of 30, 31 minutes left still allows refresh,
            // but exactly 30 hides the button and shows the two notice labels.
            if(minsUntilFreeze > lockboxEvent.mMinsToFreeze) {
    	        // you still have time left
            	((Button) findViewById(R.id.leaderboard_dialog_id_0455)).setOnClickListener(this);
    	        ((CustomTextView) findViewById(R.id.leaderboard_dialog_id_0453)).setVisibility(View.GONE);
    	        ((CustomTextView) findViewById(R.id.leaderboard_dialog_id_0454)).setVisibility(View.GONE);
    	        ((Button) findViewById(R.id.leaderboard_dialog_id_0455)).setVisibility(View.VISIBLE);
            }
            else {
                ((Button) findViewById(R.id.leaderboard_dialog_id_0455)).setVisibility(View.GONE);
                ((CustomTextView) findViewById(R.id.leaderboard_dialog_id_0453)).setVisibility(View.VISIBLE);
                ((CustomTextView) findViewById(R.id.leaderboard_dialog_id_0454)).setVisibility(View.VISIBLE);
            }        
    
            int closestRewardValue = 0;
            int furthestRewardValue = 0;
    
            // Takes this path only when the list holds exactly one entry more than the closest
            // reward's max rank. Example: closest max rank 1 means a list of size 2, read at
            // indexes 1 and 0.
            if(list.size() == closestReward.mMaxRank + 1) {
                // now, are we beyond the first and second place marks?
                // this is only valid if the list is the maximum length
                if(list.get(closestReward.mMaxRank).mRank < furthestReward.mMaxRank) {
                    areYouBehindRank2Reward = true;
                }
                // Index mMaxRank - 1 is the last entry inside the closest reward's rank range.
                if(list.get(closestReward.mMaxRank - 1).mRank < closestReward.mMaxRank) {
                    areYouBehindRank1Reward = true;
                }
    
                closestRewardValue = list.get(closestReward.mMaxRank).mLockboxTokens;
                // The entry before index mMaxRank supplies the higher threshold, used as the top
                // target below.
                furthestRewardValue = list.get(closestReward.mMaxRank - 1).mLockboxTokens;
            }
            else if(list.size() >= 2) {
                areYouBehindRank1Reward = true;
    
                furthestRewardValue = list.get(list.size() - 1).mLockboxTokens;
                closestRewardValue = list.get(list.size() - 2).mLockboxTokens;
            }
            else {
                // no rewards available!
                return;
            }
    
            ///
            // what do we display? (if anything)
    
            // top reward reached or not contested - don't show any rewards
            if(playerCurrency >= furthestRewardValue || areYouBehindRank1Reward) {
                    ((TextView) findViewById(R.id.leaderboard_dialog_id_0498)).setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.leaderboard_dialog_id_0499)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.leaderboard_dialog_id_049a)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.leaderboard_dialog_id_049b)).setVisibility(View.GONE);
    
                    // Only this branch shows the rank line, and only when updatePlayerRank finds a
                    // positive rank.
                    updatePlayerRank();
            }
            // within the second reward - show what is needed for the top reward
            else if(playerCurrency >= closestRewardValue || areYouBehindRank2Reward) {
                // Example: thresholds 500 and 300 with 350 currency land here and show a gap of
                // 150.
                lockboxCurrencyToNextReward = furthestRewardValue - playerCurrency;
    
                ((TextView) findViewById(R.id.leaderboard_dialog_id_049a)).setText("" + lockboxCurrencyToNextReward);
                ((TextView) findViewById(R.id.leaderboard_dialog_id_049b)).setText(RPGPlusApplication.getContext().getResources().getString(R.string.leaderboard_dialog_string_03ac, closestReward.mMaxRank));
    
                ((TextView) findViewById(R.id.leaderboard_dialog_id_0498)).setVisibility(View.VISIBLE);
                ((AsyncImageView) findViewById(R.id.leaderboard_dialog_id_0499)).setVisibility(View.VISIBLE);
                ((CustomTextView) findViewById(R.id.leaderboard_dialog_id_049a)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.leaderboard_dialog_id_049b)).setVisibility(View.VISIBLE);
    
                ((TextView) findViewById(R.id.leaderboard_dialog_id_049c)).setVisibility(View.GONE);
            }
            // you're behind both rewards - show what is needed for the second reward
            else {
                // Example: with thresholds 500 and 300 and 200 currency, the gap shown is 100.
                lockboxCurrencyToNextReward = closestRewardValue - playerCurrency;
    
                ((TextView) findViewById(R.id.leaderboard_dialog_id_049a)).setText("" + lockboxCurrencyToNextReward);
                ((TextView) findViewById(R.id.leaderboard_dialog_id_049b)).setText(RPGPlusApplication.getContext().getResources().getString(R.string.leaderboard_dialog_string_03ac, furthestReward.mMaxRank));
    
                ((TextView) findViewById(R.id.leaderboard_dialog_id_0498)).setVisibility(View.VISIBLE);
                ((AsyncImageView) findViewById(R.id.leaderboard_dialog_id_0499)).setVisibility(View.VISIBLE);
                ((CustomTextView) findViewById(R.id.leaderboard_dialog_id_049a)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.leaderboard_dialog_id_049b)).setVisibility(View.VISIBLE);
    
                ((TextView) findViewById(R.id.leaderboard_dialog_id_049c)).setVisibility(View.GONE);
            }
            
            // Not reached when the list has fewer than two entries, because that case returns
            // early.
            findViewById(R.id.leaderboard_dialog_id_0497).setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Shows the player's rank only when it is above zero; zero or negative hides the line.
     */
    private void updatePlayerRank() {
        LockboxPlayerEvent lockboxPlayerEvent = CCGameInformation.getInstance().mActiveLockboxPlayerEvent;
        TextView playerRank = (TextView) findViewById(R.id.leaderboard_dialog_id_049c);
       
        if(lockboxPlayerEvent.mLeaderboardRank > 0) {
            playerRank.setVisibility(View.VISIBLE);
            playerRank.setText("Your current rank is " + lockboxPlayerEvent.mLeaderboardRank + "!" );
        }
        else {
            playerRank.setVisibility(View.GONE);
        }
    }
    
}
