/*
 * Receives the speed-up timers once the HUD values are created. It hands them to the helper's
 * loader, if one exists, and refreshes that loader. It then unlocks the helper's update lock,
 * whether or not a loader was present.
 */
package unnamed;

import java.util.List;

import jp.talveren.rpgplus.common.activity.map.AcHudValuesHelper;

public class HudValuesCreatedListener implements AcHudValuesHelper.OnCreatedListener
{
    public final AcHudValuesHelper helper;
    
    public HudValuesCreatedListener(AcHudValuesHelper helper)
    {
        this.helper = helper;
    }
    
    @Override
    public void onCreated(List<SpeedUpTimer> timers)
    {
        if (AcHudValuesHelper.getLoader(helper) != null)
        {
            AcHudValuesHelper.getLoader(helper).timers = timers;
            AcHudValuesHelper.getLoader(helper).notifyDataSetChanged();
        }
        AcHudValuesHelper.getUpdateLock(helper).unlock();
    }
}
