/*
 * Binds a fragment to one produce-resource row, and on any click starts that row's production
 * through the fragment's static startProduction; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.data.databaserow.AcProduceAcResource;

public class UpgradeClickListener implements View.OnClickListener {
    public final ResourceBuildingFragment fragment;
    public final AcProduceAcResource resource;

    public UpgradeClickListener(ResourceBuildingFragment fragment, AcProduceAcResource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onClick(View view) {
        ResourceBuildingFragment.startProduction(fragment, resource);
    }
}
