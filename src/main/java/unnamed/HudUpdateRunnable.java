package unnamed;

import jp.talveren.rpgplus.common.activity.map.AcHudValuesHelper;

/**
 * The alliance city HUD's boost switch: every AC_HUD_SWITCH_BOOSTS_DURATION_TIME_MILLIS the bonus button shows the
 * next running boost.
 */
public class HudUpdateRunnable implements Runnable {
    public final AcHudValuesHelper helper;

    public HudUpdateRunnable(AcHudValuesHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        AcHudValuesHelper.showNextBoost(helper);
        AcHudValuesHelper.getMapActivity(helper).getHandler().postDelayed(AcHudValuesHelper.getUpdateTask(helper),
                AcHudValuesHelper.AC_HUD_SWITCH_BOOSTS_DURATION_TIME_MILLIS);
    }
}
