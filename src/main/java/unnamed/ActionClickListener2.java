/*
 * Click listener that hands every click on its view to AllianceCityFragment.sendPhaseUpdate for
 * the fragment given at construction, whichever view was clicked.
 */
package unnamed;

import android.view.View;

/**
 * Forwards clicks to the owning AllianceCityFragment.
 */
public class ActionClickListener2 implements View.OnClickListener {
    public final AllianceCityFragment owner;
    
    public ActionClickListener2(AllianceCityFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        AllianceCityFragment.sendPhaseUpdate(owner);
    }
}
