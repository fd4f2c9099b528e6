package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildProduceAcMaterial;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcMaterial;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Production tab of the material building: lists the production recipes of the material picked on
 * the material tab. A produce click starts that recipe; a lock click tells the level it needs.
 */
public class MaterialProductionFragment extends Fragment implements View.OnClickListener {
    public MaterialProductionAdapter adapter;
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("ac_material_production"), container, false);
        this.listView = (ListView) view.findViewById(ResourceIds.getId("production_list"));

        // Only the recipes producing the selected material are listed; none is selected until the
        // material tab sets one.
        MaterialBuildingActivity activity = (MaterialBuildingActivity) getActivity();
        List<AcProduceAcMaterial> recipes = new ArrayList<>();
        if (activity.selectedMaterial != null && activity.produceMaterials != null) {
            for (AcProduceAcMaterial recipe : activity.produceMaterials) {
                if (recipe.produced_ac_material_id == activity.selectedMaterial.id) {
                    recipes.add(recipe);
                }
            }
        }

        this.adapter = new MaterialProductionAdapter(this, recipes);
        this.adapter.clickListener = this;
        this.listView.setAdapter(this.adapter);
        return view;
    }

    /**
     * The item standing for the resource with this id (resource slots 1 to 5 are resource ids 1 to
     * 5), or null when the resource was not loaded.
     */
    public Item getResourceName(int resourceId) {
        return ((MaterialBuildingActivity) getActivity()).itemLookup.get(resourceId);
    }

    @Override
    public void onClick(View view) {
        // The lock and produce buttons carry their row holder as tag.
        MaterialProductionAdapter.ProductionItemHolder holder = (MaterialProductionAdapter.ProductionItemHolder) view.getTag();
        if (holder == null || holder.material == null) {
            return;
        }
        MaterialBuildingActivity activity = (MaterialBuildingActivity) getActivity();
        if (holder.isLocked()) {
            String message = getResources().getString(ResourceIds.getString("ac_material_error_level_not_sufficient"), activity.acBuilding.name, holder.material.required_building_level);
            ErrorDialogs.showDialog(message, activity, null);
            return;
        }

        WaitDialog.show(activity);
        new Command(new WeakReference<Context>(activity), "start_produce_ac_material", "alliancecity.alliancecity",
                Command.makeParams(activity.mapId, holder.material.id), new ProduceCallback(new WeakReference<Context>(activity)));
    }

    /**
     * Stores the started production and returns to the material tab, which shows it running.
     */
    public static class ProduceCallback implements CommandProtocol {
        public final WeakReference<Context> contextRef;

        public ProduceCallback(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public void onCommandError(CommandResponse response, String errorType, String message) {
            WaitDialog.close();
            Context context = contextRef.get();
            if (context != null) {
                ErrorDialogs.showError(message, errorType, context);
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            Map<?, ?> data = (Map<?, ?>) response.mReturnValue;
            Object productionNode = data == null ? null : data.get("current_production");
            AcGuildProduceAcMaterial production = productionNode == null ? null
                    : RPGPlusApplication.getObjectMapper().convertValue(productionNode, AcGuildProduceAcMaterial.class);
            if (production != null) {
                GameDataManager.INSTANCE.allianceCityInfo.updateProduceMaterial(production);
            }

            Context context = contextRef.get();
            if (context instanceof MaterialBuildingActivity) {
                MaterialBuildingActivity activity = (MaterialBuildingActivity) context;
                if (production != null && activity.materialBuilding != null) {
                    activity.materialBuilding.currentProduction = production;
                }
                activity.setCurrentTab("ac_material_material_tab_label");
            }
        }
    }
}
