/*
 * Supplies a welcome-list row for the currency sale. isUsed offers the row only while the
 * "player_sale" popup is present. getListItemView inflates the shared event item layout and fills
 * the icon, title and a description that includes the current discount. Tapping the row opens a
 * CurrencySaleDialog.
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

public class CurrencySaleWelcomeAdapter implements EventManager.WelcomeAdapter {

    @Override
    public View getListItemView(Context context, WelcomeListener welcomeListener) {
        View v = LayoutInflater.from(context).inflate(R.layout.welcome_event_list_item, null);
        CurrencySaleClickListener listener = new CurrencySaleClickListener();
        ImageView icon = (ImageView) v.findViewById(jp.talveren.core.R.id.icon);
        TextView titleView = (TextView) v.findViewById(jp.talveren.core.R.id.title);
        TextView descriptionView = (TextView) v.findViewById(R.id.description);

        // The discount is formatted into the description resource when the view is built, so a
        // later change in discount shows only in a newly built row.
        String description = context.getString(R.string.currency_sale_description, GameDataManager.INSTANCE.sharedGameProperty.mUserSaleDiscount);

        icon.setImageResource(R.drawable.icon_addfunds_gold);
        titleView.setText(R.string.currency_sale);
        descriptionView.setText(description);

        v.setOnClickListener(listener);

        return v;
    }

    @Override
    public boolean isUsed() {
        return GameDataManager.INSTANCE.hasPopup("player_sale");
    }

    /**
     * Each row gets its own listener, and the dialog is built from the tapped view's context.
     */
    private class CurrencySaleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            CurrencySaleDialog dialog = new CurrencySaleDialog(view.getContext());
            dialog.show();
        }
    }
}
