/*
 * Click handler for one row of the active temporary boost list; a click asks the adapter, through
 * its static helper, to cancel that boost, identified only by its id.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostActiveAdapter;

/**
 * Handles removing the TemporaryBoost in the active list.
 */
public class TemporaryBoostClickListener implements View.OnClickListener {
    public final TemporaryBoostActiveAdapter adapter;
    public final ProductionSettings boost;

    public TemporaryBoostClickListener(final TemporaryBoostActiveAdapter adapter,
            final ProductionSettings boost) {
        this.adapter = adapter;
        this.boost = boost;
    }

    @Override
    public void onClick(final View view) {
        TemporaryBoostActiveAdapter.cancelBoost(adapter, boost.id);
    }
}
