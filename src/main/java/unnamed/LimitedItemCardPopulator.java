/*
 * Sets the limit banner and label on a shop card. Permanent items and scratcher rewards hide both.
 * KOTH items show their own banner. Items with a purchase cap show the limited banner and a tilted
 * limit label. Other items show a set banner only when they belong to a set.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.Item;

public class LimitedItemCardPopulator extends AbstractCardPopulator<ShopCardSubject> {
    /**
     * These initializers run after super(view) returns, so they see the view field as the
     * superclass constructor left it.
     */
    public final TextView limitText = ((TextView) this.view.findViewById(R.id.limit_text_view));
    public final TextView quantityText = ((TextView) this.view.findViewById(R.id.quantity_textview));
    public final ImageView bannerView = ((ImageView) this.view.findViewById(R.id.top_limited_item_banner));

    public LimitedItemCardPopulator(View view) {
        super(view);
    }

    @Override
    public void populate(ShopCardSubject subject) {
        Resources res = this.view.getResources();
        Item item = subject.getItem();
        // This early return leaves quantityText as it was.
        if (subject.isPermanent || subject.isScratcherReward) {
            this.bannerView.setVisibility(View.INVISIBLE);
            this.limitText.setVisibility(View.INVISIBLE);
            return;
        }
        int maxPurchasable = item.mMaxNumAllowed;
        if (subject.isKoth()) {
            this.bannerView.setImageResource(R.drawable.banner_fa_lg);
            this.bannerView.setVisibility(View.VISIBLE);
            // This is the only branch that changes quantityText's visibility.
            this.quantityText.setVisibility(View.INVISIBLE);
            this.limitText.setVisibility(View.INVISIBLE);
        } else if (maxPurchasable > 0) {
            this.bannerView.setImageResource(R.drawable.storelimited_banner);
            this.bannerView.setVisibility(View.VISIBLE);
            // A cap of 3 fills the limit_x string with "3".
            String str = res.getString(R.string.limit_x, new Object[]{String.valueOf(maxPurchasable)});
            this.limitText.setText(str);
            // A 1 ms rotation with fill-after leaves the label turned to -45 degrees around its
            // top-left corner, the default pivot. The effect is a fixed tilt rather than a visible
            // animation.
            RotateAnimation ra = new RotateAnimation(0.0f, -45.0f);
            ra.setDuration(1);
            ra.setFillAfter(true);
            this.limitText.startAnimation(ra);
            this.limitText.setVisibility(View.VISIBLE);
        } else {
            if (item.mSetId != 0) {
                this.bannerView.setImageResource(R.drawable.banner_unit_set);
                this.bannerView.setVisibility(View.VISIBLE);
            } else {
                this.bannerView.setVisibility(View.INVISIBLE);
            }
            this.limitText.setVisibility(View.INVISIBLE);
        }
    }
}
