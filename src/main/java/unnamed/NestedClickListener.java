package unnamed;

import android.view.View;

/**
 * Cancels the purchase of the host dialog's activity, whichever view was clicked.
 */
public class NestedClickListener implements View.OnClickListener{
    public final AvatarOutfitBuyDialog host;

    public NestedClickListener(AvatarOutfitBuyDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v)
    {
        this.host.activity.cancelPurchase();
    }


}
