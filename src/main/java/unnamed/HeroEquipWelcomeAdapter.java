/*
 * Welcome-list entry promoting hero equipment, reporting itself as used while
 * HeroEquipUtils.shouldShowTutorial() is true. Its row has a fixed icon, title and description;
 * tapping it removes this adapter from the EventManager's list, opens the promo dialog and asks
 * the stored WelcomeListener to refresh.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

/**
 * Welcome list entry announcing the hero equip feature.
 */
public class HeroEquipWelcomeAdapter implements EventManager.WelcomeAdapter {
    /**
     * Set on each getListItemView call; the click handler refreshes through whichever listener was
     * stored last.
     */
    public WelcomeListener listener;
    @Override
    public View getListItemView(Context context, WelcomeListener listener) {
        this.listener = listener;
        // Inflated with a null parent, so layout params from the XML root are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.welcome_event_list_item, null);
        View.OnClickListener clickListener = new HeroEquipClickListener();

        ImageView icon = (ImageView) v.findViewById(jp.talveren.core.R.id.icon);
        TextView title = (TextView) v.findViewById(jp.talveren.core.R.id.title);
        TextView message = (TextView) v.findViewById(R.id.description);

        icon.setImageResource(R.drawable.icon_soldier_large);
        title.setText(R.string.hero_equip_news_title);
        message.setText(R.string.hero_equip_news_description);
        message.setTextColor(context.getResources().getColor(R.color.light_grey));

        v.setOnClickListener(clickListener);
        return v;
    }

    @Override
    public boolean isUsed() {
        return HeroEquipUtils.shouldShowTutorial();
    }

    private class HeroEquipClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Removing this adapter first means the refresh below rebuilds the list without this
            // entry.
            EventManager.instance.adapters.remove(HeroEquipWelcomeAdapter.this);
            HeroEquipPromoDialog dialog = new HeroEquipPromoDialog(v.getContext());
            dialog.show();

            listener.doRefreshListView();
        }

    }
}
