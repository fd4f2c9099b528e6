package jp.talveren.rpgplus.game.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.talveren.rpgplus.game.activities.store.StoreDefenseBuildingsActivity;
import jp.talveren.rpgplus.game.activities.store.StoreEquipmentActivity;
import jp.talveren.rpgplus.game.activities.store.StoreMoneyBuildingsActivity;

class CCServerDefinedPopup$2 implements View.OnClickListener {
    final CCServerDefinedPopup popup;
    final Context context;

    CCServerDefinedPopup$2(CCServerDefinedPopup popup, Context context) {
        this.popup = popup;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (popup.popup.mClickURL != null) {
            Intent intent = new Intent();
            if (popup.popup.mClickURL.equals("target:store-equipment")) {
                intent.setClass(context, StoreEquipmentActivity.class);
                context.startActivity(intent);
                popup.dismiss();
            } else if (popup.popup.mClickURL.equals("target:store-buildings-money")) {
                intent.setClass(context, StoreMoneyBuildingsActivity.class);
                context.startActivity( intent );
                popup.dismiss();
            } else if (popup.popup.mClickURL.equals("target:store-buildings-defense")) {
                intent.setClass(context, StoreDefenseBuildingsActivity.class);
                context.startActivity( intent );
                popup.dismiss();
            } else if (popup.popup.mClickURL.startsWith("http://") || popup.popup.mClickURL.startsWith("https://") || popup.popup.mClickURL.startsWith("market://")) {
                Uri uri = Uri.parse(popup.popup.mClickURL);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                context.startActivity(intent);
            } else {
                popup.dismiss();
            }
        } else {
            popup.dismiss();
        }
        this.popup.acknowledgePopup( "click" );
    }
}
