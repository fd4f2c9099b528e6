/*
 * Supplies list rows for a building construction screen, with two upgrade entries side by side in
 * each row. getCount folds the upgrade list into pairs. getView inflates or reuses a two-slot
 * layout, binds slot A to index 2*position and slot B to the next index, and hides slot B when the
 * list length is odd. Each slot holder fills in the duration, name, icon, income and lock state
 * from the upgrade row, from a descriptor map held by the hosting BuildingConstructionActivity,
 * and from the fragment's requirement check. Set clickListener before any row is inflated, because
 * each holder attaches it only once, in its constructor.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.common.alliancecity.construction.BuildingConstructionActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;
import jp.talveren.uilib.text.CustomTextView;

/**
 * ListAdapter for use with BuildingConstructionFragment
 * Displays pairs of buildings available for upgrade
 *
 */
public class BuildingUpgradeAdapter extends BaseAdapter {
    /**
     * Fragment that supplies the activity used for inflation and descriptor lookup, and that
     * decides whether an upgrade is locked.
     */
    public final BuildingConstructionFragment host;
    public final List<AcBuildingUpgrade> upgrades;

    /**
     * Read only when a slot holder is created, so assigning it after rows exist does not change
     * the slots already inflated.
     */
    public View.OnClickListener clickListener;

    public BuildingUpgradeAdapter(BuildingConstructionFragment host, List<AcBuildingUpgrade> upgrades) {
        this.host = host;
        this.upgrades = upgrades;
    }

    /**
     * Static accessor that the nested holder uses to reach the fragment.
     */
    public static BuildingConstructionFragment getHost(BuildingUpgradeAdapter adapter) {
        return adapter.host;
    }

    public static View.OnClickListener getClickListener(BuildingUpgradeAdapter adapter) {
        return adapter.clickListener;
    }

    @Override
    public int getCount() {
        //Each row shows two buildings upgrades. Only use enough rows to hold max # of upgrades
        int result = upgrades.size();
        // Rounds half the upgrade count up: 5 upgrades give 2 + 1 = 3 rows, and 4 upgrades give 2
        // rows.
        result =  result%2 == 0 ? result/2 : (result/2 + 1); //+1 if there's an extra item
        return result;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the flat upgrade list directly, so the position is used as an upgrade index and
        // not as a row index.
        return upgrades == null ? null : upgrades.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UpgradePairHolder item;

        // A recycled row keeps its UpgradePairHolder in its tag, so the view lookups run once per
        // inflated row.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) host.getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            convertView = inflater.inflate(ResourceIds.getLayout("ac_building_construction_store_item_double"), parent, false);
            item = new UpgradePairHolder(convertView, this);
            convertView.setTag(item);
        } else {
            item = (UpgradePairHolder) convertView.getTag();
        }
        // Row 2, for example, shows upgrades 4 and 5.
        int indexA = position * 2;
        int indexB = indexA + 1;
        
        // populate item info
        item.itemA.bind(host.getActivity(), upgrades.get(indexA));
        // Only the last row of an odd-length list has no second upgrade. For example, with 5
        // upgrades row 2 has indexB 5, which is out of range.
        if (indexB < upgrades.size()) {
            if (item.itemB.root != null) {
                // A recycled row may have hidden slot B earlier, so it is made visible again
                // before binding.
                item.itemB.root.setVisibility(View.VISIBLE);
            }
            item.itemB.bind(host.getActivity(), upgrades.get(indexB));
        } else {
            if (item.itemB.root != null) {
                // INVISIBLE keeps slot B's space in the layout, so slot A keeps the same position
                // and width as in full rows.
                item.itemB.root.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds the two slot holders of one row, found by the ids layout_item_a and layout_item_b.
     */
    private static class UpgradePairHolder {
        public UpgradeItemHolder itemA;
        public UpgradeItemHolder itemB;
        
        public UpgradePairHolder(View rootView,BuildingUpgradeAdapter adapter) {
            itemA = new UpgradeItemHolder(rootView.findViewById(ResourceIds.getId("layout_item_a")), adapter);
            itemB = new UpgradeItemHolder(rootView.findViewById(ResourceIds.getId("layout_item_b")), adapter);
        }
        
    }

    /**
     * Caches the views of one upgrade slot, along with the upgrade last bound to it.
     */
    private static class UpgradeItemHolder {
        public final View root;
        public BuildingUpgradeAdapter adapter; 
        
        public BuildingConstructionFragment owner;

        public final TextView nameLabel;
        public final RPGPlusAsyncImageView image;
        public final CustomTextView incomeLabel;
        public final CustomTextView timeLabel;
        public final ImageView backgroundView;
        public final ImageView lockView;
        public AcBuildingUpgrade upgrade;


        /**
         * Looks up each child view once. Views that may be missing from the layout (name, lock,
         * background) are null-checked in bind.
         */
        public UpgradeItemHolder(View itemRootView, BuildingUpgradeAdapter itemAdapter) {
            root = itemRootView;
            this.adapter = itemAdapter;
            owner = getHost(this.adapter);
            nameLabel = (TextView) root.findViewById(ResourceIds.getId("building_name"));
            image = (RPGPlusAsyncImageView) root.findViewById(ResourceIds.getId("item_imageview"));
            backgroundView = (ImageView) root.findViewById(ResourceIds.getId("iv_background"));
            lockView = (ImageView) root.findViewById(ResourceIds.getId("iv_lock"));
            CustomTextView title = (CustomTextView) root.findViewById(ResourceIds.getId("time_label"));
            timeLabel = (CustomTextView) root.findViewById(ResourceIds.getId("time_left"));
            incomeLabel = (CustomTextView) root.findViewById(ResourceIds.getId("income_value_textview"));
            
            // configure clicks
            root.setOnClickListener(getClickListener(adapter));
        }

        public void bind(final Context context, AcBuildingUpgrade singleItem) {
            upgrade = singleItem;
            // The click listener receives this root view, and the tag tells it which upgrade was
            // tapped.
            root.setTag(upgrade);

            BuildingConstructionActivity host = (BuildingConstructionActivity) context;

            // The remaining upgrade time is shown through NumberFormatter.
            timeLabel.setText(NumberFormatter.formatDuration(upgrade.seconds_to_upgrade));


            // Descriptors are keyed by building_id in the hosting activity's upgradeDescriptors
            // map, and they supply the display name and icon path.
            final RewardEntry descriptor =  ((BuildingConstructionActivity)owner.getActivity()).upgradeDescriptors.get(upgrade.building_id);
            // With no descriptor the name is cleared and the icon hidden. The income and lock state
            // are still updated below.
            if(descriptor==null) {
                String message = "AcBuildingUpgrade with building id "+upgrade.building_id+" returned null";
                Log.e(UpgradeItemHolder.class.getSimpleName(), message);
                if (nameLabel != null) {
                    nameLabel.setText("");
                }
                // INVISIBLE, not GONE, so a slot without a descriptor keeps the same layout as its
                // neighbours.
                image.setVisibility(View.INVISIBLE);
            } else {
                final String name = descriptor.getName();
                if (nameLabel != null) {
                    nameLabel.setText(name);
                }
                image.setVisibility(View.VISIBLE);
                image.loadImage(descriptor.getIconPath());
            }

            // note that required_soft_currency_quantity is actually the income quantity for upgrades...
            incomeLabel.setText(NumberFormatter.formatNumber(upgrade.required_soft_currency_quantity));

            // If the fragment reports a missing requirement, the lock icon is shown over the blue
            // panel; otherwise the lock is removed and the inventory panel is used. Both branches
            // set both views, so a recycled slot never keeps the previous upgrade's state.
            if (owner.hasMissingRequirement(upgrade)) {
                if (lockView != null) {
                    lockView.setVisibility(View.VISIBLE);
                }
                if (backgroundView != null) {
                    backgroundView.setImageResource(ResourceIds.getDrawable("panel_store_blue"));
                }
            } else {
                if (lockView != null) {
                    lockView.setVisibility(View.GONE);
                }
                if (backgroundView != null) {
                    backgroundView.setImageResource(ResourceIds.getDrawable("panel_inventory_items"));
                }
            }

            // Marks the slot as clickable after binding.
            root.setClickable(true);
        }
    }

}
