/*
 * Acts on a click in a server-defined popup according to its click URL. Three store targets open
 * the matching store screen and close the popup. Web and market URLs open an external view while
 * the popup stays open. Any other URL, or none, just closes the popup. A "click" action is logged
 * in every case.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.talveren.rpgplus.game.activities.CCServerDefinedPopupActivity;
import jp.talveren.rpgplus.game.activities.store.StoreDefenseBuildingsActivity;
import jp.talveren.rpgplus.game.activities.store.StoreEquipmentActivity;
import jp.talveren.rpgplus.game.activities.store.StoreMoneyBuildingsActivity;

/**
 * A click listener for the popup's main UI element.
 */
public class PopupClickListener implements View.OnClickListener{

    public final CCServerDefinedPopupActivity popupActivity;
    public final Context context;

    public PopupClickListener(CCServerDefinedPopupActivity activity, Context context) {
        this.popupActivity = activity;
        this.context = context;
    }

    /**
     * Listens for clicks indicating that the popup should be launched, or that minimization/closing should occur
     * @param closeButton A view which was clicked
     */
    @Override
    public void onClick(View closeButton) {
        if ( this.popupActivity.popup.mClickURL != null) { // this is a popup launch, not a close operation
            // Clears the stored popup in GameDataManager as soon as a URL is present, whichever
            // target it names.
            GameDataManager.INSTANCE.popup = null;
        	Intent intent = new Intent();

			// Store targets are compared by exact string, so any other spelling falls through to
			// the final branch.
			if (this.popupActivity.popup.mClickURL.equals("target:store-equipment")) {
			    intent.setClass(this.context, StoreEquipmentActivity.class);
			    this.context.startActivity(intent);
				this.popupActivity.finish();
			}
            else if (this.popupActivity.popup.mClickURL.equals("target:store-buildings-money")) {
                intent.setClass(this.context, StoreMoneyBuildingsActivity.class);
                this.context.startActivity(intent);
                this.popupActivity.finish();
            }
            else if (this.popupActivity.popup.mClickURL.equals("target:store-buildings-defense")) {
                intent.setClass(this.context, StoreDefenseBuildingsActivity.class);
                this.context.startActivity(intent);
                this.popupActivity.finish();
            }

			else if (this.popupActivity.popup.mClickURL.startsWith("http://") || this.popupActivity.popup.mClickURL.startsWith("https://")
                    || this.popupActivity.popup.mClickURL.startsWith("market://") ){
                // The popup is not finished here, so it is still showing when the user returns.
                Uri webLink = Uri.parse(this.popupActivity.popup.mClickURL);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(webLink);
                this.context.startActivity(intent);
            }
            else{
                // An unrecognized URL closes the popup without launching anything.
                this.popupActivity.finish();
            }
        }
        else{
            this.popupActivity.finish();
        }

        // log the action
        this.popupActivity.logPopupAction("click");
        
    }
}
