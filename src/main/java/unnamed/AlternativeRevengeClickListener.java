/*
 * Click handler that calls HateAndRevengeFragment2.applyTabStyle with the stored owner and the
 * ALTERNATIVE_REVENGE tab on every click.
 */
package unnamed;

import android.view.View;

public class AlternativeRevengeClickListener implements View.OnClickListener {
    public final HateAndRevengeFragment2 owner;

    public AlternativeRevengeClickListener(HateAndRevengeFragment2 owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        HateAndRevengeFragment2.applyTabStyle(owner, HateAndRevengeFragment2.HateAndRevengeTab.ALTERNATIVE_REVENGE);
    }
}
