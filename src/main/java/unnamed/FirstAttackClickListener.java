/*
 * Click listener that applies the FIRST_ATTACK tab style to its owning fragment through the static
 * applyTabStyle, whichever view was clicked.
 */
package unnamed;

import android.view.View;

public class FirstAttackClickListener implements View.OnClickListener {
    public final HateAndRevengeFragment2 owner;

    public FirstAttackClickListener(HateAndRevengeFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        HateAndRevengeFragment2.applyTabStyle(owner, HateAndRevengeFragment2.HateAndRevengeTab.FIRST_ATTACK);
    }
}
