/*
 * Base popup for one player building on the map, which shows a live countdown, progress and
 * instant-finish gold price. The constructor calls initViews, then adjust(determineState()), then
 * schedules the dialog as a Runnable. Each tick, run calls updateValues, which reads the
 * mCompletionTimeSecs, mTotalTimeSecs and view fields that adjust filled in, and calls
 * upgradeFinished or constructionFinished once the countdown reaches zero. Server replies to
 * commands sent with this dialog as listener come back through onCommandSuccess and
 * onCommandError. These update the building from the returned "player_building" map, move mState
 * on, and clear the area manager's mUpgradeRequestInProgress flag. Subclasses supply initViews,
 * adjust and shouldUpdateValues, and adjust must set mState.
 */
package com.lorsarix.crimecity.controller.popup;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.controller.HoodController;
import com.lorsarix.crimecity.datamodel.CCGeneratedPlayerBuildingValues;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.dialog.CCNeedMoreGoldDialog;
import com.lorsarix.crimecity.dialog.CCNeedMoreMoneyDialog;
import com.lorsarix.crimecity.dialog.DialogView;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.CCPlayerAreaManager;
import com.lorsarix.crimecity.ui.ErrorAlert;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import jp.talveren.modernwar.R;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Base for building popups. Until it is dismissed, it re-runs updateValues once a second on the UI
 * thread to refresh the countdown, progress bar and gold cost. mState holds PASSIVE, UPGRADING,
 * CONSTRUCTING or BLOCKED, and the subclass's adjust decides which views match each state.
 */
public abstract class AbstractBuildingDialog extends HoodDialog implements Runnable, View.OnClickListener, CommandProtocol {
    /**
     * State codes kept in mState; determineState yields only PASSIVE, UPGRADING or CONSTRUCTING,
     * and BLOCKED reaches adjust only from upgradeFinished at top rank.
     */
    protected static final int PASSIVE = 0;
    protected static final int UPGRADING = 1;
    protected static final int CONSTRUCTING = 2;
    protected static final int BLOCKED = 3;
    /**
     * Per-tick inputs read by updateValues, goldCost and the money checks; they are reassigned by
     * the subclass's adjust and by the finish methods.
     */
    protected volatile CCGeneratedPlayerBuildingValues mBuildingValues;
    protected final CCMapPlayerBuilding mBuilding;
    protected volatile TextView mCompletesInText;
    protected volatile ProgressBar mProgressBar;
    /**
     * Absolute finish time in seconds, compared against Game.time().inSeconds() rather than
     * counted down.
     */
    protected volatile long mCompletionTimeSecs;
    /**
     * Length of the whole job in seconds, used both as the progress bar maximum and as the divisor
     * in goldCost.
     */
    protected volatile int mTotalTimeSecs;
    protected volatile TextView mGoldCostText;
    protected volatile int mState;
    /**
     * Mirrors the flag passed to setCancelable so onBackPressed can honour it.
     */
    private boolean mCancelable = true;
    protected final MapViewActivity mActivity;
    protected HoodController mController;

    /**
     * The building is cast to CCMapPlayerBuilding, so any other map object fails here. initViews
     * must come before adjust, which styles and reads views, and scheduling comes last so the
     * first tick sees filled fields.
     */
    protected AbstractBuildingDialog(int layoutId, CCMapObject building, HoodController controller, MapViewActivity activity,
            DialogView.Flag... flags) {
        super(layoutId, activity, flags);
        mBuilding = (CCMapPlayerBuilding) building;
        mActivity = activity;
        mController = controller;
        mBuildingValues = ((CCMapPlayerBuilding) building).mPlayerBuilding.mGeneratedPlayerBuildingValues;
        initViews();
        adjust(determineState());
        Game.scheduler().repeatInUI(this, 1L, TimeUnit.SECONDS);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        mCancelable = flag;
    }

    @Override
    public void onBackPressed() {
        // Back goes through dismissAndUnselect so the map selection is cleared too; when not
        // cancelable the key is ignored.
        if (mCancelable) {
            dismissAndUnselect();
        }
    }

    protected abstract void initViews();

    protected abstract void adjust(int state);

    protected abstract boolean shouldUpdateValues();

    protected int determineState() {
        // Construction wins over upgrading when both report true.
        return mBuilding.mPlayerBuilding.isConstructing() ? CONSTRUCTING : mBuilding.mPlayerBuilding.isUpgrading() ? UPGRADING : PASSIVE;
    }

    protected boolean isBlocked() {
        // Equal ranks mean the building has reached its type's maximum and cannot be upgraded
        // further.
        return mBuilding.mPlayerBuilding.mUpgradeRank == mBuilding.mBuilding.mMaxUpgradeRank;
    }

    @Override
    public void onCommandError(CCCommandResponse response, String errorMessage, String title) {
        // Close the wait dialog so its not left open when displaying the error alert.
        WaitDialog.close();
        // An empty message falls back to the generic server error string, which is how
        // onCommandSuccess reports an unreadable building.
        if (!"".equals(errorMessage)) {
            ErrorAlert.displayGenericError(errorMessage, mActivity);
        } else {
            ErrorAlert.displayGenericError(mActivity.getString(R.string.generic_server_error), mActivity);
        }
        // Clearing the flag lets another upgrade request be sent.
        CCMapCity.getInstance().mPlayerAreaMgr.mUpgradeRequestInProgress = false;
    }

    public void dismissAndUnselect() {
        // Clears both the building's highlight and the controller's selection before closing, so
        // the controller holds no stale building.
        mBuilding.unselect();
        mController.mSelected = null;
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the once-a-second refresh that the constructor scheduled.
        Game.scheduler().cancel(this);
    }

    @Override
    public void onCommandSuccess(CCCommandResponse response) {
        // What a success means depends on mState when the reply arrives: in PASSIVE an upgrade was
        // accepted, and in UPGRADING or CONSTRUCTING an instant finish was accepted.
        boolean success = (Boolean) response.getField("success");
        if (success) {
            CCPlayerBuilding playerBuilding = extractPlayerBuilding(response);
            // A reply without a readable building is handled as an error, with an empty message so
            // the generic text is shown.
            if (playerBuilding == null) {
                onCommandError(response, "", null);
                return;
            }
            CCPlayerAreaManager pm = CCMapCity.getInstance().mPlayerAreaMgr;
            // The local building is updated first so the finish methods and adjust read the new
            // rank and values.
            mBuilding.mPlayerBuilding.updateWith(playerBuilding);
            if (mState == PASSIVE) {
                mState = UPGRADING;
                adjust(UPGRADING);
                pm.mUpgradeRequestInProgress = false;
                pm.onPlayerBuildingUpgradeStarted(mBuilding);
            } else if (mState == UPGRADING) {
                upgradeFinished();
            } else if (mState == CONSTRUCTING) {
                constructionFinished();
            }
            // Recomputed after any accepted change so the next timed building event reflects it.
            pm.calculateNextBuildingEvent();
            WaitDialog.close();
        } else {
            // A refused command only closes the wait dialog and frees the request flag; no alert
            // is shown.
            WaitDialog.close();
            CCMapCity.getInstance().mPlayerAreaMgr.mUpgradeRequestInProgress = false;
        }
    }

    @Override
    public void run() {
        updateValues();
    }

    /**
     * Reached both from a tick at zero and from an instant-upgrade reply. It reloads values from
     * the updated building, picks BLOCKED at max rank or PASSIVE otherwise, then closes the
     * dialog.
     */
    protected void upgradeFinished() {
        CCPlayerAreaManager mgr = CCMapCity.getInstance().mPlayerAreaMgr;
        mgr.onUpgradeCompleted(mBuilding);
        mBuildingValues = mBuilding.mPlayerBuilding.mGeneratedPlayerBuildingValues;
        if (mBuilding.mPlayerBuilding.mUpgradeRank == mBuilding.mBuilding.mMaxUpgradeRank) {
            adjust(BLOCKED);
        } else {
            adjust(PASSIVE);
        }

        dismissAndUnselect();
    }

    /**
     * Same flow as upgradeFinished but always returns to PASSIVE, since a new building is never at
     * max rank here.
     */
    protected void constructionFinished() {
        CCPlayerAreaManager mgr = CCMapCity.getInstance().mPlayerAreaMgr;
        mgr.onConstructionCompleted(mBuilding);
        mBuildingValues = mBuilding.mPlayerBuilding.mGeneratedPlayerBuildingValues;
        adjust(PASSIVE);
        dismissAndUnselect();
    }

    public boolean isConstructing() {
        return mState == CONSTRUCTING;
    }

    /**
     * Example: completion at 1000, now 940, total 300 gives completesIn 60, progress 240 and text
     * 0:01:00. The clamp at 0 keeps progress from passing the total once time runs out.
     */
    protected void updateValues() {
        if (shouldUpdateValues()) {
            final long now = Game.time().inSeconds();
            final int completesIn = (int) Math.max(mCompletionTimeSecs - now, 0);
            setCompletesInText(completesIn);
            final ProgressBar pbar = mProgressBar;//avoid NPE later if the dialog gets closed mid function
            if (pbar != null) {
                pbar.setProgress(mTotalTimeSecs - completesIn);
            }
            setGoldCost();

            // A zero countdown in PASSIVE changes nothing; in the other states the finish method
            // dismisses, which stops further ticks.
            if (completesIn == 0) {
                if (mState == UPGRADING) {
                    upgradeFinished();
                } else if (mState == CONSTRUCTING) {
                    constructionFinished();
                }
            }
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds without wrapping hours: 3725 shows 1:02:05
     * and 90000 shows 25:00:00.
     */
    protected void setCompletesInText(int completesInSecs) {
        TextView completesInText = mCompletesInText;
        if (completesInText != null) {
            int hours;
            int minutes;
            int seconds;
            if (completesInSecs == 0) {
                seconds = minutes = hours = 0;
            } else {
                hours = completesInSecs / 3600;
                completesInSecs -= hours * 3600;
                minutes = completesInSecs / 60;
                completesInSecs -= minutes * 60;
                seconds = completesInSecs;
            }

            completesInText.setText(String.format("%d:%02d:%02d", hours, minutes, seconds));
        }
    }

    protected int goldCost() {
        // The instant-upgrade price is used only while UPGRADING; every other state uses the
        // instant-construction price.
        final int gold = mState == UPGRADING ? mBuildingValues.mInstantUpgradeGoldCost
                : mBuildingValues.mInstantConstructionGoldCost;

        // The fraction of the job still left, computed from the clock rather than from
        // completesIn, so it is not clamped at zero.
        float percentOfBuildingRemaining = (float) (mCompletionTimeSecs - Game.time().inSeconds()) / mTotalTimeSecs;

        // Rounded up with a floor of 1. Example: price 20 with 150 of 600 seconds left gives 5;
        // with 1 second left 0.033 rounds up to 1; past completion the negative result also
        // becomes 1.
        return Math.max(1, (int) Math.ceil(gold * percentOfBuildingRemaining));
    }

    protected void setGoldCost() {
        TextView goldCost = mGoldCostText;//avoid NPE if we try to update gold cost in the middle of closing the dialog
        // Nothing is written until adjust has bound a gold text view.
        if (goldCost != null) {
            mGoldCostText.setText("" + goldCost());
        }
    }

    protected boolean checkEnoughMoney() {
        // Checks only the upgrade money cost; on a shortfall it opens the need-more-money dialog
        // with the cost and the current balance, and returns false.
        final long moneyCost = mBuildingValues.getUpgradeMoneyCost();
        final CCActivePlayer aplayer = CCGameInformation.getInstance().mActivePlayer;
        boolean passed = true;
        if (aplayer.getMoney() < moneyCost) {
            // more money!!
            passed = false;
            new CCNeedMoreMoneyDialog(mActivity, moneyCost, aplayer.getMoney()).show();
        }

        return passed;
    }

    /**
     * @return true if the player has enough gold for the buy. Otherwise false, and displays dialog.
     */
    protected boolean checkEnoughGold() {
        // The gold price is taken at click time, so it matches the countdown at that moment.
        final int goldCost = goldCost();
        final CCActivePlayer aplayer = CCGameInformation.getInstance().mActivePlayer;
        boolean passed = true;
        if (aplayer.getGold() < goldCost) {
            // more Gold!!
            passed = false;
            new CCNeedMoreGoldDialog(mActivity, goldCost, aplayer.mGold).show();
        }

        return passed;
    }

    @SuppressWarnings("unchecked")
    private CCPlayerBuilding extractPlayerBuilding(CCCommandResponse response) {
        CCPlayerBuilding building = null;
        try {
            final ObjectMapper mapper = CrimeCityApplication.getObjectMapper();
            building = (CCPlayerBuilding) mapper.readValue(
                    mapper.writeValueAsBytes(((HashMap<String, Object>) response.mReturnValue).get("player_building"))
                    ,
                    CCPlayerBuilding.class);
        } catch (Exception ignore) {
        }
        return building;
    }

}
