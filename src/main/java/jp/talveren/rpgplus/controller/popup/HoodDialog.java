/*
 * Dialog base that disables and dims the map activity's views while it is shown, unless the
 * tutorial is progressing, and restores them on dismiss. Each constructor hands its arguments to a
 * matching DialogView constructor and keeps the activity.
 */
package jp.talveren.rpgplus.controller.popup;

import android.app.Activity;

import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.game.dialog.DialogView.Flag;

/**
 * Provides common handling for when a dialog pops up.
 */
public class HoodDialog extends DialogView {
    // The activity to dim when the dialog pops up.
    protected final MapViewActivity mActivity;

    public HoodDialog(int layout, int dialogType, MapViewActivity activity, Flag... params) {
        super(layout, dialogType, activity, params);
        mActivity = activity;
    }

    protected HoodDialog(int layout, Activity dialogType, MapViewActivity activity, Flag... params) {
        super(layout, dialogType, params);
        mActivity = activity;
    }

    public HoodDialog(int layout, int style, Activity dialogType, MapViewActivity activity, Flag... params) {
        super(layout, style, dialogType, params);
        mActivity = activity;
    }

    public HoodDialog(int layout, MapViewActivity activity, Flag... params) {
        super(layout, activity, params);
        mActivity = activity;
    }

    @Override
    public void show() {
        // Skipped when no activity was given or while the tutorial is progressing; the same check
        // in dismiss keeps the enable and dim calls paired.
        if(mActivity != null && !Tutorial.getInstance().isProgressing()){
            mActivity.enableAllViews(false);
            mActivity.showDim(true);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(mActivity != null && !Tutorial.getInstance().isProgressing()){
            mActivity.enableAllViews(true);
            mActivity.showDim(false);
        }

        // A subclass that also implements Runnable is cancelled on Game.scheduler() at dismissal,
        // so any pending run of it is dropped.
        if(this instanceof Runnable)
            Game.scheduler().cancel((Runnable)this);
    }
}
