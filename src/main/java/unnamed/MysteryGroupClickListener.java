/*
 * Click handler for mystery crate groups: it reads the MysteryGroup from the clicked view's tag,
 * which must hold one or the cast throws, shows the wait dialog, then starts a crate purchase with
 * the popup's context.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.data.databaserow.MysteryGroup;

public class MysteryGroupClickListener implements View.OnClickListener {
    public final MysteryCratePopup view;
    public MysteryGroupClickListener(MysteryCratePopup popup) {
        view = popup;
    }

    @Override
    public void onClick(View v) {
        MysteryGroup group = (MysteryGroup) v.getTag();
        WaitDialog.show(view.getContext());
        MysteryCratePurchase p = new MysteryCratePurchase(view.getContext(), group);
        p.purchaseCrate();
    }
}
