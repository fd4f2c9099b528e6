/*
 * Supplies the tier pack entry for the welcome event list. isUsed reports whether a pack is
 * available. getListItemView builds a feature tray row from the active event's name, colors, panel
 * and event-type icon, and taps on it open the tier packs screen. getListItemView reads the active
 * event's id directly, so it should only be asked for a view while an event is active.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.json.TierPackEvent;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.WelcomeActivity;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;
import jp.talveren.rpgplus.tierpack.MWTierPacksActivity;

/**
 * Welcome adapter that generates the tier pack list entry
 *
 */
public class TierPackWelcomeAdapter implements EventManager.WelcomeAdapter {

    public TierPackWelcomeAdapter() {
        GameDataManager dataManager = GameDataManager.INSTANCE;
    }

    @Override
    public boolean isUsed() {
        return GameDataManager.INSTANCE.tierPackState.isPackAvailable();
    }

    @Override
    public View getListItemView(Context context, WelcomeListener listener) {
        TierPackManagerImpl tierPackState = GameDataManager.INSTANCE.tierPackState;
        TierPackEvent tierPackEvent = tierPackState.getActiveEvent();

        long expireTime = tierPackState.getExpiryTime(tierPackEvent.id);
        boolean needUniqueTimeString = false;
        // An expiry more than a week past the current time passes -2 in place of the expiry time,
        // marking the row as needing its own time text. For example, an event ending in ten days
        // passes -2, while one ending in three days passes its expiry time.
        if (expireTime > GameServices.messageCenter.nowMillis() + DateUtils.WEEK_IN_MILLIS) {
            needUniqueTimeString = true;
        }

        FeatureTrayItemData item = new FeatureTrayItemData(tierPackEvent.name,
                R.string.tier_feature_name,
                context.getResources().getColor(R.color.mustard),
                context.getResources().getColor(R.color.frontline_and_raid),
                R.drawable.featuretray_tierpack_panel_4,
                tierPackEvent.eventType.iconIdForSituationReport(),
                new TierPackClickListener(),
                needUniqueTimeString ? -2L : expireTime,
                false);
        FeatureTrayItemView listItem = new FeatureTrayItemView(context, item);
        TextView descText = (TextView) listItem.root.findViewById(R.id.event_description);
        // On the welcome screen the description is invisible but still takes up its space;
        // elsewhere it is shown.
        if (context instanceof WelcomeActivity) {
            descText.setVisibility(View.INVISIBLE);
        } else {
            descText.setVisibility(View.VISIBLE);
        }
        descText.setText(R.string.tray_feature_event_description);

        return listItem.root;
    }

    private static class TierPackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            context.startActivity(new Intent(context, MWTierPacksActivity.class));
        }
    }
}
