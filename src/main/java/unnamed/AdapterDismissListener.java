/*
 * Runs when a unit dialog is dismissed. It refreshes the unit adapter reached through the click
 * listener it was built with, then clears the flag that marks a unit dialog as showing.
 */
package unnamed;

import android.content.DialogInterface;

public class AdapterDismissListener implements DialogInterface.OnDismissListener {

    public final KingOfTheHillUnitAdapter.UnitClickListener holder;

    public AdapterDismissListener(KingOfTheHillUnitAdapter.UnitClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        KingOfTheHillUnitAdapter adapter = (KingOfTheHillUnitAdapter) KingOfTheHillUnitAdapter.UnitClickListener.getAdapter(holder);
        adapter.notifyDataSetChanged();
        // The flag is reached through the class, not the holder, so one value is shared by every
        // UnitClickListener.
        KingOfTheHillUnitAdapter.UnitClickListener.dialogShowing = false;
    }

}
