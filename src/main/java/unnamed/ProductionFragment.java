/*
 * Fragment showing a horizontal list of alliance city materials. A click either opens a speed-up
 * for the running production or selects a material to produce. The fragment is the adapter's click
 * listener and owns a PeriodicViewUpdater that runs while resumed, and it registers an Observer on
 * the shared alliance city info from onStart to onDestroy. Its host activity must be a
 * MaterialBuildingActivity, which supplies the item lookup, building, current production and the
 * player's guild member record.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Observer;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildProduceAcMaterial;
import jp.talveren.rpgplus.common.model.json.AcMaterialBuilding;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.common.HorizontalListView;

public class ProductionFragment extends Fragment implements View.OnClickListener {
    public MaterialBuildingAdapter adapter;
    public HorizontalListView listView;
    public PeriodicViewUpdater scrollInfo;

    public final Observer productionObserver = new ProductionObserver(this);

    public static MaterialBuildingAdapter getAdapter(ProductionFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("ac_material_material"), container, false);

        // Set up the base stuff for the list view
        this.listView = (HorizontalListView) view.findViewById(ResourceIds.getId("acproduce_acmaterial_list"));
        this.adapter = new MaterialBuildingAdapter(this);
        // onClick casts the clicked view's tag to MaterialItemHolder, so views given this listener
        // must carry such a tag.
        this.adapter.clickListener = this;

        // Created here but run only between onResume and onPause; onStop stops it again.
        this.scrollInfo = new PeriodicViewUpdater(listView, MaterialBuildingAdapter.VIEW_HOLDER_A_ID, MaterialBuildingAdapter.VIEW_HOLDER_B_ID);
        this.listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.scrollInfo.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.scrollInfo.start();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Added on every start but removed only in onDestroy, so the observer stays registered
        // while the fragment is stopped.
        GameDataManager.INSTANCE.allianceCityInfo.addObserver(this.productionObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.scrollInfo.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GameDataManager.INSTANCE.allianceCityInfo.deleteObserver(this.productionObserver);
    }

    public Item getItem(int position) {
        // Casts the host activity, so this throws ClassCastException under any other activity
        // type.
        return ((MaterialBuildingActivity) getActivity()).itemLookup.get(position);
    }

    @Override
    public void onClick(View view) {
        MaterialBuildingAdapter.MaterialItemHolder viewHolder = (MaterialBuildingAdapter.MaterialItemHolder) view.getTag();
        // If they clicked a speedup button, show the speedup view
        if (view instanceof StyleableButton && ((StyleableButton) view).getText().equals(
                getString(ResourceIds.getString("ac_material_production_speed_up")))) {
            MaterialBuildingActivity tabHost = (MaterialBuildingActivity) viewHolder.fragment.getActivity();
            String speedupItem = viewHolder.item == null ? null : viewHolder.item.mName;
            if (speedupItem == null) {
                speedupItem = viewHolder.item == null ? null : viewHolder.item.mName;
            }
            AcMaterialBuilding materialBuilding = tabHost.materialBuilding;
            if (materialBuilding != null) {
                AcGuildProduceAcMaterial currentProduction = materialBuilding.currentProduction;
                // Nothing opens when there is no building, no running production or no item name.
                if (currentProduction != null && speedupItem != null) {
                    tabHost.openSpeedUp(currentProduction, speedupItem);
                }
            }

        }
        // Otherwise show the craft view
        else {
            MaterialBuildingActivity tabHost = (MaterialBuildingActivity) getActivity();
            // Craft checks run in order and stop at the first failure: a production already
            // running, a locked material, then a rank other than officer, leader or co-leader.
            if (tabHost.materialBuilding.currentProduction != null) {
                String message = getResources().getString(ResourceIds.getString("ac_material_error_multiple_production"));
                ErrorDialogs.showDialog(message, tabHost, null);
                return;
            }
            if (viewHolder.isLocked()) {
                // The message names the building and the building level the material requires.
                String message = getResources().getString(ResourceIds.getString("ac_material_error_level_not_sufficient"), tabHost.acBuilding.name, viewHolder.produceMaterial.required_building_level);
                ErrorDialogs.showDialog(message, tabHost, null);
                return;
            }
            int gldRank = tabHost.playerMember.mRankId;
            if (gldRank != GuildMember.GuildRank.RANK_OFFICER.getRankId() &&
                gldRank != GuildMember.GuildRank.RANK_LEADER.getRankId() &&
                gldRank != GuildMember.GuildRank.RANK_CO_LEADER.getRankId()) {
                String message = getResources().getString(ResourceIds.getString("ac_material_no_guild"));
                ErrorDialogs.showDialog(message, tabHost, null);
                return;
            }
            // The material is stored on the activity before the production tab is selected.
            tabHost.setMaterial(viewHolder.material);
            tabHost.setCurrentTab("ac_material_production_tab");
        }
    }
}
