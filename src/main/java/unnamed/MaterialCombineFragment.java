/*
 * Lists the materials held in nonzero quantity by the host activity's building in a horizontal
 * list, and opens a combine dialog when a row is clicked. A click needs officer, leader or
 * co-leader rank. It then looks up the material's production slot and picks one of two dialogs by
 * comparing the held quantity with that slot's startTime. The host must be a
 * MaterialBuildingActivity, or the casts throw.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.uilib.common.HorizontalListView;

public class MaterialCombineFragment extends Fragment implements View.OnClickListener {
    public MaterialPairAdapter adapter;
    public HorizontalListView listView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only calls the base method; the list is built in onCreateView.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("ac_material_combine"), container, false);
        this.listView = (HorizontalListView) view.findViewById(ResourceIds.getId("listview"));

        List<Pair<AcMaterial, Long>> quantities = new ArrayList<>();
        MaterialBuildingActivity activity = (MaterialBuildingActivity) getActivity();

        // Rows keep the order of activity.materials, and each quantity is looked up by type id and
        // level.
        for (AcMaterial acMaterial : activity.materials) {
            long quantity = activity.materialBuilding.acMaterials.getQuantity(acMaterial.type_id, acMaterial.level);
            // Zero quantities are dropped: three materials holding 5, 0 and 2 give two rows.
            if (quantity != 0) {
                quantities.add(new Pair<>(acMaterial, quantity));
            }
        }

        this.adapter = new MaterialPairAdapter(this, quantities);
        // The fragment itself handles row clicks, so onClick receives the row view carrying the
        // pair as its tag.
        this.adapter.itemClickListener = this;
        this.listView.setAdapter(this.adapter);
        return view;
    }

    @Override
    public void onClick(View view) {
        MaterialBuildingActivity activity = (MaterialBuildingActivity) getActivity();
        // Any other rank shows the insufficient-rank error and opens no dialog.
        final int rankId = activity.playerMember.mRankId;
        if (rankId == GuildMember.GuildRank.RANK_OFFICER.getRankId()
                || rankId == GuildMember.GuildRank.RANK_LEADER.getRankId()
                || rankId == GuildMember.GuildRank.RANK_CO_LEADER.getRankId()) {
            // The tag is expected to be the adapter's material and quantity pair; a null tag
            // ignores the click without any message.
            Pair<AcMaterial, Long> materialQuantity = (Pair<AcMaterial, Long>) view.getTag();
            if (materialQuantity != null) {
                // Slots are keyed by material id; a missing slot shows the max-level error.
                MaterialBuildingActivity.ProductionSlot productionSlot = activity.produceSlots.get(materialQuantity.first.id);
                if (productionSlot == null) {
                    String errorMessage = activity.getResources().getString(
                            ResourceIds.getString("ac_material_combine_error_max_level"));
                    ErrorDialogs.showDialog(errorMessage, activity, null);
                    return;
                }
                // If the quantity is below startTime, MaterialCombineDialog2 gets the whole pair.
                // Otherwise MaterialCombineDialog gets the material and quantity separately; for
                // example, quantity 5 with startTime 3 takes this second path.
                if (materialQuantity.second < productionSlot.startTime) {
                    new MaterialCombineDialog2(getActivity(), materialQuantity).show();
                } else {
                    new MaterialCombineDialog(getActivity(), materialQuantity.first, materialQuantity.second).show();
                }
            }
        } else {
            String errorMessage = this.getResources()
                    .getString(ResourceIds.getString("ac_material_error_rank_not_sufficient"));
            // The error dialog is attached to the host activity, as in the max-level case.
            ErrorDialogs.showDialog(errorMessage, (MaterialBuildingActivity) getActivity(), null);
        }
    }
}
