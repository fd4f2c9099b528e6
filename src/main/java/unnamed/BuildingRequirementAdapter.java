/*
 * Each row is bound in getView: an inflated or recycled row gets its name and icon from the pair's
 * key, then the current/required amount and its colour. Names come from the hosting
 * BuildingConstructionActivity's building list and item map, searched anew on every bind.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.common.alliancecity.construction.BuildingConstructionActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.AcBuilding;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Rows of a construction's requirements, keyed as in BuildingConstructionActivity.buildRequirements:
 * the guild's money, a required building's level or a resource's amount, each shown as what the
 * guild has against what is required. An unmet requirement is shown in the error colour.
 */
public class BuildingRequirementAdapter extends ArrayAdapter<Pair<Integer, UpgradeRequirement>> {
    public final ConstructBuildingFragment fragment;
    public final LayoutInflater inflater;

    public BuildingRequirementAdapter(ConstructBuildingFragment fragment, List<Pair<Integer, UpgradeRequirement>> requirements) {
        super(fragment.getActivity(), ResourceIds.getLayout("ac_building_requirement_row"), requirements);
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.getActivity());
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            // Passing parent with false gives the row its layout params without adding it to the
            // list.
            row = inflater.inflate(ResourceIds.getLayout("ac_building_requirement_row"), parent, false);
        }
        RPGPlusAsyncImageView icon = (RPGPlusAsyncImageView) row.findViewById(ResourceIds.getId("requirement_icon"));
        TextView name = (TextView) row.findViewById(ResourceIds.getId("requirement_name"));
        TextView amount = (TextView) row.findViewById(ResourceIds.getId("requirement_amount"));

        Pair<Integer, UpgradeRequirement> entry = getItem(position);
        UpgradeRequirement requirement = entry.second;
        // The fragment must sit in a BuildingConstructionActivity; a detached fragment gives null,
        // and then both lookups below return their empty results.
        BuildingConstructionActivity activity = (BuildingConstructionActivity) fragment.getActivity();
        Context context = getContext();

        int key = entry.first;
        // Any key other than the money key that is at most REQ_BUILDING3 is treated as a building,
        // so building keys must sort at or below it and resource keys above it.
        if (key == BuildingConstructionActivity.REQ_SOFT_CURRENCY) {
            // Every branch sets the icon's visibility, since a recycled row may still show a
            // resource row's icon.
            icon.setVisibility(View.INVISIBLE);
            name.setText(context.getString(ResourceIds.getString("money")));
        } else if (key <= BuildingConstructionActivity.REQ_BUILDING3) {
            icon.setVisibility(View.INVISIBLE);
            name.setText(buildingName(activity, requirement.id));
        } else {
            // Resource requirements carry the resource item's id.
            Item item = resourceItem(activity, requirement.id);
            if (item != null) {
                icon.setVisibility(View.VISIBLE);
                icon.loadImage(ImagePaths.rowImagePath(item));
                name.setText(item.mName);
            } else {
                icon.setVisibility(View.INVISIBLE);
                name.setText("");
            }
        }
        // Only current < required counts as unmet: 3 of 5 is unmet, 5 of 5 is met.
        amount.setText(NumberFormatter.format(requirement.current) + "/" + NumberFormatter.format(requirement.required));
        CommonUtils.setTextColorByName(requirement.current < requirement.required ? "ac_requirement_unmet" : "ac_requirement_met",
                context.getResources(), amount);
        return row;
    }

    /**
     * First building whose id matches wins; with no activity, no list or no match the name is
     * blank.
     */
    private static String buildingName(BuildingConstructionActivity activity, long buildingId) {
        if (activity != null && activity.buildings != null) {
            for (AcBuilding building : activity.buildings) {
                if (building.id == buildingId) {
                    return building.name;
                }
            }
        }
        return "";
    }

    /**
     * Scans the map's values for the first matching mId; null makes the caller hide the icon and
     * blank the name.
     */
    private static Item resourceItem(BuildingConstructionActivity activity, long itemId) {
        if (activity != null) {
            for (Item item : activity.itemsById.values()) {
                if (item.mId == itemId) {
                    return item;
                }
            }
        }
        return null;
    }
}
