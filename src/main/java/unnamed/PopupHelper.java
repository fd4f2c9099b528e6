package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.CCActivity;

/**
 * Tutorial step that shows popups.
 */
public class PopupHelper extends TutorialStep {
    public static final String TAG = "MJ";

    public TutorialBubbleWindow popupWindow;
    public ImageTipPopup secondaryPopupWindow;
    public Handler handler;
    /** Whether the step holds the player to its own target; steps that leave play free clear it. Nothing reads it yet. */
    public boolean blocking = true;
    /** Whether the player may skip the step; nothing reads it yet. */
    public boolean skippable = true;

    /**
     * new Handler() binds to the constructing thread's Looper, so this has to be built on a thread
     * that has one.
     */
    public PopupHelper(int stepId) {
        super(stepId);
        //Set default activity so children don't need to.
        this.activityClass = CCActivity.class;
        this.activated = false;
        handler = new Handler();
    }

    public static ImageTipPopup setSecondaryPopup(PopupHelper helper, ImageTipPopup popup) {
        helper.secondaryPopupWindow = popup;
        return popup;
    }

    @Override
    public void onComplete2() {
        // dismiss() can throw IllegalArgumentException once the window is no longer attached. The
        // exception is ignored so that completion still finishes.
        if((popupWindow != null)) {
            try {
                popupWindow.dismiss();
            } catch (IllegalArgumentException ex) {
                // ignored
            }
            popupWindow = null;
        }

        if((secondaryPopupWindow != null)) {
            try {
                secondaryPopupWindow.dismiss();
            } catch (IllegalArgumentException ex) {
                // ignored
            }
            secondaryPopupWindow = null;
        }

        // A pending arrow is dropped; with the handler cleared, positionPopup does nothing after
        // this step completes.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        String tag = TutorialManager.TAG;
        CommonUtils.newStringBuilder("onComplete(): ").append(this.stepId).toString();
        this.completed = true;
    }

    @Override
    public void onDeactivate(Activity activity) {
        super.onDeactivate(activity);
        //make sure we close any popups we opened, and drop an arrow not shown yet
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
            } catch (IllegalArgumentException ex) {
                // ignored
            }
            popupWindow = null;
        }
        if (secondaryPopupWindow != null) {
            try {
                secondaryPopupWindow.dismiss();
            } catch (IllegalArgumentException ex) {
                // ignored
            }
            secondaryPopupWindow = null;
        }
    }

    public void showPopup(Activity tutActivity, int textResId, int xOffset) {
        // Only one primary popup exists at a time, and later calls are ignored until it is
        // cleared.
        if (popupWindow != null) {
            //already showing a popup
            return;
        }
        try {
            popupWindow = new TutorialBubbleWindow(tutActivity, xOffset);
            popupWindow.showWithMessage(tutActivity.getWindow().getDecorView(), RPGPlusApplication
                    .context.getString(textResId));
        } catch (Exception e) {
            popupWindow = null;
            String tag = TAG;
            e.toString();
        }
    }

    /**
     * Shows the given popup next to the specified view after a short delay.
     *
     * @param view view to position the popup next to
     */
    public void positionPopup(ImageTipPopup popup, View view, int arrowSetting, int arrowOffset) {
        // Does nothing for a missing popup or view, or after completion has cleared the handler.
        if (popup == null || view == null || handler == null) return;

        // The popup is shown 100 ms later by the runnable.
        handler.postDelayed(new ArrowShowRunnable(this, view, popup, arrowSetting, arrowOffset), 100);
    }
}
