package jp.talveren.rpgplus.game.activities.store;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.widget.FormattingTimerTextView;

/**
 * Popup shown while a building is still under construction. It counts down the remaining time and
 * offers to finish the building at once for gold.
 */
public class ConstructionDeniedPopup extends Dialog {

    final CCMapPlayerBuilding mapPlayerBuilding;

    /**
     * Re-posts itself every second while the dialog is shown. onStop removes it.
     */
    final Runnable updateTask = new ConstructionDeniedPopup$1(this);
    private final View.OnClickListener dismissClickListener = new ConstructionDeniedPopup$2(this);
    final TextView instantGoldText;
    final FormattingTimerTextView timerText;
    final Handler handler = new Handler();
    protected volatile long mCompletionTimeSecs;
    /**
     * Set here from the database build hours for the progress bar maximum. Every call to
     * getInstantConstructionGoldCost overwrites it from the player's timestamps.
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

        final CommandProtocol protocol = new ConstructionDeniedPopup$3(this, activity);

        // finish instantly button [gold]
        final View instantlyFinishButton = findViewById(R.id.instantly_construct);

        instantlyFinishButton.setOnClickListener(new ConstructionDeniedPopup$4(this, protocol, activity));

        this.instantGoldText = (TextView) findViewById(R.id.construction_denied_instant_gold_cost);
        // Runs before the database value below is stored, so the progress bar maximum still comes
        // from the build hours.
        this.instantGoldText.setText(String.valueOf(getInstantConstructionGoldCost()));

        this.progressBar = (ProgressBar) findViewById(R.id.construction_denied_progress);
        // Hours become whole seconds, truncated: 1.5 hours gives 5400.
        this.mTimeToCompleteBuildingSeconds = (int) (databaseBldg.mHoursToConstruct * 3600.0f);
        this.progressBar.setMax(mTimeToCompleteBuildingSeconds);

        this.timerText = (FormattingTimerTextView) findViewById(R.id.construction_denied_timer);
        // Only positional arguments 2 to 4 are printed, each zero-padded to two digits, e.g.
        // 01h:05m:09s.
        this.timerText.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
        // The remaining time is in seconds and is turned into an absolute end time in
        // milliseconds: 90 s left gives now + 90000.
        this.timerText.setEndTime(localBldg.timeUntilCompletion() * 1000L + Game.time().getCurrentTimeInMillis());

        // From and to are both 0.6 with zero duration and fill-after, so the button is held at 60%
        // opacity while touched.
        final AlphaAnimation animation = new AlphaAnimation(0.6f, 0.6f);
        animation.setDuration(0L);
        animation.setFillAfter(true);

        final AsyncImageView buildingImage = (AsyncImageView) findViewById(R.id.construction_denied_bldg_image);
        buildingImage.setUrl(AssetUtils.getStoreBuildingImagePath(databaseBldg.mBaseCacheKey));

        findViewById(R.id.instantly_construct).setOnTouchListener(new ConstructionDeniedPopup$5(this, animation));

        // Extend the hit area of the close button
        findViewById(R.id.costs_gold_layout).post(new ConstructionDeniedPopup$6(this, activity));
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Dialog#onStop()
     */
    @Override
    public void onStop() {
        // Stops the countdown and the one-second refresh, so neither keeps updating views after
        // the dialog stops.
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
        // The dialog is shown only when the timer view exists. Pending refreshes are removed
        // before posting, so only one one-second chain runs.
        if (this.timerText != null) {
            this.timerText.startTimer(1000);
            this.timerText.setOnTimeUpListener(new ConstructionDeniedPopup$7(this));
            handler.removeCallbacks(updateTask);
            handler.post(updateTask);

            super.show();
        }
    }

    /**
     * The cost is the full instant cost scaled by the share of time left, rounded up, and at least
     * 1. Example: 30 s left of 120 s at a full cost of 10 gives 2.5, shown as 3.
     */
    protected int getInstantConstructionGoldCost() {
        LocalPlayerBuilding localPlayerBuilding = this.mapPlayerBuilding.mLocalPlayerBuilding;
        PlayerBuilding playerBuilding = localPlayerBuilding.getPlayerBuilding();
        // The production start time is taken as the completion time, in whole seconds.
        this.mCompletionTimeSecs = (playerBuilding.mTimeLastProductionStarted.getTime() / 1000);
        // Total duration is completion minus construction start, in seconds.
        this.mTimeToCompleteBuildingSeconds = (int) (this.mCompletionTimeSecs - (playerBuilding.mTimeLastConstructionStarted.getTime() / 1000));
        int fullBuildingGoldCost = playerBuilding.mGeneratedPlayerBuildingValues.mInstantConstructionGoldCost;
        float remainingFraction = (float) localPlayerBuilding.timeUntilCompletion() / mTimeToCompleteBuildingSeconds;
        // Make the minimum cost 1.
        return Math.max(1, (int) Math.ceil(remainingFraction * fullBuildingGoldCost));
    }

}
