/*
 * Observer that, on each notification, posts a DeferredOwnerRunner to the UI thread of the
 * fragment's activity. It also offers a static helper that refreshes the remaining time of the
 * building's current production. The helper scans the shared alliance city production list and
 * copies secondsToComplete from each entry whose id and produceId both match.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildProduceAcMaterial;
import jp.talveren.rpgplus.common.model.json.AcMaterialBuilding;

public class ProductionObserver
implements Observer {
    public final ProductionFragment fragment;

    public ProductionObserver(ProductionFragment productionFragment) {
        this.fragment = productionFragment;
    }

    /**
     * Copies the remaining time of the matching production entry onto the building's current production.
     */
    public static void refreshProduction(ProductionObserver productionObserver) {
        AcMaterialBuilding acMaterialBuilding;
        FragmentActivity fragmentActivity = productionObserver.fragment.getActivity();
        // Nothing happens unless the activity is a MaterialBuildingActivity whose building has a
        // current production and the fragment already has an adapter.
        if (fragmentActivity instanceof MaterialBuildingActivity && (acMaterialBuilding = ((MaterialBuildingActivity)fragmentActivity).materialBuilding) != null && acMaterialBuilding.currentProduction != null && ProductionFragment.getAdapter(productionObserver.fragment) != null) {
            for (AcGuildProduceAcMaterial acGuildProduceAcMaterial : GameDataManager.INSTANCE.allianceCityInfo.produceAcMaterials) {
                // Both the id (compared with equals) and the produceId must match. If several
                // entries match, the last one's time wins, since the loop does not stop early.
                if (!acMaterialBuilding.currentProduction.id.equals(acGuildProduceAcMaterial.id) || acMaterialBuilding.currentProduction.produceId != acGuildProduceAcMaterial.produceId) continue;
                acMaterialBuilding.currentProduction.secondsToComplete = acGuildProduceAcMaterial.secondsToComplete;
            }
        }
    }

    @Override
    public void update(Observable observable, Object object) {
        Activity activity = this.fragment.getActivity();
        // A detached fragment has no activity, so the notification is dropped instead of posted.
        if (activity != null) {
            activity.runOnUiThread((Runnable)new DeferredOwnerRunner(this));
        }
    }
}
