package unnamed;

import android.view.View;

/**
 * Begins the construction of the alliance city, or completes its current phase: asks the server
 * for the phase after the current one (from "no phase" that is the first phase).
 */
public class BeginConstructionListener implements View.OnClickListener {
    public final AllianceCityFragment fragment;

    public BeginConstructionListener(AllianceCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AllianceCityFragment.sendPhaseUpdate(this.fragment);
    }
}
