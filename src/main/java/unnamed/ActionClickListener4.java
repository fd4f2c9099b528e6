package unnamed;

import android.view.View;

public class ActionClickListener4 implements View.OnClickListener {
    
    public final AvatarOutfitBuyDialog target;

    /**
     * Construct
     * 
     * @param target Dialog whose action is handled on click.
     */
    public ActionClickListener4(AvatarOutfitBuyDialog target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Passes the click to the dialog's activity, so that field must be set before any click.
        target.activity.confirmPurchase();
    }
}
