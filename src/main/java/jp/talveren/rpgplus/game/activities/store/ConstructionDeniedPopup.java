/*
 * Shows a dialog for a building still under construction, with a countdown, a progress bar and a
 * gold price to finish at once, and sends the instant-finish command once the player confirms. The
 * constructor wires the views, and show() starts the timer and a self-reposting task on the
 * handler that refreshes the bar and the price every second. onStop() stops that timer and removes
 * the task. The price shrinks with the time left. The close button, the time-up listener, both
 * command outcomes and onStop all end by dismissing or cleaning up the same dialog.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.controller.popup.BuildingSpendConfirmationDialog;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreGoldDialog;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.ui.ErrorAlert;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.widget.FormattingTimerTextView;
import jp.talveren.uilib.text.TimerTextView;

import unnamed.WaitDialog;

public class ConstructionDeniedPopup extends Dialog {

    /**
     * Supplies the local building whose times and costs drive every value shown.
     */
    final CCMapPlayerBuilding mapPlayerBuilding;

    /**
     * A single shared instance, so removeCallbacks can cancel exactly the pending refresh that
     * run() reposted.
     */
    final Runnable updateTask = new ProgressUpdateTask(this);
    private final View.OnClickListener dismissClickListener = new DismissClickListener(this);
    final TextView instantGoldText;
    final FormattingTimerTextView timerText;
    final Handler handler = new Handler();
    /**
     * Set by getInstantConstructionGoldCost from the time production last started, in whole
     * seconds.
     */
    protected volatile long mCompletionTimeSecs;
    /**
     * Written in two places: the constructor sets it from the building's construction hours, and
     * each cost calculation resets it to the gap between the two stored start times in seconds.
     * The progress bar and the price divide by whichever value was written last.
     */
    protected volatile int mTimeToCompleteBuildingSeconds;
    final ProgressBar progressBar;

    public ConstructionDeniedPopup(Activity activity, final CCMapPlayerBuilding mapPlayerBuilding) {
        super(activity, R.style.CCDialog_Theme);

        this.mapPlayerBuilding = mapPlayerBuilding;
        setContentView(R.layout.construction_denied);
        final LocalPlayerBuilding localBldg = mapPlayerBuilding.mLocalPlayerBuilding;
        Building databaseBldg = localBldg.getBuilding();
        final String waitMessage = String.format(activity.getResources().getString(R.string.CCConstMdl_WaitTill_MESSAGE),
                                                 Game.localize(databaseBldg.mName));
        final TextView buildingMessage = (TextView) findViewById(R.id.construction_denied_text);
        buildingMessage.setText(waitMessage);

        // close button
        final Button closeButton = (Button) findViewById(R.id.building_popup_close);
        closeButton.setOnClickListener(this.dismissClickListener);

        final CommandProtocol protocol = new InstantConstructionProtocol(this, activity);

        // finish instantly button [gold]
        final View instantlyFinishButton = findViewById(R.id.instantly_construct);

        instantlyFinishButton.setOnClickListener(new FinishNowClickListener(this, protocol, activity));

        this.instantGoldText = (TextView) findViewById(R.id.construction_denied_instant_gold_cost);
        // This call already writes both volatile time fields, before the construction-hours value
        // below overwrites the total.
        this.instantGoldText.setText(String.valueOf(getInstantConstructionGoldCost()));

        this.progressBar = (ProgressBar) findViewById(R.id.construction_denied_progress);
        // Converts hours to seconds, for example 1.5 hours gives 5400, which also becomes the
        // progress bar maximum.
        this.mTimeToCompleteBuildingSeconds = (int) (databaseBldg.mHoursToConstruct * 3600.0f);
        this.progressBar.setMax(mTimeToCompleteBuildingSeconds);

        this.timerText = (FormattingTimerTextView) findViewById(R.id.construction_denied_timer);
        // The formatter uses its second, third and fourth arguments as two-digit hours, minutes
        // and seconds.
        this.timerText.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
        // Turns the remaining seconds into an absolute end time in milliseconds; 90 seconds left
        // gives the current time plus 90000.
        this.timerText.setEndTime(localBldg.timeUntilCompletion() * 1000L + Game.time().getCurrentTimeInMillis());

        // Equal start and end alpha with zero duration and fill-after holds the view at 60%
        // opacity until the animation is cleared.
        final AlphaAnimation animation = new AlphaAnimation(0.6f, 0.6f);
        animation.setDuration(0L);
        animation.setFillAfter(true);

        final AsyncImageView buildingImage = (AsyncImageView) findViewById(R.id.construction_denied_bldg_image);
        buildingImage.setUrl(AssetUtils.getStoreBuildingImagePath(databaseBldg.mBaseCacheKey));

        findViewById(R.id.instantly_construct).setOnTouchListener(new PressDimTouchListener(this, animation));

        // Extend the hit area of the close button
        findViewById(R.id.costs_gold_layout).post(new CloseHitAreaExpander(this, activity));
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Dialog#onStop()
     */
    @Override
    public void onStop() {
        // The timer, its listener and the repeating refresh are all released here, so nothing
        // keeps updating a stopped dialog.
        if (this.timerText != null) {
            this.timerText.stopTimer();
            this.timerText.setOnTimeUpListener(null);
            handler.removeCallbacks(updateTask);
        }
        super.onStop();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Dialog#show()
     */
    @Override
    public void show() {
        // The dialog only appears when the timer view was found, and the refresh loop starts only
        // in that case.
        if (this.timerText != null) {
            this.timerText.startTimer(1000);
            this.timerText.setOnTimeUpListener(new TimeUpListener(this));
            // Clearing first keeps a second show() from starting a second one-second refresh
            // chain.
            handler.removeCallbacks(updateTask);
            handler.post(updateTask);

            super.show();
        }
    }

    /**
     * Scales the full instant-construction price by the share of time left and rounds up. Example:
     * full price 30, total 3600 s, 900 s left gives 0.25 times 30, which is 7.5, rounded up to 8.
     * With nothing left the product is 0 and the floor below raises it to 1.
     */
    protected int getInstantConstructionGoldCost() {
        LocalPlayerBuilding localPlayerBuilding = this.mapPlayerBuilding.mLocalPlayerBuilding;
        PlayerBuilding playerBuilding = localPlayerBuilding.getPlayerBuilding();
        this.mCompletionTimeSecs = (playerBuilding.mTimeLastProductionStarted.getTime() / 1000);
        this.mTimeToCompleteBuildingSeconds = (int) (this.mCompletionTimeSecs - (playerBuilding.mTimeLastConstructionStarted.getTime() / 1000));
        int fullBuildingGoldCost = playerBuilding.mGeneratedPlayerBuildingValues.mInstantConstructionGoldCost;
        float remainingFraction = (float) localPlayerBuilding.timeUntilCompletion() / mTimeToCompleteBuildingSeconds;
        // Make the minimum cost 1.
        return Math.max(1, (int) Math.ceil(remainingFraction * fullBuildingGoldCost));
    }

    // Refreshes the progress bar and the gold cost once a second.
    static class ProgressUpdateTask
    implements Runnable {
        final ConstructionDeniedPopup popup;

        ProgressUpdateTask(final ConstructionDeniedPopup popup) {
            this.popup = popup;
        }

        @Override
        public void run() {
            // Drops any refresh already queued before queuing the next, so only one is ever
            // pending.
            this.popup.handler.removeCallbacks(this.popup.updateTask);
            final LocalPlayerBuilding mLocalPlayerBuilding = this.popup.mapPlayerBuilding.mLocalPlayerBuilding;
            // Progress is the elapsed seconds. With a 3600 s total and 900 s left the bar shows
            // 2700.
            this.popup.progressBar.setProgress((int)(this.popup.mTimeToCompleteBuildingSeconds - mLocalPlayerBuilding.timeUntilCompletion()));
            this.popup.instantGoldText.setText(String.valueOf(this.popup.getInstantConstructionGoldCost()));
            this.popup.handler.postDelayed(this.popup.updateTask, 1000L);
        }
    }

    static class DismissClickListener
    implements View.OnClickListener {
        final ConstructionDeniedPopup popup;

        DismissClickListener(final ConstructionDeniedPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onClick(final View v) {
            this.popup.dismiss();
        }
    }

    static class InstantConstructionProtocol
    implements CommandProtocol {
        final ConstructionDeniedPopup popup;
        final Activity activity;

        InstantConstructionProtocol(final ConstructionDeniedPopup popup, final Activity activity) {
            this.popup = popup;
            this.activity = activity;
        }

        @Override
        public void onCommandError(final CommandResponse response, final String errorMessage, final String title) {
            // Closes the wait dialog before any alert. An empty message shows no alert, and the
            // popup is dismissed either way.
            WaitDialog.close();
            if (!"".equals(errorMessage)) {
                ErrorAlert.displayGenericError(errorMessage, this.activity);
            }
            this.popup.dismiss();
        }

        @Override
        public void onCommandSuccess(final CommandResponse response) {
            WaitDialog.close();
            final HashMap<String, Object> returnMap = ((HashMap<String, Object>)response.mReturnValue);
            // The response payload is a map, and its player_building entry is converted into a
            // PlayerBuilding through the shared object mapper.
            final PlayerBuilding playerBuilding = RPGPlusApplication.getObjectMapper().convertValue(returnMap.get("player_building"), PlayerBuilding.class);
            // The local building is updated before the city's area manager is told construction
            // finished, so the manager sees the new state.
            this.popup.mapPlayerBuilding.mLocalPlayerBuilding.updateWith(playerBuilding);
            CCMapCity.getInstance().mPlayerAreaMgr.onConstructionCompleted(this.popup.mapPlayerBuilding);
            this.popup.dismiss();
        }
    }

    static class FinishNowClickListener
    implements View.OnClickListener {
        final ConstructionDeniedPopup popup;
        final CommandProtocol protocol;
        final Activity activity;

        FinishNowClickListener(final ConstructionDeniedPopup popup, final CommandProtocol protocol, final Activity activity) {
            this.popup = popup;
            this.protocol = protocol;
            this.activity = activity;
        }

        @Override
        public void onClick(final View v) {
            final CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
            // Compares the player's gold with the current price. Enough gold opens a spend
            // confirmation that sends the construct_instantly command for this building and
            // reports back to the protocol; too little opens the need-more-gold dialog with both
            // amounts.
            if (player.getGold() >= this.popup.getInstantConstructionGoldCost()) {
                new BuildingSpendConfirmationDialog(this.popup.getContext(), this.popup.getInstantConstructionGoldCost(), this.popup.mapPlayerBuilding.mObjectId, "construct_instantly", this.protocol).show();
            }
            else {
                new CCNeedMoreGoldDialog(this.activity, this.popup.getInstantConstructionGoldCost(), player.getGold()).show();
            }
        }
    }

    static class PressDimTouchListener
    implements View.OnTouchListener {
        final ConstructionDeniedPopup popup;
        final AlphaAnimation animation;

        PressDimTouchListener(final ConstructionDeniedPopup popup, final AlphaAnimation animation) {
            this.popup = popup;
            this.animation = animation;
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // A press applies the held 60% alpha. A release clears it and redraws the view.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.startAnimation(this.animation);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.clearAnimation();
                v.postInvalidate();
            }
            // Returning false leaves the event unconsumed, so the button's click listener still
            // fires.
            return false;
        }
    }

    static class CloseHitAreaExpander
    implements Runnable {
        final ConstructionDeniedPopup popup;
        final Activity activity;

        CloseHitAreaExpander(final ConstructionDeniedPopup popup, final Activity activity) {
            this.popup = popup;
            this.activity = activity;
        }

        @Override
        public void run() {
            final Rect rect = new Rect();
            final Button closeBtn = (Button)this.popup.findViewById(R.id.exit_button);
            closeBtn.getHitRect(rect);
            // Grows the rectangle by the same dimension on all four sides, so taps just outside
            // the button still reach it.
            rect.right += this.activity.getResources().getDimension(R.dimen.shared_dimen_0046);
            rect.left -= this.activity.getResources().getDimension(R.dimen.shared_dimen_0046);
            rect.top -= this.activity.getResources().getDimension(R.dimen.shared_dimen_0046);
            rect.bottom += this.activity.getResources().getDimension(R.dimen.shared_dimen_0046);
            final TouchDelegate touchDelegate = new TouchDelegate(rect, closeBtn);
            // Only a parent that is a View can host the touch delegate, so any other parent leaves
            // the hit area unchanged.
            if (View.class.isInstance(closeBtn.getParent())) {
                ((View)closeBtn.getParent()).setTouchDelegate(touchDelegate);
            }
        }
    }

    static class TimeUpListener
    implements TimerTextView.OnTimeUpListener {
        final ConstructionDeniedPopup popup;

        TimeUpListener(final ConstructionDeniedPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onTimeUp() {
            // Stops the countdown and detaches this listener before dismissing, so time-up is
            // handled once.
            this.popup.timerText.stopTimer();
            this.popup.timerText.setOnTimeUpListener(null);
            this.popup.dismiss();
        }
    }
}
