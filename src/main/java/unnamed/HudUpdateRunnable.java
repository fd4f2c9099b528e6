package unnamed;

import jp.talveren.rpgplus.common.activity.map.AcHudValuesHelper;

/**
 * The alliance city HUD's boost switch: every AC_HUD_SWITCH_BOOSTS_DURATION_TIME_MILLIS the bonus button shows the
 * next running boost, and the speed-up timers' rows their time left.
 */
public class HudUpdateRunnable implements Runnable {
    public final AcHudValuesHelper helper;

    public HudUpdateRunnable(AcHudValuesHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        AcHudValuesHelper.showNextBoost(helper);
        // the speed-up timers' rows show their time left anew
        if (AcHudValuesHelper.getLoader(helper) != null) {
            AcHudValuesHelper.getLoader(helper).notifyDataSetChanged();
        }
        AcHudValuesHelper.getMapActivity(helper).getHandler().postDelayed(AcHudValuesHelper.getUpdateTask(helper),
                AcHudValuesHelper.AC_HUD_SWITCH_BOOSTS_DURATION_TIME_MILLIS);
    }
}
