/*
 * Refreshes the map screen's heads-up display on each pass of run(), reading the player state from
 * GameDataManager.INSTANCE and writing animation state back through static accessors on
 * MapViewActivity. The energy, stamina and experience bars move a few units per pass toward
 * targets held in the activity, so smooth motion depends on the pass being repeated. The pass ends
 * by posting the activity's refresh runnable after 10 ms while any bar still has a nonzero
 * increment, and after 1000 ms otherwise. Besides the bars it updates the level, the sale banner,
 * the World Domination meter, the data-update dialog, tutorial steps and the war-result request,
 * and it posts the two ticker runnables built in the constructor 250 ms after each pass.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.EventSchedule;
import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.media.CCMediaService;

/**
 * Runnable whose run() performs one HUD refresh pass; it keeps only the last seen energy and
 * stamina values, and all bar animation state lives in the activity.
 */
public class HudUpdater implements Runnable {
    public final MapViewActivity activity;

    /**
     * Last energy value seen by the floating-text animation; -1 means not yet seen, and the first
     * pass fills it with the current energy so that no gain is shown for the starting value.
     */
    public long lastEnergy;
    /**
     * Same role as lastEnergy, for stamina.
     */
    public long lastStamina;

    /**
     * Posted on the activity handler 250 ms after each stamina bar update; other classes reach it
     * through getStaminaTicker.
     */
    public final Runnable staminaTicker;
    /**
     * Posted 250 ms after each energy bar update; other classes reach it through getEnergyTicker.
     */
    public final Runnable energyTicker;

    /**
     * Both tickers are built around this instance, and the -1 sentinels let run() seed lastEnergy
     * and lastStamina on its first pass.
     */
    public HudUpdater(MapViewActivity activity) {
        this.activity = activity;
        this.lastEnergy = -1;
        this.lastStamina = -1;
        this.staminaTicker = new MapOverlayToggle(this);
        this.energyTicker = new MapBarVisibilityUpdater(this);
    }

    public static Runnable getEnergyTicker(HudUpdater updater) {
        return updater.energyTicker;
    }

    @Override
    public void run() {
        GameDataManager data = GameDataManager.INSTANCE;

        AllianceArmyModel playerData = data.playerState;

        // The progress percent is truncated to int before being stored, so 42.9 becomes 42.
        MapViewActivity.setProgressPercent(activity, (int) data.getProgressPercent());

        // Float division scaled to a percentage: energy 45 of a maximum of 60 gives 75. A maximum
        // of 0 gives Infinity for positive energy and NaN for zero energy; the clamp below turns
        // Infinity into 100, while NaN passes through Math.min and Math.max and becomes 0 when
        // cast to long.
        double temp = ((float) playerData.getEnergy() / (float) playerData
                .getEbHealthMax()) * 100.0f;

        // Clamped to 0..100, so energy above the maximum still reports a full bar.
        long energyPercent = (long) Math.max(Math.min(temp, 100.0), 0.0);
        MapViewActivity.setEnergyPercent(activity, energyPercent);
        // Seeds the floating-text baseline only once; later passes update lastEnergy in the
        // animation block instead.
        if (lastEnergy == -1) {
            lastEnergy = playerData.getEnergy();
        }

        // Stamina uses getWdHealthMaxTime as its maximum, with the same clamping and
        // divide-by-zero behaviour as energy.
        temp = ((float) playerData.getStamina() / (float) playerData
                .getWdHealthMaxTime()) * 100.0f;

        long staminaPercent = (long) Math.max(Math.min(temp, 100.0), 0.0);
        MapViewActivity.setStaminaPercent(activity, staminaPercent);
        if (lastStamina == -1) {
            lastStamina = playerData.getStamina();
        }
        // set energy number text
        TextView energyText = (TextView) activity.findViewById(R.id.hud_energy_textview);

        // The null check covers layouts without the energy text; the bar block below may replace
        // this text again in the same pass.
        if (energyText != null) {
            energyText.setText(NumberFormatter.format(playerData.getEnergy()) + " ");
        }

        TextView staminaText = (TextView) activity.findViewById(R.id.hud_stamina_textview);

        if (staminaText != null) {
            staminaText.setText(NumberFormatter.format(playerData.getStamina()) + " ");
        }

        { // energy bar
            AllianceArmyModel p = GameDataManager.INSTANCE.playerState;
            TextView energyTextView = (TextView) activity.findViewById(R.id.hud_energy_textview);
            ProgressBar energyBar = (ProgressBar) activity.findViewById(R.id.hud_energy_progressbar);
            // Unlike energyPercent above, this value is not clamped, and it is stored truncated to
            // a whole number in the equal and rising branches.
            float percent = (float) p.getEnergy() / p.getEbHealthMax() * 100.0F;

            // One timestamp from the message center clock is used for all the 5 s and 15 s checks
            // in this block.
            long now = GameServices.messageCenter.nowMillis();
            // Posted on every pass, whichever branch below runs.
            activity.getHandler().postDelayed(energyTicker, 250);

            // The bar is above its target, so it shrinks. The increment is (target - progress) /
            // 100 truncated toward zero, so any gap under 100 yields 0, which is then replaced by
            // -1. For example, progress 80 and target 30 give -0.5, then 0, then -1, so the bar
            // drops one unit per pass. An increment that is already negative is reused rather than
            // recomputed.
            if (energyBar.getProgress() > MapViewActivity.getEnergyTarget(activity)) {

                if (MapViewActivity.getEnergyIncrement(activity) >= 0) {
                    MapViewActivity.setEnergyIncrement(activity, (int) ((MapViewActivity.getEnergyTarget(activity) -energyBar.getProgress()) / 100.0F));
                    if (MapViewActivity.getEnergyIncrement(activity)  == 0) {
                        MapViewActivity.setEnergyIncrement(activity, -1);
                    }
                }

                energyBar.incrementProgressBy(MapViewActivity.getEnergyIncrement(activity));

                // While the bar moves, the text shows the energy that the bar position stands for,
                // not the real value: progress 50 with a maximum of 60 shows 30.
                long aProgress = energyBar.getProgress();
                long aEnergy = (aProgress * p.getEbHealthMax()) / 100;

                energyTextView.setText(NumberFormatter.format(aEnergy));
            } else if (energyBar.getProgress() == MapViewActivity.getEnergyTarget(activity)) {

                // The bar has reached its target. A zero increment marks the bar idle, which lets
                // the slow 1000 ms refresh at the end of run() apply.
                MapViewActivity.setEnergyIncrement(activity, 0);
                MapViewActivity.setEnergyPercent(activity, (long) (int) percent);
                // When the target is 100, the text switching and the timer below are skipped;
                // otherwise the text changes on 5 s and 15 s clocks.
                if (MapViewActivity.getEnergyTarget(activity) != 100) {
                    // switch display from percentage to energy count every 5 seconds
                    if (now - MapViewActivity.getEnergyLastChange(activity) > 5 * 1000) {
                        // While isEnergyPulsing is true the count is not written; the flag and the
                        // change time are reset either way.
                        if (!MapViewActivity.isEnergyPulsing(activity)) {
                            energyTextView.setText(NumberFormatter.format(p.getEnergy()));
                            MapViewActivity.setEnergyPulse(activity,false);
                        }
                        //don't allow pulsing to occur badly
                        MapViewActivity.setEnergyFlag(activity,false);
                        MapViewActivity.setEnergyLastChange(activity, now);
                    }

                    // pulse every 15 seconds
                    else if (now - MapViewActivity.getEnergyLastPulse(activity) >= 15 * 1000) {
                        // Reached only when the 5 s switch did not fire. Pulse and flag are set
                        // together, and the pulse time is restamped so the next pulse waits
                        // another 15 s.
                        MapViewActivity.setEnergyPulse(activity, true);
                        MapViewActivity.setEnergyFlag(activity,true);
                        MapViewActivity.setEnergyLastPulse(activity,now);

                    }

                    // display the timer remaining for the regeneration
                    if (MapViewActivity.isEnergyTimerVisible(activity)) {
                        Date currentTime = new Date(GameServices.messageCenter.nowMillis());
                        // Unlike the stamina branch, lastVipCheck is read without a null check,
                        // so it must be set before the energy timer is visible.
                        double startTime = p.lastVipCheck.getTime();
                        // Negative elapsed time, as from a start time in the future, is clamped to
                        // 0.
                        double timePassed = Math.max(0, currentTime.getTime() - startTime);
                        // The base interval comes from a count of seconds in the shared game
                        // properties, scaled to milliseconds.
                        double energyRegenRate = GameDataManager.INSTANCE.sharedGameProperty.mEnergyRegenerationTimeSecs * 1000.0;// in milliseconds
                        CharacterClassBuff buff = p.getEnergyRegenerationBuff();
                        if (buff != null) {
                            // The buff shortens the interval: floor(rate - rate*mult + add), in
                            // milliseconds as in getEnergy. For example, 300000 ms with mult 0.1
                            // and add 0 gives 270000 ms.
                            energyRegenRate = Math.floor(energyRegenRate - (energyRegenRate * buff.mMultiplicative) + buff.mAdditive);
                        }
                        // timePassedMod is the start of the current interval, so finalTime works
                        // out to the rate minus the time already spent in it. With a 300000 ms
                        // rate and 420000 ms elapsed, the mod is 300000 and |420000 - 300000 -
                        // 300000| = 180000 ms, shown as 3:00.
                        double timePassedMod = Math.floor(timePassed / energyRegenRate) * energyRegenRate;
                        double finalTime = Math.abs(timePassed - energyRegenRate - timePassedMod);
                        // Whole seconds are split into m:ss; 65 s gives minutes 1 and seconds 5,
                        // printed as 1:05 because of the zero padding below.
                        int seconds = (int) (finalTime / 1000);
                        int minutes = seconds / 60;
                        if (minutes > 0)
                            seconds -= minutes * 60;
                        if (seconds < 10)
                            energyTextView.setText(minutes + ":0" + seconds);
                        else
                            energyTextView.setText(minutes + ":" + seconds);
                    }
                }
                // do the refresh of the data -> update the bar
                MapViewActivity.setEnergyRefresh(activity, true);

            } else {


                // The bar is below its target and rising. Restamping both clocks means the 5 s
                // text switch and the 15 s pulse are counted from the moment the bar stops rising.
                MapViewActivity.setEnergyLastChange(activity, now);
                MapViewActivity.setEnergyLastPulse(activity, now);
                MapViewActivity.setEnergyPercent(activity, (long) (int) percent);

                // Ceil makes the upward step at least 1 for any positive gap: progress 30 toward
                // target 80 gives ceil(0.5) = 1. An increment that is already positive is kept.
                if (MapViewActivity.getEnergyIncrement(activity) <= 0) {
                    MapViewActivity.setEnergyIncrement(activity, (int) Math.ceil((MapViewActivity
                            .getEnergyTarget(activity) - energyBar.getProgress()) / 100.0F));

                    if (MapViewActivity.getEnergyIncrement(activity) == 0) {
                        MapViewActivity.setEnergyIncrement(activity, 1);
                    }

                }

                energyBar.incrementProgressBy(MapViewActivity.getEnergyIncrement(activity));

                if (energyTextView != null) {
                    long aProgress = energyBar.getProgress();
                    long aEnergy = (aProgress * p.getEbHealthMax()) / 100;

                    energyTextView.setText(NumberFormatter.format(aEnergy));
                }
            }
            energyTextView.setText(energyTextView.getText() + " ");
            // Floating text fires only when the animation flag is on and energy has changed since
            // the last value this block recorded.
            if(MapViewActivity.isEnergyAnimationActive(activity)
                    && this.lastEnergy != p.getEnergy()) {

                // Horizontal origin of the floating text: the left edge of the energy layout plus
                // a 20dp inset, then the target's share of the bar width less 4dp. With one pixel
                // per dp, a 204-pixel bar with max 100 and target 50 gives an offset of 20 + 200 /
                // 100 * 50 = 120 from the layout's left edge.
                int startX = activity.findViewById(R.id.hud_energy_relativelayout).getLeft()
                        + (int) activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_20dp);
                startX += (int)(((float)(energyBar.getWidth() - (int)activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_4dp)) / (float)energyBar.getMax())*MapViewActivity.getEnergyTarget(activity));

                // lastEnergy is updated on drops too, but only gains draw the opaque green text,
                // so a drop followed by a regain shows only the regained amount.
                long energyDifference = p.getEnergy() - this.lastEnergy;
                this.lastEnergy = p.getEnergy();
                if(energyDifference > 0) {
                    int color = 0xFF00FF00;
                    PlaybackStateCompatApi21.showChange(activity.floatingTexts, energyDifference, color, startX, 11);
                }

                // Clears the refresh flag that the at-target branch sets.
                MapViewActivity.setEnergyRefresh(activity, false);
            }
        }

        { // stamina bar
            // Repeats the energy logic with getWdHealthMaxTime as the maximum and its own set of
            // MapViewActivity fields; the energy notes apply except where stated.
            AllianceArmyModel p = GameDataManager.INSTANCE.playerState;
            TextView staminaTextView = (TextView) activity.findViewById(R.id.hud_stamina_textview);
            ProgressBar staminaBar = (ProgressBar) activity.findViewById(R.id.hud_stamina_progressbar);
            float percent = (float) p.getStamina() / p.getWdHealthMaxTime() * 100.0F;

            long now = GameServices.messageCenter.nowMillis();
            activity.getHandler().postDelayed(staminaTicker, 250);

            if (staminaBar.getProgress() > MapViewActivity.getStaminaTarget(activity)) {

                if (MapViewActivity.getStaminaIncrement(activity) >= 0) {
                    MapViewActivity.setStaminaIncrement(activity, (int) ((MapViewActivity.getStaminaTarget(activity) -staminaBar.getProgress()) / 100.0F));
                    if (MapViewActivity.getStaminaIncrement(activity)  == 0) {
                        MapViewActivity.setStaminaIncrement(activity, -1);
                    }
                }

                staminaBar.incrementProgressBy(MapViewActivity.getStaminaIncrement(activity));

                long aProgress = staminaBar.getProgress();
                long aStamina = (aProgress * p.getWdHealthMaxTime()) / 100;

                staminaTextView.setText(NumberFormatter.format(aStamina));
            } else if (staminaBar.getProgress() == MapViewActivity.getStaminaTarget(activity)) {

                MapViewActivity.setStaminaPercent(activity, (long) (int) percent);

                MapViewActivity.setStaminaIncrement(activity, 0);
                if (MapViewActivity.getStaminaTarget(activity) != 100) {
                    // switch display from percentage to stamina count every 5 seconds
                    if (now - MapViewActivity.getStaminaLastChange(activity) > 5 * 1000) {
                        // Where energy checks isEnergyPulsing, stamina checks isStaminaTextLocked,
                        // and the pulse is cleared here when the count is shown.
                        if (!MapViewActivity.isStaminaTextLocked(activity))
                        {
                            staminaTextView.setText(NumberFormatter.format(p.getStamina()));
                            MapViewActivity.setStaminaPulse(activity, false);
                        }
                        //don't allow pulsing to occur badly
                        MapViewActivity.setStaminaFlag(activity,false);
                        MapViewActivity.setStaminaLastChange(activity, now);
                    }

                    // pulse every 15 seconds
                    else if (now - MapViewActivity.getStaminaLastPulse(activity) >= 15 * 1000) {
                        MapViewActivity.setStaminaPulse(activity, true);
                        MapViewActivity.setStaminaFlag(activity,true);
                        MapViewActivity.setStaminaLastPulse(activity,now);


                    }

                    // display the timer remaining for the regeneration
                    if (MapViewActivity.isStaminaTimerVisible(activity)) {
                        Date currentTime = new Date(GameServices.messageCenter.nowMillis());
                        // A missing start time is set to now, so the first timer shows a full
                        // interval: elapsed 0 gives |0 - rate - 0| = rate, shown as 5:00 for a
                        // 300000 ms rate.
                        if(p.vipStartTime == null)
                            p.vipStartTime = currentTime;
                        double startTime = p.vipStartTime.getTime();
                        double timePassed = Math.max(0, currentTime.getTime() - startTime);
                        double staminaRegenRate = GameDataManager.INSTANCE.sharedGameProperty.mStaminaRegenerationTimeSecs * 1000.0;// in milliseconds
                        CharacterClassBuff buff = p.getStaminaRegenerationBuff();
                        if (buff != null) {
                            // Same buff formula as for energy: floor(rate - rate * mult + add), in
                            // milliseconds.
                            staminaRegenRate = Math.floor(staminaRegenRate - (staminaRegenRate * buff.mMultiplicative) + buff.mAdditive);
                        }
                        double timePassedMod = Math.floor(timePassed / staminaRegenRate) * staminaRegenRate;
                        double finalTime = Math.abs(timePassed - staminaRegenRate - timePassedMod);
                        int seconds = (int) (finalTime / 1000);
                        int minutes = seconds / 60;
                        if (minutes > 0)
                            seconds -= minutes * 60;
                        if (seconds < 10)
                            staminaTextView.setText(minutes + ":0" + seconds);
                        else
                            staminaTextView.setText(minutes + ":" + seconds);
                    }
                }
                // do the refresh of the data -> update the bar
                MapViewActivity.setStaminaRefresh(activity,true);

            } else {


                MapViewActivity.setStaminaLastChange(activity, now);
                MapViewActivity.setStaminaLastPulse(activity, now);
                MapViewActivity.setStaminaPercent(activity, (long) (int) percent);

                if (MapViewActivity.getStaminaIncrement(activity) <= 0) {
                    // Unlike the energy branch, the upward step is truncated rather than rounded
                    // up. Gaps under 100 give 0, which the check below turns into 1, and a gap of
                    // 150 gives 1 here where energy would give 2.
                    MapViewActivity.setStaminaIncrement(activity,
                            (int) ((MapViewActivity.getStaminaTarget(activity) -staminaBar.getProgress()) / 100.0F));

                    if (MapViewActivity.getStaminaIncrement(activity) == 0) {
                        MapViewActivity.setStaminaIncrement(activity , 1);
                    }

                }

                staminaBar.incrementProgressBy(MapViewActivity.getStaminaIncrement(activity));

                if (staminaTextView != null) {
                    long aProgress = staminaBar.getProgress();
                    long aStamina = (aProgress * p.getWdHealthMaxTime()) / 100;

                    staminaTextView.setText(NumberFormatter.format(aStamina));
                }
            }
            staminaTextView.setText(staminaTextView.getText() + " ");
            if(MapViewActivity.isStaminaAnimationActive(activity)
                    && this.lastStamina != p.getStamina()) {

                int startX = activity.findViewById(R.id.hud_stamina_relativelayout).getLeft()
                        + (int) activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_20dp);
                startX += (int)(((float)(staminaBar.getWidth() - (int)activity.getResources().getDimension(net.gree.uilib.R.dimen.pixel_4dp)) / (float)staminaBar.getMax())*MapViewActivity.getStaminaTarget(activity));

                long staminaDifference = p.getStamina() - this.lastStamina;
                this.lastStamina = p.getStamina();
                if(staminaDifference > 0) {
                    int color = 0xFF00FF00;
                    PlaybackStateCompatApi21.showChange(activity.floatingTexts, staminaDifference, color, startX, 11);
                }

                MapViewActivity.setStaminaRefresh(activity, false);
            }
        }

        // Level and XP
        AllianceArmyModel p = GameDataManager.INSTANCE.playerState;
        TextView xpTextView = (TextView) activity.findViewById(R.id.hud_level_experience_textview);

        // The experience bar is below levelProgressMax, so it steps up by at least 1 per pass,
        // using the same truncate-then-force-to-1 rule as stamina.
        if (MapViewActivity.getExperienceBar(activity).getProgress() < MapViewActivity.getLevelProgressMax(activity)) {
            if (MapViewActivity.getExperienceIncrement(activity) <= 0) {
                MapViewActivity.setExperienceIncrement(activity, (int) ((MapViewActivity.getLevelProgressMax(activity) - MapViewActivity
                        .getExperienceBar(activity).getProgress()) / 100.0F));

                if (MapViewActivity.getExperienceIncrement(activity) == 0) {
                    MapViewActivity.setExperienceIncrement(activity,1);
                }
            }
            MapViewActivity.getExperienceBar(activity).incrementProgressBy(MapViewActivity.getExperienceIncrement(activity));

            // The text shows the real experience here; the counter block below then replaces it
            // with the counted value while the two differ.
            xpTextView.setText(NumberFormatter.format(p.getExperience()) + " ");
            xpTextView.invalidate();
        } else if (MapViewActivity.getExperienceBar(activity).getProgress() > MapViewActivity.getLevelProgressMax(activity)) {
            long experience = p.getExperience();
            MapViewActivity.setLevelProgressTarget(activity, (long) GameDataManager.INSTANCE.getProgressPercent());

            if (MapViewActivity.getExperienceIncrement(activity) >= 0) {
                MapViewActivity.setExperienceIncrement(activity, (int) ((MapViewActivity.getLevelProgressMax(activity) - MapViewActivity
                        .getExperienceBar(activity).getProgress()) / 100.0F));

                if (MapViewActivity.getExperienceIncrement(activity) == 0) {
                    MapViewActivity.setExperienceIncrement(activity, -1);
                }
            }
            MapViewActivity.getExperienceBar(activity).incrementProgressBy(MapViewActivity.getExperienceIncrement(activity));
            xpTextView.setText(NumberFormatter.format(experience) + " ");
            xpTextView.invalidate();
        } else {
            // Equal to the maximum: a zero increment lets the slow refresh interval apply.
            MapViewActivity.setExperienceIncrement(activity, 0);
        }

        // count the displayed experience towards the current value
        TextView xpText = (TextView) activity.findViewById(R.id.hud_level_experience_textview);
        AllianceArmyModel xpPlayer = GameDataManager.INSTANCE.playerState;
        if (xpText != null && xpPlayer != null) {
            // Zero is the unset marker, so the counter starts from the real value instead of
            // counting up from nothing; a player with zero experience just re-seeds to zero.
            if (MapViewActivity.getDisplayedExperience(activity) == 0) {
                MapViewActivity.setDisplayedExperience(activity, xpPlayer.getExperience());
            }
            // A new target restarts the count at about 25 passes: from 1000 to 1100 the step is 4.
            // Integer division can make the step 0, as from 1000 to 1010, so it is forced to 1 or
            // -1, which takes 10 passes.
            if (MapViewActivity.getTargetExperience(activity) != xpPlayer.getExperience()) {
                MapViewActivity.setTargetExperience(activity, xpPlayer.getExperience());
                MapViewActivity.setExperienceStep(activity,
                        (MapViewActivity.getTargetExperience(activity) - MapViewActivity.getDisplayedExperience(activity)) / 25);
                if (MapViewActivity.getExperienceStep(activity) == 0) {
                    MapViewActivity.setExperienceStep(activity,
                            MapViewActivity.getTargetExperience(activity) > MapViewActivity.getDisplayedExperience(activity) ? 1 : -1);
                }
            }
            if (MapViewActivity.getDisplayedExperience(activity) != MapViewActivity.getTargetExperience(activity)) {
                long displayed = MapViewActivity.getDisplayedExperience(activity);
                long next = MapViewActivity.getExperienceStep(activity) + displayed;
                // Clamping makes an overshoot in either direction land exactly on the target, so
                // the inequality check above stops further steps.
                if (MapViewActivity.getExperienceStep(activity) > 0 && next > MapViewActivity.getTargetExperience(activity)) {
                    next = MapViewActivity.getTargetExperience(activity);
                } else if (MapViewActivity.getExperienceStep(activity) < 0 && next < MapViewActivity.getTargetExperience(activity)) {
                    next = MapViewActivity.getTargetExperience(activity);
                }
                MapViewActivity.setDisplayedExperience(activity, next);
                xpText.setText(NumberFormatter.format(MapViewActivity.getDisplayedExperience(activity)) + " ");
            }
        }

        // Level

        TextView levelText = (TextView) activity.findViewById(R.id.hud_level_level_textview);

        if (levelText != null) {
            AllianceArmyModel p1 = GameDataManager.INSTANCE.playerState;
            if (p1 != null) {
                // The new level is read from getWdHealthMax and compared with the number currently
                // shown.
                int newLevel = p1.getWdHealthMax();
                String levelStr = levelText.getText().toString().trim();
                // An empty text means no level has been shown yet, so the first pass only fills
                // the text and opens no dialog; the dialog is also skipped while loggedIn is true.
                if (!levelStr.isEmpty() && !GameDataManager.INSTANCE.loggedIn) {
                    int oldLevel = Integer.valueOf(levelStr);
                    if (oldLevel < newLevel) {
                        try {
                            // Only the CongratsLevelUpDialog constructor is called, and any
                            // exception it throws is caught, so the HUD pass continues.
                            CongratsLevelUpDialog levelUp = new CongratsLevelUpDialog(
                                    activity);
                        } catch (Exception e) {
                            new StringBuilder("caught error while trying to show level up dialog:")
                                    .append(e.toString()).toString();
                        }
                    }
                }

                // Writing the new level back means the comparison fires only once per increase.
                levelText.setText(String.valueOf(newLevel));
            }
        }

        // check sale data
        View saleBg = activity.findViewById(R.id.hud_sale_bg);
        TextView saleText = (TextView) activity.findViewById(R.id.hud_sale_text);

        TierPackManagerImpl mTierPackManager = GameDataManager.INSTANCE.tierPackState;

        if (GameDataManager.INSTANCE.isSaleActive()) {
            saleText.setVisibility(View.VISIBLE);
            saleBg.setVisibility(View.VISIBLE);
            SharedGameProperty prop = GameDataManager.INSTANCE.sharedGameProperty;

            // The discount is stored as a whole percent, so 25 becomes 0.25, which the locale's
            // percent format renders as 25% in English locales, giving "25% OFF SALE!".
            float percent = (float) prop.mUserSaleDiscount / 100;
            saleText.setText(NumberFormat.getPercentInstance().format(percent) + " OFF SALE!");
        } else {
            saleText.setVisibility(View.INVISIBLE);
            saleBg.setVisibility(View.INVISIBLE);
        }

        // Display of the lockbox event is handed to the activity on every pass.
        activity.updateLockboxEvent();
        { // update World Domination status meter
            // The meter is updated only through the HUD state's weak activity reference, and only
            // while that activity exists and is not finishing.
            MapViewActivity.HudState hudState = MapViewActivity.getHudState(activity);
            Activity hudActivity = hudState.activityRef.get();
            boolean isActivityInForeground = false;

            if (hudActivity != null) {
                isActivityInForeground = !hudActivity.isFinishing();
            }

            WorldDominationEventDetails wdDetails = GameDataManager.INSTANCE.worldDominationDetails;

            if (isActivityInForeground && wdDetails != null && wdDetails.mEventSchedule != null && !wdDetails.mEventSchedule.isEmpty()) {
                ArrayList<EventSchedule> schedules = wdDetails.mEventSchedule;
                int scheduleCount = schedules.size();
                int finishedCount = 0;
                // Schedules whose end date has already passed count as finished.
                for (int i = 0; i < scheduleCount; ++i) {
                    EventSchedule currentSchedule = schedules.get(i);
                    if (GameServices.messageCenter.nowMillis() > currentSchedule.mEndDate.getTime()) {
                        ++finishedCount;
                    }
                }

                // completion is the fraction of schedules still open. The drawable is
                // progress_bar_2 above .666, progress_bar_3 above .333 and progress_bar_1
                // otherwise. With three schedules, one finished gives about 0.667 and picks
                // progress_bar_2; two finished give about 0.333, which is still just above .333 in
                // float arithmetic, so progress_bar_3 is picked.
                final double completion = 1.0f - ((float) finishedCount / (float) scheduleCount);
                final int progressBarId = completion > .666 ? R.drawable.progress_bar_2 : completion > .333 ? R.drawable.progress_bar_3 : R.drawable.progress_bar_1;
                ProgressBar progressBar = (ProgressBar) hudActivity.findViewById(R.id.world_domination_progressbar);

                // The drawable id is cached in the HUD state, so the drawable is replaced only
                // when the band changes, not on every pass.
                if (progressBarId != hudState.progressDrawableId) {
                    progressBar.setProgressDrawable(hudActivity.getResources().getDrawable(
                            progressBarId));
                    hudState.progressDrawableId = progressBarId;
                }

                // The maximum is the schedule count and the progress is the unfinished count, so
                // the bar empties as schedules end.
                progressBar.setMax(scheduleCount);
                progressBar.setProgress(scheduleCount - finishedCount);

                // The red alert shows only while the most recent battle reports an active war.
                boolean isDominating = wdDetails.mRecentBattle != null && wdDetails.mRecentBattle.IsWarActive();
                View warTextView = hudActivity.findViewById(R.id.world_domination_red_alert);
                warTextView.setVisibility(isDominating ? View.VISIBLE : View.GONE);
            }
        }

        // Forces a redraw of the HUD layout, again only while the referenced activity is alive and
        // not finishing.
        Activity redrawActivity = MapViewActivity.getHudState(activity).activityRef.get();
        if (redrawActivity != null && !redrawActivity.isFinishing()) {
            // force the HUD to be redrawn
            View hudLayout = redrawActivity.findViewById(R.id.hud_linearlayout);
            if (hudLayout != null) {
                hudLayout.invalidate();
            }
        }

        // The refresh runs every 10 ms while any of the three bars still has a nonzero increment;
        // once all are idle it drops to once a second.
        if (MapViewActivity.getEnergyIncrement(activity) == 0 && MapViewActivity.getStaminaIncrement(activity) == 0
                && MapViewActivity.getExperienceIncrement(activity) == 0) {
            activity.getHandler().postDelayed(MapViewActivity.getRefreshRunnable(activity), 1000);
        } else {
            activity.getHandler().postDelayed(MapViewActivity.getRefreshRunnable(activity), 10);
        }

        final String myVersion = RPGPlusApplication.getLocalVersion();

        // When newer data is flagged and the remote version is newer than the local one, a
        // cancelable dialog offers to restart.
        if (MapViewActivity.isDataUpdateNeeded(activity)) {

            if (GameServices.isNewerVersion(RPGPlusApplication.getRemoteVersion(), myVersion)) {
                // The activity's pending-dialog flag is cleared before the dialog is built.
                MapViewActivity.setDataDialogPending(activity, false);

                AlertDialog fatalDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity,
                        R.style.Theme_Translucent_Alert)).create();
                fatalDialog.setTitle(R.string.mapview_dialog_new_data_title);
                fatalDialog.setMessage(activity.getResources().getString(
                        R.string.mapview_dialog_new_data_message));
                fatalDialog.setCancelable(true);
                fatalDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        activity.getResources().getString(R.string.exit_dialog_yes),
                        (dialog, id) -> {
                            // restart the activity
                            AreaSessionManager.instance.shutdown();
                            // The shared media player is stopped if one exists, then the service
                            // from getServiceIntent is stopped, before the activity relaunches
                            // itself.
                            MediaPlayer player = CCMediaService.mediaPlayer;
                            if (player != null) {
                                player.stop();
                            }
                            activity.stopService(MapViewActivity.getServiceIntent(activity));
                            // The relaunch reuses the activity's own intent with
                            // FLAG_ACTIVITY_NO_ANIMATION, and overridePendingTransition(0, 0) is
                            // called around finish() so that neither closing nor reopening
                            // animates.
                            final Intent intent = activity.getIntent();
                            activity.overridePendingTransition(0, 0);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                            activity.startActivity(intent);
                        });
                fatalDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        activity.getResources().getString(R.string.exit_dialog_no),
                        (dialog, whichButton) -> {
                            // Close the dialog
                        });
                // Check to see if the activity is finishing before showing the dialog
                if (!activity.isFinishing()) {
                    fatalDialog.show();
                }

            }
        }
        // While the tutorial has started and a map exists, every pass reports step 16, plus step
        // 17 in a hood area and step 22 while traveling.
        if (TutorialManager.INSTANCE.started && GameHolder.instance.map != null) {
            TutorialManager.INSTANCE.onStepCompleted(16, this);
            if (AreaSessionManager.instance.isHood()) {
                TutorialManager.INSTANCE.onStepCompleted(17, this);
            }

            if (MapViewActivity.sIsTraveling) {
                TutorialManager.INSTANCE.onStepCompleted(22, this);
            }
        }

        WorldDominationEventDetails wdDetails = GameDataManager.INSTANCE.worldDominationDetails;
        // The war-result request depends on a stored preference that defaults to false, and on a
        // finished recent battle with at least one guild.
        boolean shouldShowWarResult = GameServices.getUpdateManager().preferences.getBoolean ("wdShouldShowWarResult",false);

        if(wdDetails != null && wdDetails.mRecentBattle != null && !wdDetails.mRecentBattle.IsWarActive()
                && wdDetails.mRecentBattle.mGuilds != null && !wdDetails.mRecentBattle.mGuilds.isEmpty() && shouldShowWarResult)
        {
            //if the war just ended, grab the results from the server
            ArrayList<Object> callData = new ArrayList<>();

            HashMap<String, Object> args = new HashMap<>();
            // The war id comes from the first guild's war; the same map is both added to callData
            // and serialized to JSON.
            args.put("gvg_war_id", wdDetails.mRecentBattle.mGuilds.get(0).mWar.mGvGWarId);
            callData.add(args);

            String jsonArgs = null;
            try {
                // Jackson's JSON exceptions are subclasses of IOException, so they must be caught
                // first; any of them leaves jsonArgs null.
                jsonArgs = RPGPlusApplication.getObjectMapper().writeValueAsString(args);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Builds a synchronous Command for get_gvg_war_result_details in
            // worlddomination.worlddomination. The Command holds the activity through a weak
            // reference and routes the reply to a WorldDominationWarResultHandler built on this
            // updater.
            Command c = new Command(new WeakReference<>(activity), "get_gvg_war_result_details", "worlddomination.worlddomination", callData, Command.SYNCHRONOUS,
                    jsonArgs, new WorldDominationWarResultHandler(this));

        }

    }

    public static Runnable getStaminaTicker(HudUpdater updater) {
        return updater.staminaTicker;
    }
}
