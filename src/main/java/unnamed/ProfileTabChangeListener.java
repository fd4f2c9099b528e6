/*
 * Guards tab switches on the profile screen: leaving the hero equip tab while hero equipment has
 * pending changes puts the tab host back on hero equip and shows a confirm dialog whose
 * TabSelectCallback remembers the tab that was requested.
 */
package unnamed;

import android.app.Activity;
import android.widget.TabHost;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.game.activities.profile.ProfileTabActivity;
import jp.talveren.rpgplus.heroequip.HeroEquipment;

public class ProfileTabChangeListener implements TabHost.OnTabChangeListener
{
    public final ProfileTabActivity activity;
    public final TabHost host;

    public ProfileTabChangeListener(ProfileTabActivity activity, TabHost host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Switching to the hero equip tab itself never triggers the guard, which also lets the
        // forced switch back below pass through.
        if(!tabId.equals(this.activity.getString(ResourceIds.getString("hero_equip")))) {
            HeroEquipment heroEquipment = HeroEquipUtils.getHeroEquipment();
            if(heroEquipment.changesPending()) {
                TabHost tabHost = activity.getTabHost();
                String heroEquipTag = activity.getString(ResourceIds.getString("hero_equip"));
                tabHost.setCurrentTabByTag(heroEquipTag);
                Activity ownerActivity = activity;
                // The dialog gets only a weak reference to the activity.
                WeakReference<Activity> activityRef = new WeakReference<Activity>(ownerActivity);
                HeroEquipUtils.showConfirmDialog(activityRef, new TabSelectCallback(this, tabId));
            }
        }
    }
}
