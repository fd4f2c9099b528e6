/*
 * Handles a click on a promotion popup. When the popup has a click URL, it clears the stored
 * promotion, refreshes the listener's list, and opens a store screen or a viewer for that URL. In
 * every case it then dismisses the popup and logs a click.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.talveren.rpgplus.game.activities.store.StoreDefenseBuildingsActivity;
import jp.talveren.rpgplus.game.activities.store.StoreEquipmentActivity;
import jp.talveren.rpgplus.game.activities.store.StoreMoneyBuildingsActivity;

public class PromotionClickListener implements View.OnClickListener {

    public PromotionClickListener(PopupDialog dialog, Context context) {
        this.popupDialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Without a click URL there is no navigation and no clearing, but the dismiss and log
        // below still run.
        if (PopupDialog.getPopup(popupDialog).mClickURL != null) {

            // mark the promotion to be cleared
            GameDataManager.INSTANCE.popup = null;

            // The listener is optional, and the refresh runs after the stored promotion has
            // already been cleared.
            if (PopupDialog.getListener(popupDialog) != null) {
                PopupDialog.getListener(popupDialog).doRefreshListView();
            }

            Intent intent = new Intent();

            // Three exact target strings map to the equipment, money building and defense building
            // store activities.
            if (PopupDialog.getPopup(popupDialog).mClickURL.equals("target:store-equipment")) {
                intent.setClass(context, StoreEquipmentActivity.class);
                context.startActivity(intent);

            } else if (PopupDialog.getPopup(popupDialog).mClickURL.equals("target:store-buildings-money")) {
                intent.setClass(context, StoreMoneyBuildingsActivity.class);
                context.startActivity(intent);

            } else if (PopupDialog.getPopup(popupDialog).mClickURL.equals("target:store-buildings-defense")) {
                intent.setClass(context, StoreDefenseBuildingsActivity.class);
                context.startActivity(intent);

            } else if (PopupDialog.getPopup(popupDialog).mClickURL.startsWith("http://") ||
                    PopupDialog.getPopup(popupDialog).mClickURL.startsWith("https://")||
                    PopupDialog.getPopup(popupDialog).mClickURL.startsWith("market://")) {

                // http, https and market URLs are opened with ACTION_VIEW; any other value opens
                // nothing.
                Uri uri = Uri.parse(PopupDialog.getPopup(popupDialog).mClickURL);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                context.startActivity(intent);
            }
        }

        popupDialog.dismiss();
        popupDialog.logPopupAction("click");
    }

    public final PopupDialog popupDialog;
    public final Context context;
}
