/*
 * Lists material production recipes, one per row, for a material building screen. getView reuses a
 * ProductionItemHolder kept in the row's tag, then fills in the quantity and duration and builds a
 * five-entry resource grid. It looks up the produced item's icon id in the hosting
 * MaterialBuildingActivity's material list and chooses between the lock button and the produce
 * button. The produce button is enabled and wired to clickListener only when the recipe is
 * unlocked and every required resource fits within the alliance city's stored amounts. The icon is
 * loaded by a separate async task that is given the holder.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AllianceCityInfo;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcMaterial;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

public class MaterialProductionAdapter extends BaseAdapter {
    /**
     * Fragment whose activity must be a MaterialBuildingActivity, since getView and isLocked cast
     * it.
     */
    public final MaterialProductionFragment host;
    public final List<AcProduceAcMaterial> materials;
    
    /**
     * Read each time a row binds, so setting it before the list shows rows is enough.
     */
    public View.OnClickListener clickListener;
    
    public MaterialProductionAdapter(MaterialProductionFragment materialBuildingActivity,
            List<AcProduceAcMaterial> acProduce) {
        this.host = materialBuildingActivity;
        this.materials = acProduce;
    }

    public static MaterialProductionFragment getHost(MaterialProductionAdapter adapter) {
        return adapter.host;
    }

    @Override
    public int getCount() {
        // One row per recipe.
        return materials.size();
    }

    @Override
    public Object getItem(int position) {
        return materials == null ? null : materials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductionItemHolder item;

        // Each recycled row carries its holder in its tag, so the view lookups run once per
        // inflated row.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) host.getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            convertView = inflater.inflate(ResourceIds.getLayout("ac_material_production_list_item"), parent, false);
            item = new ProductionItemHolder(convertView, this);
            convertView.setTag(item);
        } else {
            item = (ProductionItemHolder) convertView.getTag();
        }
        FragmentActivity activity = host.getActivity();
        
        // The recipe must be stored on the holder before isLocked is called below, because
        // isLocked reads it.
        item.material = (materials == null)? null : materials.get(position);
        
        // prod. quantity
        item.quantityLabel.setText(CommonUtils.newStringBuilder("x").append(item.material.produced_ac_material_quantity).toString());

        // prod. time
        item.timeLabel.setText(item.owner.getResources().getString(ResourceIds.getString("ac_material_production_time_left"), NumberFormatter.formatDuration(item.material.seconds_to_complete)));

        // build resources array and populate grid
        List resources = new ArrayList();
        // Each pair holds the fragment's name for resource slot n and the recipe's requirement for
        // that slot, in slot order 1 to 5.
        resources.add(new Pair(item.owner.getResourceName(1),item.material.required_ac_resource1_quantity));
        resources.add(new Pair(item.owner.getResourceName(2),item.material.required_ac_resource2_quantity));
        resources.add(new Pair(item.owner.getResourceName(3),item.material.required_ac_resource3_quantity));
        resources.add(new Pair(item.owner.getResourceName(4),item.material.required_ac_resource4_quantity));
        resources.add(new Pair(item.owner.getResourceName(5),item.material.required_ac_resource5_quantity));
        
        // A new grid adapter is made on every bind, holding the activity only through a weak
        // reference.
        item.gridAdapter = new ResourceListAdapter(resources, item.material, new WeakReference<Context>(item.owner.getActivity()));
        item.gridView.setAdapter(item.gridAdapter);
        
        // find the item id of the produced material
        int iconId = 0;
        // Matches the produced material id against the activity's materials to find its item id;
        // iconId stays 0 when nothing matches.
        for (AcMaterial material : ((MaterialBuildingActivity)item.owner.getActivity()).materials) {
            if (material.id == item.material.produced_ac_material_id) {
                iconId = material.item_id;
                break;
            }
        }
        
        
        // configure button click
        if (item.isLocked()) {
            // For a locked recipe, the lock button replaces the produce button and is tagged with
            // the holder, so the shared listener can identify the row.
            item.lockButton.setVisibility(View.VISIBLE);
            item.produceButton.setVisibility(View.GONE);
            item.lockButton.setTag(item);
            item.lockButton.setOnClickListener(item.adapter.clickListener);
        } else {
            // check if we can afford it
            boolean canAfford = true;
            // The else-if chain stops at the first shortfall. For example, needing 50 of resource
            // 2 with 40 in stock makes the recipe unaffordable, and resources 3 to 5 are not
            // checked.
            AllianceCityInfo aci = GameDataManager.INSTANCE.allianceCityInfo;
            if (item.material.required_ac_resource1_quantity > aci.acResources.ac_resource1) {
                canAfford = false;
            } else if (item.material.required_ac_resource2_quantity > aci.acResources.ac_resource2) {
                canAfford = false;
            } else if (item.material.required_ac_resource3_quantity > aci.acResources.ac_resource3) {
                canAfford = false;
            } else if (item.material.required_ac_resource4_quantity > aci.acResources.ac_resource4) {
                canAfford = false;
            } else if (item.material.required_ac_resource5_quantity > aci.acResources.ac_resource5) {
                canAfford = false;
            }
            
            if (!canAfford) {
                item.lockButton.setVisibility(View.GONE);
                item.produceButton.setVisibility(View.VISIBLE);
                // An unaffordable recipe still shows the produce button, but in the disabled
                // state.
                ItemUtils.setEnabledState(item.produceButton, false);
            } else {
                item.lockButton.setVisibility(View.GONE);
                item.produceButton.setVisibility(View.VISIBLE);
                ItemUtils.setEnabledState(item.produceButton, true);
                // The button is tagged with the holder, so the shared listener can read which
                // recipe was chosen.
                item.produceButton.setTag(item);
                item.produceButton.setOnClickListener(item.adapter.clickListener);
            }
        }
        
        // configure icon: load the item data asynchronously
        new ItemIconLoadTask(item, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), iconId, activity).execute(item.owner.getActivity());
        
        return convertView;
    }
    
    /**
     * Caches one row's views, its adapter and fragment, and the recipe bound to it.
     */
    public static class ProductionItemHolder {
        public final View root;
        public MaterialProductionAdapter adapter; 
        
        public MaterialProductionFragment owner;

        public Item item;
        public AcProduceAcMaterial material;
        
        public final RPGPlusAsyncImageView image;
        public final CustomTextView timeLabel;
        public final CustomTextView quantityLabel;
        public final GridView gridView;
        public ResourceListAdapter gridAdapter;
        public StyleableButton produceButton;
        public StyleableButton lockButton;

        public ProductionItemHolder(View itemRootView, MaterialProductionAdapter matAdapter) {
            root = itemRootView;
            this.adapter = matAdapter;
            owner = getHost(this.adapter);
            image = (RPGPlusAsyncImageView) root.findViewById(ResourceIds.getId("item_imageview"));
            quantityLabel = (CustomTextView) root.findViewById(ResourceIds.getId("quantity"));
            timeLabel = (CustomTextView) root.findViewById(ResourceIds.getId("time_left"));
            gridView = (GridView) root.findViewById(ResourceIds.getId("gridview"));
            produceButton = (StyleableButton) root.findViewById(ResourceIds.getId("produce_button"));
            lockButton = (StyleableButton) root.findViewById(ResourceIds.getId("lock_button"));
        }
        
        /**
         * A row is locked when it has no recipe, when the activity has no material building, or
         * when the recipe needs a higher building level. For example, required level 3 against
         * building level 2 is locked.
         */
        public boolean isLocked() {
            return this.material == null || ((MaterialBuildingActivity)owner.getActivity()).materialBuilding == null || this.material.required_building_level > ((MaterialBuildingActivity)owner.getActivity()).materialBuilding.buildingLevel;
        }
    }
}
