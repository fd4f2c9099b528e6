/*
 * Runnable that refills the BonusIndividualActivity's adapter from a raw list of BonusEntry
 * objects. Entries whose selected flag is true are added first, in list order. All other entries
 * follow as one batch, so selected bonuses always sit ahead of unselected ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.game.activities.profile.BonusIndividualActivity;

public class BonusListFilter implements Runnable {

    public final BonusIndividualActivity activity;
    public final List items;
    public BonusListFilter(BonusIndividualActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        // With no adapter yet there is nowhere to add the entries, so the run ends without
        // touching the list.
        if ( (BonusIndividualActivity.getAdapter(activity)) == null )
            return;
        List<BonusIndividualActivity.BonusEntry> selectedItems = new ArrayList<BonusIndividualActivity.BonusEntry>();
        for (Object cost : this.items) {
            // The list is untyped, so any element that is not a BonusEntry makes this cast throw.
            BonusIndividualActivity.BonusEntry b = (BonusIndividualActivity.BonusEntry) cost;
            if (b.selected) {
                BonusIndividualActivity.getAdapter(activity).add(b);
            } else {
                // This list gathers the entries whose selected flag is false; they are added after
                // the loop.
                selectedItems.add(b);
            }
        }
        BonusIndividualActivity.getAdapter(activity).addAll(selectedItems);
    }
}
