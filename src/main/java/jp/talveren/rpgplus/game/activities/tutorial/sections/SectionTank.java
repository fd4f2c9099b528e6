/*
 * Tutorial step on the map that locks the views, shows the mascot, turns the accelerometer off and
 * steers the player to the tank building. focusTank looks the tank up in the city, marks it with
 * an icon and centres the camera on it. If the tank or its quad is not ready yet, it reschedules
 * itself through the handler every 100 ms. Only that building can be tapped, and completion stops
 * retries and removes the icon.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;
import android.os.Handler;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CCMapAreaBuilding;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;

public class SectionTank extends SectionWithMascot
{
    /**
     * Drives the focusTank retry loop. onComplete removes its callbacks and then clears it.
     */
    private Handler handler5 = new Handler();
    /**
     * Null until focusTank succeeds. userCanInteractWith compares against it, so nothing on the
     * map can be tapped before then.
     */
    private CCMapAreaBuilding tankBuilding;

    protected SectionTank(int sectionNumber)
    {
        super(sectionNumber);
        targetActivity(MapViewActivity.class);
    }

    @Override
    public void onActivityActivate(Activity activity)
    {
        super.onActivityActivate(activity);

        MapViewActivity map = (MapViewActivity) activity;
        map.enableAllViews(false);

        showMascot(R.string.TutorialSection_GoToTank, 3);

        focusTank();

        // disable the accelerometer
        Game.device().deactivateAccelerometer();
    }

    final void focusTank()
    {
        // Retries stop once the section is completed, even if a retry was already queued.
        if (!isCompleted()) {
            CCMapAreaBuilding tank = CCMapCity.getInstance().findTank();
            if (tank != null && tank.mQuad != null && tank.mQuad.isReady()) {
                // save this reference to remove icon images later
                tankBuilding = tank;

                // show an icon over the tank
                tankBuilding.setIconImages(R.drawable.prize_icon);

                // center camera over the tank
                RPGCamera.getInstance().centerCameraOver(tankBuilding);
            }
            else {
                // retry later until the tank is ready
                handler5.postDelayed(retryRunnable, 100);
            }
        }
    }

    /**
     * Posted by focusTank and removed in onComplete; each run calls focusTank, which either
     * succeeds or posts it again.
     */
    private final Runnable retryRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            focusTank();
        }
    };

    @Override
    public boolean userCanInteractWith(CCMapObject object)
    {
        // Identity comparison, so only the exact building instance found by focusTank qualifies.
        return (object == tankBuilding);
    }

    @Override
    public void onComplete()
    {
        super.onComplete();

        // stop retrying focusTank()
        handler5.removeCallbacks(retryRunnable);

        // clean up
        handler5 = null;
        
        // remove the icon images we added
        if (tankBuilding != null) {
            tankBuilding.removeIconImages();
            tankBuilding = null;
        }
    }
    
    @Override
    public String getLogMessage()
    {
        return "TutorialSectionMiniMartJob";
    }
    
}
