/*
 * Dialog shown for a building still under construction, offering to finish it for gold. The
 * constructor fills in the title, the instant-finish cost, the progress bar maximum, a countdown
 * end time and the building image, and wires the close and finish buttons. show() starts the
 * countdown, attaches a time-up listener and posts refreshTask on the handler. onStop() undoes all
 * three. The static getters give the helper listeners and the updater access to the views and
 * state, and calculateGoldCost also stores the construction timing in the two volatile fields.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;

/**
 * Dialog which opens up to print information about a building that is still under construction.
 *
 */
public class CantConstructPopup extends ImmersiveDialog {

    /**
     * Bound to this popup. It is posted in show() and removed in onStop(), so it runs only while
     * the dialog is showing.
     */
    public final Runnable refreshTask = new ProgressUpdater(this);
    public final Handler handler = new Handler();
    public final BuildingSprite buildingInfo;
    /**
     * Set by calculateGoldCost to the production start time in epoch seconds. It is volatile
     * because other code reads it through this popup.
     */
    public volatile long productionStartSeconds;
    /**
     * Written twice while the popup is built: first by calculateGoldCost, as the seconds between
     * construction start and production start, and then from the building's construction hours.
     */
    public volatile int constructionSeconds;
    public final TextView goldCostView;
    public final ProgressBar progressBar;
    public final FormattingTimerTextView completeTimeView;

    public CantConstructPopup(Activity context, BuildingSprite buildingInfo) {
        super(context, R.style.Theme_Translucent_Dim);
        this.buildingInfo = buildingInfo;

        setContentView(R.layout.cant_construct_popup);

        Building b = this.buildingInfo.buildingInstance.building;

        TextView title = (TextView) findViewById(R.id.cant_construct_title);
        String format = context.getResources().getString(R.string.cant_construct_is_under_construction);
        GameServices.identity(b.mName);
        title.setText(String.format(format, b.mName));

        findViewById(R.id.close_button).setOnClickListener(new HoodErrorListener(this));

        BuildingCommandCallback callback = new BuildingCommandCallback(this, context);

        BuildingConstructClickListener listener =
                new BuildingConstructClickListener(this, callback, context);
        findViewById(R.id.cant_construct_finish_button).setOnClickListener(listener);

        goldCostView = (TextView) findViewById(R.id.cant_construct_gold_cost_textview);
        // Runs before the progress bar setup below, so that setup replaces the constructionSeconds
        // value stored by this call.
        goldCostView.setText(String.valueOf(calculateGoldCost()));

        progressBar = (ProgressBar) findViewById(R.id.cant_construct_progressbar);
        // Hours become seconds. For example, 1.5 hours gives 5400, which is also the progress
        // bar's maximum.
        constructionSeconds = (int) (60 * 60 * b.mHoursToConstruct);
        progressBar.setMax(constructionSeconds);

        completeTimeView = (FormattingTimerTextView) findViewById(R.id.cant_construct_complete_time_textview);
        // Uses format arguments 2 to 4 of the timer, each zero-padded to two digits; argument 1 is
        // not shown.
        completeTimeView.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
        // The 1000L factor keeps the product in long arithmetic. For example, 90 seconds remaining
        // gives an end time 90,000 ms after now.
        long remainingMillis = this.buildingInfo.buildingInstance.getRemainingSeconds() * 1000L;
        long endTime = GameServices.messageCenter.nowMillis() + remainingMillis;
        completeTimeView.setEndTime(endTime);

        // Start and end alpha are both 0.6, with zero duration and fill-after, so the view is held
        // at 60% opacity. FadeTouchListener is given this to apply to the finish button.
        AlphaAnimation fade = new AlphaAnimation(0.6f, 0.6f);
        fade.setDuration(0);
        fade.setFillAfter(true);

        RPGPlusAsyncImageView baseImageView = (RPGPlusAsyncImageView) findViewById(R.id.cant_construct_building_imageview);
        baseImageView.loadImage(ImagePaths.storeBuildingPath(b.mBaseCacheKey));

        // The finish button thus gets this touch listener on top of the click listener set
        // earlier.
        findViewById(R.id.cant_construct_finish_button).setOnTouchListener(new FadeTouchListener(this, fade));
    }

    public static Runnable getRefreshTask(CantConstructPopup popup) {
        return popup.refreshTask;
    }

    public static Handler getHandler(CantConstructPopup popup) {
        return popup.handler;
    }

    public static BuildingSprite getBuildingInfo(CantConstructPopup popup) {
        return popup.buildingInfo;
    }

    public static ProgressBar getProgressBar(CantConstructPopup popup) {
        return popup.progressBar;
    }

    public static TextView getGoldCostView(CantConstructPopup popup) {
        return popup.goldCostView;
    }

    public static FormattingTimerTextView getCompleteTimeView(CantConstructPopup popup) {
        return popup.completeTimeView;
    }

    @Override
    public void onStop() {
        // Only the timer view is checked; when it is null, the timer, the listener and the handler
        // are all left alone.
        if (completeTimeView != null) {
            completeTimeView.stopTimer();
            completeTimeView.setOnTimeUpListener(null);
            handler.removeCallbacks(refreshTask);
        }
        super.onStop();
    }

    @Override
    public void show() {
        if (completeTimeView != null) {
            // Each show restarts the countdown with 1000 as its interval, and the time-up listener
            // is attached again because onStop cleared it.
            completeTimeView.startTimer(1000);
            TimeUpDismissListener timeUpDismissListener = new TimeUpDismissListener(this);
            completeTimeView.setOnTimeUpListener(timeUpDismissListener);
            // Removing before posting leaves at most one pending copy of refreshTask when show()
            // is called more than once.
            handler.removeCallbacks(refreshTask);
            handler.post(refreshTask);
            // The dialog is shown only when the timer view exists; otherwise show() does nothing.
            super.show();
        }
    }

    /**
     * Recomputes the instant construction cost from the time that remains.
     *
     * @return instant finish cost
     */
    public int calculateGoldCost() {
        // The cost scales the full instant cost by the fraction of construction time still left.
        // For example, a start at 1000 s and production at 4600 s give 3600 s; with 900 s
        // remaining that is 0.25, so a full cost of 40 gives 10.
        PlayerBuildingState pbi = buildingInfo.buildingInstance;
        PlayerBuilding pb = pbi.playerBuilding;
        long timeStartedConstruction = pb.mTimeLastConstructionStarted.getTime() / 1000;
        long timeEndConstruction = pb.mTimeLastProductionStarted.getTime() / 1000;
        productionStartSeconds = timeEndConstruction;
        constructionSeconds = (int) (timeEndConstruction - timeStartedConstruction);
        long timeRemaining = pbi.getRemainingSeconds();
        float percentTimeRemaining = (float) timeRemaining / (float) constructionSeconds;
        int cost =
                Math.round(pb.mGeneratedPlayerBuildingValues.mInstantConstructionGoldCost *
                        percentTimeRemaining);
        // The result is never below 1, so even a nearly finished building costs at least one gold.
        return Math.max(1, cost);
    }
}
