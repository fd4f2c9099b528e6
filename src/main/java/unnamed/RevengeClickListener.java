/*
 * A click listener that applies the REVENGE tab style to its owning fragment.
 */
package unnamed;

import android.view.View;

public class RevengeClickListener implements View.OnClickListener {
    public final HateAndRevengeFragment2 owner;

    public RevengeClickListener(HateAndRevengeFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        HateAndRevengeFragment2.applyTabStyle(this.owner, HateAndRevengeFragment2.HateAndRevengeTab.REVENGE);
    }
}
