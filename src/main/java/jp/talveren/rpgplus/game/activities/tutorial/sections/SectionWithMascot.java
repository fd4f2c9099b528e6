/*
 * Base for tutorial steps that talk through a mascot bubble and point with an arrow popup.
 * Subclasses call showMascot and showArrow from onActivityActivate. At most one bubble exists at a
 * time, and arrows are posted on a handler that polls every 100 ms until the anchor view has a
 * real size. Deactivation hides both, so they can be shown again on the next activation;
 * completion hides both and drops the handler.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.tutorial.ArrowPopup;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.tutorial.MascotBubblePopup;

public class SectionWithMascot extends Section
{
    private static final String logTag = SectionWithMascot.class.getSimpleName();

    /**
     * Non-null while a bubble exists. hideMascot resets it to null so the next showMascot can
     * build a new one.
     */
    private MascotBubblePopup mascotPopup;
    /**
     * Package-private and set only after showAt succeeds. An arrow still waiting in the queue is
     * cancelled through the handler rather than dismissed through this field.
     */
    ArrowPopup arrowPopup;
    /**
     * Null after onComplete, which makes showArrow and hideArrow skip their handler work.
     */
    private Handler handler = new Handler();

    protected SectionWithMascot(int sectionNumber)
    {
        super(sectionNumber);
        this.targetActivity(CCActivity.class);
    }

    protected SectionWithMascot(int sectionNumber, int messageID, int style)
    {
        super(sectionNumber);
        // showMascot does nothing here unless mActivity is already non-null at construction.
        showMascot(messageID, style);
    }

    protected void showMascot(int messageID, int style)
    {
        // While a bubble is up, another call does nothing, so repeated activations do not stack
        // bubbles. Exceptions are logged: if the constructor throws, the field stays null, and if
        // show throws, it keeps the built popup.
        if (mActivity != null && mascotPopup == null) {
            try {
                // build the mascot popup window
                mascotPopup = new MascotBubblePopup(mActivity, style);
                mascotPopup.show(mActivity.getWindow().getDecorView(), RPGPlusApplication.getContext().getString(messageID));
            }
            catch (Exception e) {
                ServerLog.error(logTag, e.getMessage());
            }
        }
    }

    protected void hideMascot()
    {
        if (mascotPopup != null) {
            try {
                // An IllegalArgumentException from dismiss is swallowed, and the field is still
                // cleared below.
                mascotPopup.dismiss();
            }
            catch (IllegalArgumentException e) {
                // ignored
            }

            mascotPopup = null;
        }
    }

    protected void showArrow(final ArrowPopup arrow, final View anchor, final int xoff, final int yoff)
    {
        // Each retry posts a fresh Runnable 100 ms later. With a null handler, for example after
        // completion, nothing is queued.
        if (arrow != null && anchor != null && handler != null) {
            handler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    // wait until anchor is rendered using valid coordinates before showing the arrowPopup
                    if (anchor.getWidth() <= 0 || anchor.getHeight() <= 0) {
                        // re-queue this drawing operation if the anchor is not ready
                        showArrow(arrow, anchor, xoff, yoff);
                    }
                    else {
                        try {
                            // A BadTokenException, which Android raises when the window token is
                            // no longer valid, leaves arrowPopup unchanged and ends the retries.
                            arrow.showAt(anchor, xoff, yoff);
                            arrowPopup = arrow;
                        }
                        catch (WindowManager.BadTokenException e) {
                            // ignored
                        }
                    }
                }
            }, 100);
        }
    }

    protected void hideArrow()
    {
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler, including
            // queued arrow retries.
            handler.removeCallbacksAndMessages(null);
        }
        if (arrowPopup != null) {
            try {
                arrowPopup.dismiss();
            }
            catch (IllegalArgumentException e) {
                // ignored
            }
            arrowPopup = null;
        }
    }

    @Override
    public void onComplete()
    {
        hideMascot();
        hideArrow();

        // Cleared after hiding (which drops a pending arrow), so nothing queues through showArrow.
        handler = null;

        super.onComplete();
    }

    @Override
    public void onActivityDeactivate(Activity activity)
    {
        // Dismissing here keeps popups from outliving the activity's window. Both fields return to
        // null, so the next activation can show them again.
        super.onActivityDeactivate(activity);
        hideMascot();
        hideArrow();
    }
}
