package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Tutorial step with hooks for its subclasses: they are told when the step's activity is entered
 * or left and when a tutorial loot drop is tapped, and they show tips and arrows through the
 * popup helpers.
 */
public class TutorialSection extends PopupHelper {

    /** When set, the section completes as soon as its activity has been entered. */
    public boolean autoAdvance = false;

    /** When set, replaces the activity class the section waits for once it is resumed. */
    public Class<?> targetActivityClass;

    public TutorialSection(int stepId) {
        super(stepId);
    }

    public final void setTargetActivity(Class<?> activityClass) {
        this.targetActivityClass = activityClass;
        this.activityClass = activityClass;
    }

    @Override
    public void onResume(Activity activity) {
        if (targetActivityClass != null) {
            activityClass = targetActivityClass;
        }
        super.onResume(activity);
    }

    @Override
    public void onActivate(Activity activity) {
        super.onActivate(activity);
        onEnter(activity);
        execute(activity);
        onActivityStarted(activity);
        if (autoAdvance) {
            complete();
        }
    }

    @Override
    public void onDeactivate(Activity activity) {
        super.onDeactivate(activity);
        onActivityStopped(activity);
    }

    /** The step's activity was entered. */
    public void onEnter(Activity activity) {
    }

    /** The step's activity was entered; runs after onEnter. */
    public void execute(Activity activity) {
    }

    /** The step's activity was entered; runs after execute. */
    protected void onActivityStarted(Activity activity) {
    }

    /** The step's activity was left. */
    protected void onActivityStopped(Activity activity) {
    }

    /** Whether the object on the map is one the player is meant to tap in this step. */
    public boolean isTarget(MapObject object) {
        return false;
    }

    /** A tutorial loot drop was tapped; true when the step handled it. */
    public boolean onLootPicked(MapLootItem loot) {
        return false;
    }

    @Override
    public boolean isPending(MapLootItem currentMapLoot) {
        return isTarget(currentMapLoot);
    }

    @Override
    public boolean isBlocked(MapLootItem currentMapLoot) {
        Object loot = currentMapLoot;
        if (loot instanceof MapLootItem && isTarget(currentMapLoot)) {
            return onLootPicked((MapLootItem) loot);
        }
        return false;
    }

    /** Reports this step as completed to the tutorial. */
    public void complete() {
        register();
    }

    public void startActivity(Activity activity, Class<?> activityClass) {
        launchActivity(activity, activityClass);
    }

    public void showTip(Activity activity, int textResId, int xOffset) {
        showPopup(activity, textResId, xOffset);
    }

    public void showMessage(Activity activity, int textResId, int xOffset) {
        showPopup(activity, textResId, xOffset);
    }

    public void showSpeechBubble(Activity activity, int textResId, int xOffset) {
        showPopup(activity, textResId, xOffset);
    }

    /** Shows the arrow popup next to the view and keeps it to be dismissed with the step. */
    public void showPopup(ImageTipPopup popup, View view, int arrowSetting, int arrowOffset) {
        setSecondaryPopup(this, popup);
        positionPopup(popup, view, arrowSetting, arrowOffset);
    }

    public void showArrow(ImageTipPopup popup, View view, int arrowSetting, int arrowOffset) {
        showPopup(popup, view, arrowSetting, arrowOffset);
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public String getSectionName() {
        return getName();
    }

    @Override
    public String getStepName() {
        return getSectionName();
    }
}
