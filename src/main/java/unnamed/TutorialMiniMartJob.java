/*
 * Runs a tutorial step on the map. When activated it disables the map's views, shows a popup,
 * centers the camera on the tank and stops the sound library. Centering retries every 100 ms on
 * handler2 until the tank and its sprite are ready, then adds a down-arrow slot to the tank. The
 * step ends when isEnd receives that tank, and onComplete2 cancels pending retries and clears the
 * arrow.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class TutorialMiniMartJob extends PopupHelper {
    public Handler handler2 = new Handler();
    public PlayerBuilding2 targetTank;
    /**
     * This runnable is posted for each retry, and removeCallbacks in onComplete2 drops any retry
     * still pending.
     */
    public final Runnable centerRunnable = new DeferredCallRunnable2(this);

    public TutorialMiniMartJob(int index) {
        super(index);
        this.activityClass = MapViewActivity.class;
        this.blocking = false;
    }

    public static void recenterTank(TutorialMiniMartJob minimartJob) {
        minimartJob.centerCameraOnTank();
    }

    @Override
    public void onActivate(Activity target) {
        super.onActivate(target);
        ((MapViewActivity) target).enableAllViews(false);
        showPopup(target, R.string.tutorial_mini_mart, 3);
        centerCameraOnTank();
        GameServices.getDataStore().soundLibrary.stop();
    }

    @Override
    public boolean isEnd(MapObject MapObject) {
        // Identity comparison: only the exact tank object found during centering ends the step.
        return MapObject == this.targetTank;
    }

    @Override
    public void onComplete2() {
        super.onComplete2();
        this.handler2.removeCallbacks(this.centerRunnable);
        this.handler2 = null;
        if (this.targetTank != null) {
            this.targetTank.slots.clear();
            this.targetTank = null;
        }
    }

    @Override
    public String getStepName() {
        return "TutorialSectionMiniMartJob";
    }

    public final void centerCameraOnTank() {
        // Once the step is completed, no further retry is scheduled.
        if (this.completed) {
            return;
        }
        GameHolder holder = GameHolder.instance;
        PlayerBuilding2 tank = holder.map == null ? null : holder.map.findTank();
        // Retry until the tank exists and its sprite is ready
        if (tank == null || tank.tileSprite == null || !tank.tileSprite.ready) {
            this.handler2.postDelayed(this.centerRunnable, 100L);
            return;
        }
        this.targetTank = tank;
        // The arrow slot marks the tank for the player, and onComplete2 clears the slots again.
        this.targetTank.addSlots(R.drawable.arrow_down_nuf_2x);
        GameServices.camera.centerCameraOver(this.targetTank);
    }
}
