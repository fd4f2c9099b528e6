/*
 * Supplies the raid boss entry for the welcome screen's event list. isUsed reports whether the
 * manager has an event and that event is active. getListItemView builds a feature tray panel from
 * the event's name, colors, drawables and end time, then loads its portrait. Tapping the panel
 * opens a RaidBossEventDialog when the tapped view's context is an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

public class RaidBossWelcomeAdapter implements EventManager.WelcomeAdapter {


    @Override
    public View getListItemView(Context context, WelcomeListener listener) {
        RaidBossManager manager = RaidBossManager.getInstance();
        RaidBossEvent event = manager.raidBossEvent;
        FeatureTrayItemData hudPanelData = new FeatureTrayItemData(event.mName,
                R.string.guild_raid_boss,
                context.getResources().getColor(R.color.frontline_event_name_color),
                context.getResources().getColor(R.color.frontline_and_raid),
                R.drawable.featuretray_raidbooss_panel,
                R.drawable.icon_hudraidboss,
                new RaidBossClickListener(),
                event.getEventEndTime(), false);
        FeatureTrayItemView itemView = new FeatureTrayItemView(context, hudPanelData);

        // The portrait view is found in the item view's root, loaded from the event icon path and
        // made visible.
        RPGPlusAsyncImageView portrait = (RPGPlusAsyncImageView) itemView.root.findViewById(R.id.portrait);
        String portraitPath = ImagePaths.raidBossImagePath(event.mEventIcon);
        portrait.loadImage(portraitPath);
        portrait.setVisibility(View.VISIBLE);

        return itemView.root;
    }


    @Override
    public boolean isUsed() {
        RaidBossManager manager = RaidBossManager.getInstance();

        // The null check runs first, so isEventActive is called only when an event is present.
        return manager.raidBossEvent != null && manager.isEventActive();
    }


    /**
     * The manager's event is looked up on each tap rather than captured, so a tap after the event
     * is cleared does nothing.
     */
    private class RaidBossClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            RaidBossManager manager = RaidBossManager.getInstance();
            RaidBossEvent event = manager.raidBossEvent;
            if (event != null) {
                Context context = view.getContext();
                // The dialog needs a weak Activity reference, so a tap from any other kind of
                // context is ignored.
                if (context instanceof Activity) {
                    WeakReference<Activity> activityRef = new WeakReference<Activity>((Activity) context);
                    RaidBossEventDialog eventDialog = new RaidBossEventDialog(activityRef);
                    eventDialog.show();
                }
            }
        }
    }
}
