package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.speedup.BuildingSpeedUpActivity;

/**
 * A speed-up timer of the alliance city HUD: a tap opens the speed-up screen of its running job, as the city's
 * buildings open it.
 */
public class SpeedUpTimerClickListener implements View.OnClickListener {
    public final SpeedUpTimer timer;
    public final SpeedUpTimer.Builder builder;

    public SpeedUpTimerClickListener(SpeedUpTimer timer, SpeedUpTimer.Builder builder) {
        this.timer = timer;
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        builder.activity.startActivity(
                BuildingSpeedUpActivity.createIntent(builder.activity, timer.speedUpItem, SpeedUpTimer.getName(timer)));
    }
}
