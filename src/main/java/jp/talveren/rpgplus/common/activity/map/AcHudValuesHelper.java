/*
 * Animates the six HUD counters of the alliance city map, the metascore and five resources, toward
 * the values in GameDataManager.allianceCityInfo, and shows active temporary boosts on a bonus
 * button. run reposts itself on the map activity's handler. It ticks every 10 ms while any counter
 * moves and every 1000 ms otherwise. Per-slot target, step and displayed arrays share their index
 * with valueViews. Boost icons come from background tasks that receive this helper, and the static
 * accessors expose its fields to them.
 */
package jp.talveren.rpgplus.common.activity.map;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.AcGuildTemporaryBoostActive;
import jp.talveren.rpgplus.common.model.json.AllianceCityInfo;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

import unnamed.BoostRewardTask;
import unnamed.CommonUtils;
import unnamed.FormatUtils;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.HudBoostTask;
import unnamed.HudUpdateRunnable;
import unnamed.HudValuesCreatedListener;
import unnamed.LoadBoostIconsTask;
import unnamed.MapAdapter;
import unnamed.ResourceIds;
import unnamed.SpeedUpTimer;

public class AcHudValuesHelper implements Runnable {

    public static final String TAG = AcHudValuesHelper.class.getSimpleName();
    public static final int UPDATE_RATE = 25; // how many steps to reach the target value
    public static final float AC_HUD_UPDATE_SLOW_TIME_MILLIS = 1000;
    public static final float AC_HUD_UPDATE_FAST_TIME_MILLIS = 10;
    public static final long AC_HUD_SWITCH_BOOSTS_DURATION_TIME_MILLIS = 2 * 1000; // 2 seconds
    /**
     * refreshBoostDisplay starts loadBoostIcons only when tryLock on this lock succeeds.
     */
    public final Lock updateLock = new ReentrantLock();
    public final TextView[] valueViews = new TextView[6]; // one for metascore, five
                                                          // for the resources
    public final long[] targetValues = new long[6]; // target values, i.e. what the
                                                    // view is approaching
    public final long[] stepValues = new long[6]; // steps towards the target
                                                  // values
    public final long[] displayedValues = new long[6]; // current displayed values

    /**
     * Id of the boost whose icon bonusButton shows; -1 means none has been shown yet.
     */
    public int currentBoostId = -1;

    public MapAdapter loader;
    public final MapViewActivity mapActivity;
    public final RPGPlusAsyncImageView bonusButton;

    /**
     * Position in temporaryBoostActives last chosen by showNextBoost; it wraps modulo the list
     * size.
     */
    public int boostIndex = 0;

    public HashMap<Integer, String> boostIconUrls = new HashMap<Integer, String>();

    public Runnable updateTask = new HudUpdateRunnable(this);

    public AcHudValuesHelper(MapViewActivity mapActivity) {
        this.mapActivity = mapActivity;
        this.bonusButton = (RPGPlusAsyncImageView) mapActivity.findViewById(ResourceIds.getId("ac_bonus_button"));

        // getting all the values text views
        for (int i = 0; i < 6; i++) {
            // Index 0 takes the metascore view and indices 1 to 5 the resource views, matching the
            // order of newValues in updateDisplayedValues.
            valueViews[i] = (TextView) mapActivity.findViewById(ResourceIds.getId(
                (i == 0 ? "ac_metascore_quantity" : CommonUtils.concatInt("ac_resource_quantity", i))));
        }
        // valueViews must be filled before updateDisplayedValues runs, because it parses their
        // current text as the starting point.
        refreshBoostDisplay();
        updateDisplayedValues();
    }

    /**
     * Returns the id it stored, so a caller can set and use it in one expression.
     */
    public static int setCurrentBoostId(AcHudValuesHelper helper, int boostId) {
        helper.currentBoostId = boostId;
        return boostId;
    }

    public static Runnable getUpdateTask(AcHudValuesHelper helper) {
        return helper.updateTask;
    }

    public static MapViewActivity getMapActivity(AcHudValuesHelper helper) {
        return helper.mapActivity;
    }

    public static RPGPlusAsyncImageView getBonusButton(AcHudValuesHelper helper) {
        return helper.bonusButton;
    }

    public static HashMap getBoostIconUrls(AcHudValuesHelper helper) {
        return helper.boostIconUrls;
    }

    public static MapAdapter getLoader(AcHudValuesHelper helper) {
        return helper.loader;
    }

    public static Lock getUpdateLock(AcHudValuesHelper helper) {
        return helper.updateLock;
    }

    @Override
    public void run() {
        // With 25 steps per change, a running animation takes roughly 250 ms of ticks, while idle
        // polling looks for new data once a second.
        long delay = (long) AC_HUD_UPDATE_SLOW_TIME_MILLIS;

        final boolean anyValueChanged = updateDisplayedValues();
        if (anyValueChanged) {
            delay = (long) AC_HUD_UPDATE_FAST_TIME_MILLIS;
        }

        for (TextView valueView : valueViews)
            valueView.postInvalidate();

        // Each pass reposts itself, so once started the loop keeps running and rereads
        // GameDataManager on every tick.
        mapActivity.getHandler().postDelayed(this, delay);
    }

    public void setValuesEnabled(boolean val) {
        for (TextView valueView : valueViews) {
            valueView.setEnabled(val);
        }
    }

    /**
     * Call only on the ui thread!
     *
     * @return true if at least one of the values is changed
     */
    public final boolean updateDisplayedValues() {
        AllianceCityInfo allianceCityInfo = GameDataManager.INSTANCE.allianceCityInfo;
        final long[] newValues = new long[]{allianceCityInfo.metascore, allianceCityInfo.acResources.ac_resource1,
                allianceCityInfo.acResources.ac_resource2, allianceCityInfo.acResources.ac_resource3,
                allianceCityInfo.acResources.ac_resource4, allianceCityInfo.acResources.ac_resource5};

        boolean anyValueChanged = false;
        for (int i = 0; i < 6; i++) {

            if (targetValues[i] != newValues[i]) { // value changed
                targetValues[i] = newValues[i];
                // A new target restarts from the number now on screen, parsed back from the view
                // text, so a change mid-animation continues without a jump.
                displayedValues[i] = FormatUtils.parseNumber(valueViews[i].getText().toString());
                // Integer division: a gap below 25 gives 0, so the step is forced to 1 or -1. From
                // 100 to 110 the step is 1 over 10 ticks; from 100 to 600 it is 20 over 25 ticks.
                stepValues[i] = (targetValues[i] - displayedValues[i]) / UPDATE_RATE;
                if (stepValues[i] == 0) {
                    stepValues[i] = (targetValues[i] > displayedValues[i]) ? 1 : -1;
                }
            }

            if (displayedValues[i] != targetValues[i]) {
                long newValue = displayedValues[i] + stepValues[i];

                // Clamps when the step does not divide the gap: from 100 to 163 the step is 2,
                // tick 31 shows 162, and tick 32 would give 164 but shows 163.
                if (stepValues[i] > 0 && newValue > targetValues[i]) {
                    newValue = targetValues[i];
                } else if (stepValues[i] < 0 && newValue < targetValues[i]) {
                    newValue = targetValues[i];
                }
                displayedValues[i] = newValue;

                String text = FormatUtils.formatNumber(displayedValues[i]);
                valueViews[i].setText(text);

                anyValueChanged = true;
            } else { // no change
                stepValues[i] = 0;
            }
        }

        return anyValueChanged;
    }

    /**
     * Advances to the next active boost, wrapping around, and changes the icon only when that
     * boost's id differs from the one shown.
     */
    public static void showNextBoost(AcHudValuesHelper helper) {

        if (helper.bonusButton == null)
            return;

        final AllianceCityInfo allianceInfo = GameDataManager.INSTANCE.allianceCityInfo;
        // Reset to the first boost when there are fewer than two boosts to cycle through.
        if (allianceInfo.temporaryBoostActives.size() < 2) {
            // With zero or one boost there is nothing to cycle, so the index resets and the button
            // is left as it is.
            helper.boostIndex = 0;
        } else {
            helper.boostIndex = (helper.boostIndex + 1) % allianceInfo.temporaryBoostActives.size();
            final AcGuildTemporaryBoostActive boost = allianceInfo.temporaryBoostActives.get(helper.boostIndex);

            // update image!
            if (helper.currentBoostId != boost.boostId) {
                if (helper.boostIconUrls.containsKey(boost.boostId)) {
                    final String url = helper.boostIconUrls.get(boost.boostId);
                    helper.bonusButton.loadImage(url);
                    helper.bonusButton.setVisibility(View.VISIBLE);
                    helper.currentBoostId = boost.boostId;
                } else {
                    // The icon of this boost is not cached yet, so load it.
                    new BoostRewardTask(helper, RPGPlusApplication.getDatabaseAgent(), boost.boostId).execute(helper.mapActivity);
                }
            }
        }
    }

    /**
     * Shows the first running boost on the bonus button and reloads the HUD values.
     */
    public void refreshBoostDisplay() {
        AllianceCityInfo allianceInfo = GameDataManager.INSTANCE.allianceCityInfo;
        if (bonusButton != null) {
            AcGuildTemporaryBoostActive activeBoost = null;
            final long currentTime = GameServices.messageCenter.nowMillis();
            // Takes the first boost in list order whose end is still ahead. A boost started at S
            // with durationSeconds 3600 counts while now is before S plus 3,600,000 ms.
            for (AcGuildTemporaryBoostActive boost : allianceInfo.temporaryBoostActives) {
                long startTime = GameServices.messageCenter.parse(boost.startDate).getTime();
                long remaining = startTime + boost.durationSeconds * 1000L
                    - currentTime;
                if (remaining > 0) {
                    activeBoost = boost;
                    break;
                }
            }
            if (activeBoost == null) {
                bonusButton.setVisibility(View.INVISIBLE);
            } else if (currentBoostId != activeBoost.boostId) {
                // A boost that is already shown starts no new load.
                new HudBoostTask(this, RPGPlusApplication.getDatabaseAgent(), activeBoost.boostId).execute(mapActivity);
            }
        }

        // Only start a new load when the update lock is free.
        final AllianceCityInfo fallbackAllianceCityInfo = GameDataManager.INSTANCE.allianceCityInfo;
        // When the lock is held elsewhere, tryLock returns false at once, so this call never
        // blocks and skips the load.
        if (updateLock.tryLock()) {
            loadBoostIcons(fallbackAllianceCityInfo, new HudValuesCreatedListener(this));
        }
    }

    public void loadBoostIcons(final AllianceCityInfo allianceCityInfo, final OnCreatedListener valuesCreatedListener) {
        // Each load gets a fresh empty timer list, passed to the task along with the listener.
        ArrayList<SpeedUpTimer> timers = new ArrayList<SpeedUpTimer>();
        LoadBoostIconsTask task = new LoadBoostIconsTask(this, RPGPlusApplication.getDatabaseAgent(), allianceCityInfo, timers,
            valuesCreatedListener);
        task.execute(this.mapActivity);
    }

    /**
     * Receives the SpeedUpTimer list produced by a load.
     */
    public interface OnCreatedListener {
        public abstract void onCreated(List<SpeedUpTimer> timers);
    }
}
