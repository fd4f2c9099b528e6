/*
 * Runs one scratch-card round: it shows the card's symbol combination, price and reward, lets the
 * player scratch an overlay, then reports the result with a finish_scratch command and offers
 * another purchase. onCreate reads the Scratcher parcel and fills the views through updateViews.
 * The scratch image's done listener or the back key leads to finishScratch, buyScratcher checks
 * gold before sending buy, and setScratcher loads the next card into the same screen. The
 * exitAllowed and finishSent flags gate leaving and duplicate reports, and a countdown task
 * updates the limited-event timer.
 */
package jp.talveren.rpgplus.game.activities.scratcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.Scratcher;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.dialog.ExitDialog;
import jp.talveren.rpgplus.game.ui.widget.ScratchableImageView;

import unnamed.BuyScratcherClickListener;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.NeedMoreGoldDialog;
import unnamed.ScratcherClickListener;
import unnamed.ScratcherClickListener5;
import unnamed.ScratcherCommandCallback;
import unnamed.ScratcherCommandProtocol2;
import unnamed.ScratcherDoneListener2;
import unnamed.ScratcherExitCallback;
import unnamed.ScratcherExitListener;
import unnamed.ScratcherNoOpClickListener;
import unnamed.ScratcherRewardTask;
import unnamed.TimeFormatUtils;
import unnamed.TimedCount;
import unnamed.WaitDialog;

public class ScratcherMainActivity extends CCActivity {

    /**
     * Card currently on screen; it is also the lock object in finishScratch, and it is null after
     * finish().
     */
    public Scratcher scratcher;
    /**
     * While false, back opens an exit dialog instead of leaving; it is reset to false for every
     * new card.
     */
    public boolean exitAllowed;
    public View closeButton;
    public View okayButton;
    public RelativeLayout buyMoreButtonLayout;
    public ScratchableImageView scratchableImage;
    /**
     * Set once finish_scratch is built for the card, so a second finishScratch call sends nothing;
     * only setFinishSent clears it.
     */
    public boolean finishSent;
    /**
     * Non-null only while a limited-event timer is scheduled; updateViews creates at most one.
     */
    public CountdownTask countdownTask = null;
    /**
     * Callback for calculating and applying scratcher rewards.
     */
    public final ScratchableImageView.DoneListener doneListener = new ScratcherDoneListener2(this);

    /**
     * Listener for exiting activity.
     */
    public final View.OnClickListener closeClickListener = new ScratcherExitListener(this);
    /**
     * Listener for completing buy transactions.
     */
    public final CommandProtocol commandCallback = new ScratcherCommandProtocol2(this);

    /**
     * These static accessors let code outside the class read and change this activity's fields and
     * call its methods.
     */
    public static void doFinishScratch(ScratcherMainActivity activity) {
        activity.finishScratch();
    }

    public static boolean isExitAllowed(ScratcherMainActivity activity) {
        return activity.exitAllowed;
    }

    public static void doOpenInfoActivity(ScratcherMainActivity activity) {
        activity.openInfoActivity();
    }

    public static Scratcher getScratcher(ScratcherMainActivity activity) {
        return activity.scratcher;
    }

    public static RelativeLayout getBuyMoreButtonLayout(ScratcherMainActivity activity) {
        return activity.buyMoreButtonLayout;
    }

    public static View getCloseButton(ScratcherMainActivity activity) {
        return activity.closeButton;
    }

    public static ScratchableImageView getScratchableImage(ScratcherMainActivity activity) {
        return activity.scratchableImage;
    }

    public static ScratchableImageView.DoneListener getDoneListener(ScratcherMainActivity activity) {
        return activity.doneListener;
    }

    public static View getOkayButton(ScratcherMainActivity activity) {
        return activity.okayButton;
    }

    public static void showBuyMoreButtonLayout(ScratcherMainActivity activity) {
        activity.buyMoreButtonLayout.setVisibility(View.VISIBLE);
        activity.buyMoreButtonLayout.setOnClickListener(new BuyScratcherClickListener(activity));
    }

    /**
     * Runs the default back behavior, skipping this class's onBackPressed and its scratch and
     * exit-dialog checks.
     */
    public static void callSuperOnBackPressed(ScratcherMainActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * Both setters return the value they store.
     */
    public static boolean setExitAllowed(ScratcherMainActivity activity, boolean exitAllowed) {
        activity.exitAllowed = exitAllowed;
        return exitAllowed;
    }

    public static boolean setFinishSent(ScratcherMainActivity activity, boolean finishSent) {
        activity.finishSent = finishSent;
        return finishSent;
    }

    public static String getIconUrl(ScratcherMainActivity activity, String name) {
        return activity.buildIconUrl(name);
    }

    @Override
    public void finish() {
        // Cancels the timer first so the scheduled task stops writing to a TextView of a closing
        // screen.
        if (countdownTask != null) {
            GameServices.getNetworkManager().cancelTask(countdownTask);
            countdownTask = null;
        }
        // Detaches the done listener so a late completion from the image cannot call back in; the
        // fields are then cleared, so no method that reads them may run after finish().
        if (this.scratchableImage != null && doneListener != null) {
            this.scratchableImage.removeDoneListener(doneListener);
        }

        this.scratcher = null;
        this.scratchableImage = null;
        this.closeButton = null;
        this.buyMoreButtonLayout = null;
        this.okayButton = null;

        super.finish();
    }

    @Override
    public void onBackPressed() {

        ScratchableImageView scratcherImage = scratchableImage;
        // There are three cases. While the scratch overlay is still visible, back finishes the
        // scratch instead of leaving. Otherwise, until exitAllowed is set, an ExitDialog is shown.
        // Only after that does back close the screen.
        if (scratcherImage.getVisibility() == View.VISIBLE) {
            finishScratch();
        } else if (!exitAllowed) {
            new ScratcherExitCallback(this);
            ExitDialog dialog = new ExitDialog(this, false);
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scratcher_popup);

        // okayButton and buyMoreButtonLayout are stored before updateViews, which sets their
        // visibility through these fields.
        View okayButton = this.findViewById(R.id.okay_button);
        okayButton.setOnClickListener(new ScratcherClickListener5(this));
        this.okayButton = okayButton;
        this.buyMoreButtonLayout = (RelativeLayout) this.findViewById(R.id.buy_more_button_layout);
        View closeButton = this.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this.closeClickListener);
        // The close button starts hidden, and setScratcher hides it again for each new card.
        closeButton.setVisibility(View.GONE);
        this.closeButton = closeButton;
        // The launching intent must carry a Scratcher parcel under SCRATCHER, because updateViews
        // reads it right away.
        this.scratcher = (Scratcher) getIntent().getExtras().getParcelable("SCRATCHER");
        this.exitAllowed = false;

        updateViews();

        this.scratchableImage = (ScratchableImageView) this.findViewById(R.id.scratcher_image);
        // The done listener is attached after the views are filled; finishScratch removes it once
        // the card is reported.
        this.scratchableImage.setDoneListener(this.doneListener);
        ImageButton infoButton = (ImageButton) findViewById(R.id.scratcher_info_bt);
        infoButton.setOnClickListener(new ScratcherClickListener(this));

    }

    /**
     * Refreshes every card-dependent view for the current scratcher; it is called on creation and
     * from setScratcher.
     */
    public final void updateViews() {
        // show icons of scratcher combination
        int i = 1;
        // Combo entries map in order to views scratcher_image_1, scratcher_image_2 and so on, so
        // the layout needs one such id per entry. For example, a third entry "bell" loads
        // images/scratchers/icon_bell.png into scratcher_image_3.
        for (String iconName : this.scratcher.mScratcherCombo) {
            RPGPlusAsyncImageView iconView = (RPGPlusAsyncImageView) findViewById(getResources().getIdentifier("scratcher_image_" + i, "id", "jp.talveren.modernwar"));
            iconView.loadImage(buildIconUrl(iconName));
            i++;
        }

        //show item reward
        new ScratcherRewardTask(this, RPGPlusApplication.getDatabaseAgent()).execute(this);

        // During a limited event, the panel and its countdown replace the offers button. Otherwise
        // the offers button shows only when GameServices reports offers.
        if (GameDataManager.INSTANCE.isScratcherActive()) {
            FrameLayout limitedPanel = ((FrameLayout) this.findViewById(R.id.scratcher_limited_panel));
            limitedPanel.setVisibility(View.VISIBLE);

            TextView limitedTextView = (TextView) this.findViewById(R.id.scratcher_limited_title);
            limitedTextView.setText(this.getString(R.string.scratcher_limited_text));

            TextView offerButton = (TextView) this.findViewById(R.id.offers_button);
            offerButton.setVisibility(View.INVISIBLE);

            TextView limitedTimerView = (TextView) this.findViewById(R.id.scratcher_limited_timer);
            // The null check keeps repeated updateViews calls from scheduling a second timer; the
            // existing task keeps its original TextView and end time.
            if (countdownTask == null) {
                countdownTask = new CountdownTask(limitedTimerView, GameDataManager.INSTANCE.scratcherEventEnd.getTime());
                GameServices.getNetworkManager().schedule(countdownTask, 1L, TimeUnit.SECONDS);
            }
        } else {
            final FrameLayout limitedPanel = (FrameLayout) this.findViewById(R.id.scratcher_limited_panel);
            limitedPanel.setVisibility(View.INVISIBLE);

            TextView offerButton = (TextView) this.findViewById(R.id.offers_button);
            if (GameServices.hasOffers()) {
                offerButton.setVisibility(View.VISIBLE);
                offerButton.setOnClickListener(new ScratcherNoOpClickListener(this));
            } else {
                offerButton.setVisibility(View.INVISIBLE);
            }
        }

        // Each refresh resets the buttons to the pre-scratch state: okay is shown, and buy-more
        // stays hidden until showBuyMoreButtonLayout runs.
        this.okayButton.setVisibility(View.VISIBLE);
        this.buyMoreButtonLayout.setVisibility(View.INVISIBLE);
        ((TextView) this.findViewById(R.id.scratcher_cost_textview)).setText("" + this.scratcher.mGoldCost);
    }

    /**
     * Hides the overlay, then, under a lock on the current Scratcher, detaches the done listener
     * and builds a synchronous finish_scratch command with the card's id and unique id. The
     * command is keyed as "4,91" for id 4 and unique id 91, and commandCallback handles the reply.
     */
    public final void finishScratch() {
        this.scratchableImage.setVisibility(View.INVISIBLE);

        // The lock and finishSent together keep a back press and the done listener from both
        // building finish_scratch for the same card.
        synchronized (this.scratcher) {
            this.scratchableImage.removeDoneListener(this.doneListener);
            if (!this.finishSent) {
                this.finishSent = true;
                WaitDialog.show(this);
                List<Object> arguments = new ArrayList<Object>();
                arguments.add(Integer.valueOf(scratcher.mId));
                arguments.add(Integer.valueOf(scratcher.mUniquId));
                new Command(new WeakReference<Context>((Context) this),
                        "finish_scratch",
                        "scratchers.scratchers",
                        arguments,
                        Command.SYNCHRONOUS,
                        "" + scratcher.mId + "," + scratcher.mUniquId,
                        this.commandCallback);
            }
        }

    }

    public final void openInfoActivity() {
        Intent intent = new Intent();
        intent.setClass(this, ScratcherInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Compares TimedCount.timeMillis with the player's gold. If it is larger, for example 50
     * against 30, the wait dialog is closed and NeedMoreGoldDialog is shown. An equal or smaller
     * value sends a synchronous buy command with count and 1, keyed by count, whose reply goes to
     * ScratcherCommandCallback.
     */
    public void buyScratcher() {
        Scratcher scratcher = this.scratcher;
        TimedCount timedCount = new TimedCount(scratcher.mId, scratcher.mGoldCost, scratcher.mLevel);

        long gold = GameDataManager.INSTANCE.playerState.getGold();
        if (timedCount.timeMillis > gold) {
            WaitDialog.close();
            new NeedMoreGoldDialog(this, timedCount.timeMillis, gold).show();
        } else {
            ArrayList<Object> arrayList = new ArrayList<Object>();
            arrayList.add(Integer.valueOf(timedCount.count));
            arrayList.add(Integer.valueOf(1));

            ScratcherCommandCallback scratcherCommandCallback =

                    new ScratcherCommandCallback(timedCount, this);
            new Command(new WeakReference<Context>(this), "buy", "scratchers.scratchers",
                    arrayList, Command.SYNCHRONOUS, Integer.toString(timedCount.count), scratcherCommandCallback);
        }
    }

    /**
     * Relative asset path for one symbol: for example, "bell" becomes
     * images/scratchers/icon_bell.png.
     */
    public final String buildIconUrl(String name) {
        StringBuilder path = new StringBuilder(32);
        path.append("images/scratchers/");
        path.append("icon_");
        path.append(name);
        path.append(".png");
        return path.toString();
    }

    /**
     * Loads the next card into the same screen. exitAllowed drops back to false, the overlay is
     * restored and made visible, the done listener is reattached because finishScratch removed it,
     * and the close button is hidden.
     */
    public void setScratcher(Scratcher scratcher) {
        this.scratcher = scratcher;
        this.exitAllowed = false;
        updateViews();
        this.scratchableImage.resetOverlay();
        this.scratchableImage.setVisibility(View.VISIBLE);
        this.scratchableImage.setDoneListener(this.doneListener);
        this.closeButton.setVisibility(View.GONE);
    }

    /**
     * Writes the seconds left until the limited event ends into the timer view, never below zero.
     */
    private class CountdownTask implements Runnable {

        public final TextView timerView;
        public final long endSeconds;

        public CountdownTask(TextView textView, long endTimeMillis) {
            timerView = textView;
            // Stored in whole seconds to match nowSeconds(); integer division drops the remainder,
            // so 90,500 ms becomes 90 s.
            endSeconds = endTimeMillis / 1000;
        }

        @Override
        public void run() {
            // With endSeconds 90 and nowSeconds 30, this shows 60 formatted by TimeFormatUtils,
            // and once now passes the end it shows 0. The difference is cast to int before
            // formatting.
            timerView.setText(TimeFormatUtils.formatSeconds((int) Math.max(endSeconds - GameServices.messageCenter.nowSeconds(), 0L)));
        }

    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
