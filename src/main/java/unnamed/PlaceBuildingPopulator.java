/*
 * Sets a building card's use button and clickability from whether the subject's local player
 * building already has a playerBuilding. The button and view must exist, because populate uses
 * them without null checks.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class PlaceBuildingPopulator extends AbstractCardPopulator<CardSubject> {

    public final TextView useButton;

    public PlaceBuildingPopulator(View v) {
        super(v);
        // Looked up once at construction; populate only toggles its visibility and text.
        useButton = (TextView) view.findViewById(R.id.use_button);
    }

    @Override
    public void populate(CardSubject subject) {
        // allow placing only while the building has not been placed
        if (subject.getLocalPlayerBuilding().playerBuilding == null) {
            useButton.setVisibility(View.VISIBLE);
            useButton.setText(R.string.place);
            view.setClickable(true);
        } else {
            // mark view as unusable
            useButton.setVisibility(View.GONE);
            view.setClickable(false);
        }
    }
}
