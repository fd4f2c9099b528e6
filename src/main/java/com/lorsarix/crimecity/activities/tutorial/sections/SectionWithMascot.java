/*
 * Base tutorial step that owns one mascot speech bubble and one arrow popup for the current
 * activity. showMascot creates the bubble once per activation, and only when an activity is
 * attached. showArrow retries every 100 ms on the handler until its anchor view has a nonzero
 * size. Both popups are torn down when the activity deactivates and again on completion, which
 * also clears the handler so no further arrow attempts are scheduled.
 */
package com.lorsarix.crimecity.activities.tutorial.sections;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.activities.tutorial.ArrowPopup;
import com.lorsarix.crimecity.activities.tutorial.MascotBubblePopup;
import com.lorsarix.crimecity.communication.Logger;

/**
 * Section with mascot speech bubble and arrow popup
 *
 */
public class SectionWithMascot extends Section {

    /**
     * Non-null while a bubble exists; further showMascot calls are ignored until hideMascot clears
     * it.
     */
    private MascotBubblePopup mMascotBubble;
    private ArrowPopup mArrow;
    /**
     * Set to null on completion, after which showArrow and the handler part of hideArrow do
     * nothing.
     */
    private Handler mHandler = new Handler();

    /**
     * The mascot is shown here only if mActivity is already non-null; this constructor sets no
     * target activity.
     */
    protected SectionWithMascot(final int id, int resId, int style) {
        super(id);
        showMascot(resId, style);
    }

    protected SectionWithMascot(final int id) {
        super(id);
        // Default target is CCActivity; each subclass shown calls targetActivity again with its
        // own screen.
        targetActivity(CCActivity.class);
    }

    /**
     * The text is resolved through the application context; an exception from building or showing
     * the bubble is logged, not rethrown.
     */
    protected void showMascot(final int resId, final int style) {
        if (mActivity != null && mMascotBubble == null) {
            try {
                mMascotBubble = new MascotBubblePopup(mActivity, style);
                mMascotBubble.show(CrimeCityApplication.getContext().getString(resId));
            } catch (Exception e) {
                Logger.logError(e.getMessage());
            }
        }
    }

    protected void hideMascot() {
        if (mMascotBubble != null) {
            try {
                // An IllegalArgumentException from dismiss is swallowed, and the field is cleared
                // either way.
                mMascotBubble.dismiss();
            } catch (IllegalArgumentException e) {
                // ignored
            }
            mMascotBubble = null;
        }
    }

    protected void showArrow(final ArrowPopup arrow, final View anchor, final int xoff, final int yoff) {
        // The handler check stops any scheduling once onComplete has nulled it.
        if (arrow != null && anchor != null && mHandler != null) {
            // make sure the view has been measured
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (anchor.getWidth() > 0 && anchor.getHeight() > 0) {
                        try {
                            arrow.showAt(anchor, xoff, yoff);
                            // mArrow is recorded only after showAt succeeds, so hideArrow
                            // dismisses only a shown arrow; a BadTokenException drops this arrow
                            // without a retry.
                            mArrow = arrow;
                        } catch (WindowManager.BadTokenException e) {
                            // it's ok, ignore
                        }
                    } else {
                        // wait and try again
                        showArrow(arrow, anchor, xoff, yoff);
                    }
                }
            }, 100);
        }
    }

    protected void hideArrow() {
        if (mHandler != null) {
            // Passing null removes every pending callback and message on this handler, including
            // queued arrow retries, so an arrow cannot appear after hiding.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mArrow != null) {
            try {
                mArrow.dismiss();
            } catch (IllegalArgumentException e) {
                // ignored
            }
            mArrow = null;
        }
    }

    @Override
    public void onComplete() {
        // Popups are hidden and the handler dropped before the base completion runs.
        hideMascot();
        hideArrow();
        mHandler = null;

        super.onComplete();
    }

    @Override
    protected void onActivityDeactivate(Activity activity) {
        super.onActivityDeactivate(activity);
        // Deactivation hides both popups but keeps the handler, so a later activation can still
        // show an arrow.
        hideMascot();
        hideArrow();
    }
}
