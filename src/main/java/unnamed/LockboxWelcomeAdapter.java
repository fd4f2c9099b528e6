/*
 * Supplies the lockbox event's entry in the welcome list. It inflates a row with the event
 * currency icon, a title from the currency's plural name, and a description naming the currency
 * and the lockbox. Tapping the row opens the lockbox welcome popup. isUsed includes the entry only
 * while the lockbox_event popup flag is set.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

public class LockboxWelcomeAdapter implements EventManager.WelcomeAdapter {

    @Override
    public View getListItemView(final Context context, final WelcomeListener listener) {
        View listItem = LayoutInflater.from(context).inflate(R.layout.welcome_event_list_item, null);

        View.OnClickListener clickListener = new LockboxClickListener();

        RPGPlusAsyncImageView picture = (RPGPlusAsyncImageView) listItem.findViewById(jp.talveren.core.R.id.icon);
        TextView title = (TextView) listItem.findViewById(jp.talveren.core.R.id.title);
        TextView description = (TextView) listItem.findViewById(R.id.description);


        Item eventCurrencyItem = GameDataManager.INSTANCE.eventCurrencyItem;
        // The fallback "?s" is used when the currency item or its plural name is missing, so the
        // format call below always receives a string.
        String eventCurrencyPluralName = "?s";
        if (eventCurrencyItem != null && eventCurrencyItem.mPluralName != null) {
            eventCurrencyPluralName = eventCurrencyItem.mPluralName;
        }
        String lockboxPluralName = "?s";
        Item lockboxItem = GameDataManager.INSTANCE.lockboxItem;
        if (lockboxItem != null && lockboxItem.mPluralName != null) {
            lockboxPluralName = lockboxItem.mPluralName;
        }

        String descriptionFormat = context.getResources().getString(R.string.lockbox_description);
        // The format string takes the currency plural first and the lockbox plural second.
        String descriptionText = String.format(descriptionFormat, eventCurrencyPluralName, lockboxPluralName);

        picture.loadImage(GameDataManager.INSTANCE.eventCurrencyName);
        // The title is upper-cased with Locale.US, so "coins" becomes "COINS!" whatever the device
        // locale.
        title.setText(eventCurrencyPluralName.toUpperCase(Locale.US) + "!");
        description.setText(descriptionText);

        listItem.setOnClickListener(clickListener);

        return listItem;
    }

    @Override
    public boolean isUsed() {
        return GameDataManager.INSTANCE.hasPopup("lockbox_event");
    }

    private class LockboxClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            GameDataManager gs = GameDataManager.INSTANCE;
            // A tap does nothing while no lockbox event is loaded.
            if (gs.lockboxEvent != null && view != null) {
                new LockboxWelcomePopup(view.getContext()).show();
            }
        }
    }
}
