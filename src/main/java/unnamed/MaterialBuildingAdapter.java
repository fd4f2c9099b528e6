/*
 * Shows the material production options of a building as a list of two-cell rows. The constructor
 * reads the activity's produce materials, keeps only single-quantity options as items and maps
 * every produce id to its produced material id. getView pairs items into rows, finds which
 * material the building is producing now and binds each cell through a MaterialItemHolder. A
 * holder shows either a running timer with a speed-up button or the duration and a
 * ResourceListAdapter grid of required resources, then starts an image load. The holders read the
 * adapter's fragment, click listener and materials through static accessors.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildProduceAcMaterial;
import jp.talveren.rpgplus.common.model.json.AcMaterialBuilding;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcMaterial;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Adapter for the builder fragment
 */
public class MaterialBuildingAdapter extends BaseAdapter {

    /**
     * Ids of the left and right cells inside each two-cell row layout.
     */
    public static final int VIEW_HOLDER_A_ID = ResourceIds.getId("layout_item_a");

    public static final int VIEW_HOLDER_B_ID = ResourceIds.getId("layout_item_b");

    public final ProductionFragment fragment;

    /**
     * Shared by every cell's view and speed-up button; nothing in this class assigns it.
     */
    public View.OnClickListener clickListener;

    public final List<AcMaterial> materials;

    /**
     * Only options that produce a quantity of exactly 1 become cells.
     */
    public List<AcProduceAcMaterial> items = new ArrayList<>();
    /**
     * Maps each produce option id to its produced material id, built from all produce materials,
     * not only the listed items. getView uses it to turn the building's current produce id into a
     * material id.
     */
    public HashMap<Integer, Integer> producedMaterialIds = new HashMap<>();

    public MaterialBuildingAdapter(ProductionFragment fragment) {

        this.fragment = fragment;

        // The fragment must already be attached to a MaterialBuildingActivity, because getActivity
        // is cast to it here.
        for(AcProduceAcMaterial currentMaterial : ((MaterialBuildingActivity)this.fragment.getActivity()).produceMaterials) {
            producedMaterialIds.put(currentMaterial.id, currentMaterial.produced_ac_material_id);
            if(currentMaterial.produced_ac_material_quantity == 1) {
                items.add(currentMaterial);
            }
        }
        this.materials = ((MaterialBuildingActivity)fragment.getActivity()).materials;
    }

    @Override
    public int getCount() {
        // Two items share a row, so the count rounds up. For example, 5 items give 5 / 2 + 1 = 3
        // rows, with the last row holding only item 4.
        if (items.size() % 2 == 0) {
            return items.size() / 2;
        } else {
            return items.size() / 2 + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflate the view if it's null
        View view = convertView;
        MaterialItemHolder.DoubleItemHolder doubleItemHolder;
        // A new row inflates the double layout and stores its DoubleItemHolder as the tag, so
        // recycled rows skip the findViewById calls.
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(ResourceIds.getLayout("ac_material_material_item_double"), parent, false);

            doubleItemHolder = new MaterialItemHolder.DoubleItemHolder(view, this);

            view.setTag(doubleItemHolder);
        } else {
            doubleItemHolder = (MaterialItemHolder.DoubleItemHolder) view.getTag();
        }
        // Row 2, for example, shows items 4 and 5.
        int itemAPosition = position * 2;
        int itemBPosition = itemAPosition + 1;

        // Stays -1 when the building or its current production is missing. No cell then enters the
        // in-production state, because bind also checks that production exists.
        int currentProducedMaterialID = -1;
        AcMaterialBuilding materialBuilding = ((MaterialBuildingActivity)fragment.getActivity()).materialBuilding;
        if(materialBuilding != null) {
            AcGuildProduceAcMaterial currentProduction = materialBuilding.currentProduction;
            if(currentProduction != null) {
                currentProducedMaterialID = producedMaterialIds.get(currentProduction.produceId);
            }
        }
        // Bind the items to the double item holder
        doubleItemHolder.leftHolder.bind(fragment.getActivity(), items.get(itemAPosition), currentProducedMaterialID);
        // With an odd item count the last row has no right item. The right cell is set INVISIBLE
        // rather than GONE, so it keeps its space and the left cell keeps its width.
        if (itemBPosition < items.size()) {
            if (doubleItemHolder.rightHolder.view != null) {
                doubleItemHolder.rightHolder.view.setVisibility(View.VISIBLE);
            }
            doubleItemHolder.rightHolder.bind(fragment.getActivity(), items.get(itemBPosition), currentProducedMaterialID);
        } else {
            // Make sure the right holder is hidden
            if (doubleItemHolder.rightHolder.view != null) {
                doubleItemHolder.rightHolder.view.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    /**
     * Stores references to the view items found in
     * layout_item for easy, in-memory binding.  This lowers processing physical attempts to findViews or bind data to each
     * view.
     */
    public static class MaterialItemHolder {
        // Resources
        public final View view;
        /**
         * Taken from the adapter in the constructor; bind uses it for the resource items and the
         * activity.
         */
        public ProductionFragment fragment;
        public final CustomTextView timeLabel;
        public final CustomTextView timeLeft;
        public final RPGPlusAsyncImageView itemImage;
        public final ProgressBar progressBar;
        public final GridView gridView;
        public final ImageView background;
        public final TextView nameText;
        public final AcTimerView timer;
        public final ImageView lockIcon;

        // Buttons
        public final StyleableButton speedUpButton;
        public ResourceListAdapter resourceAdapter;

        // Queued Materials
        public AcProduceAcMaterial produceMaterial;
        public Item item;
        public AcMaterial material;
        public MaterialBuildingAdapter adapter;

        /**
         * Looks up each child view once and tags the cell view with this holder. The row view's
         * own tag is set to the DoubleItemHolder afterwards in getView.
         */
        public MaterialItemHolder(View view, MaterialBuildingAdapter adapter) {
            this.view = view;
            this.adapter = adapter;
            this.fragment = MaterialBuildingAdapter.getFragment(this.adapter);
            this.nameText = (TextView) this.view.findViewById(ResourceIds.getId("name"));
            this.itemImage = (RPGPlusAsyncImageView) this.view.findViewById(ResourceIds.getId("item_imageview"));
            this.background = (ImageView) this.view.findViewById(ResourceIds.getId("iv_background"));
            this.lockIcon = (ImageView) this.view.findViewById(ResourceIds.getId("iv_lock"));
            this.timeLabel = (CustomTextView) this.view.findViewById(ResourceIds.getId("time_label"));
            this.timeLeft = (CustomTextView) this.view.findViewById(ResourceIds.getId("time_left"));
            this.gridView = (GridView) this.view.findViewById(ResourceIds.getId("gridview"));
            this.progressBar = (ProgressBar) this.view.findViewById(ResourceIds.getId("timer_progress"));
            this.timer = (AcTimerView) this.view.findViewById(ResourceIds.getId("timer"));
            this.speedUpButton = (StyleableButton) this.view.findViewById(ResourceIds.getId("speed_up_button"));
            this.view.setTag(this);
        }

        /**
         * Bind a material production option to this cell.
         *
         * @param context         from the fragment
         * @param produceMaterial assigned to this cell
         * @param currentlyProduced id of the material currently in production, or -1
         */
        public void bind(Context context, AcProduceAcMaterial produceMaterial, int currentlyProduced) {
            this.produceMaterial = produceMaterial;
            final MaterialBuildingActivity materialBuildingActivity = ((MaterialBuildingActivity)context);

            // A cell counts as in production only when the building has a current production and
            // this option makes the material being produced.
            if(materialBuildingActivity.materialBuilding != null && materialBuildingActivity.materialBuilding.currentProduction != null && this.produceMaterial.produced_ac_material_id == currentlyProduced) {

                this.timeLabel.setVisibility(View.GONE);
                this.timeLeft.setVisibility(View.GONE);
                this.gridView.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.VISIBLE);
                this.timer.setVisibility(View.VISIBLE);
                this.speedUpButton.setVisibility(View.VISIBLE);
                // The cell is not clickable while it is producing; only the speed-up button is.
                this.view.setOnClickListener(null);
                this.speedUpButton.setOnClickListener(MaterialBuildingAdapter.getClickListener(adapter));
                // Tagging the button with this holder lets the shared click listener tell which
                // cell was pressed.
                this.speedUpButton.setTag(this);

                final AcGuildProduceAcMaterial currentProduction = materialBuildingActivity.materialBuilding.currentProduction;

                timer.setStartDate(currentProduction.startDate);
                timer.setInitSecondsToComplete(currentProduction.initialSecondsToComplete);
                timer.setSecondsToComplete(currentProduction.secondsToComplete);
                timer.setOnTimeUpListener(new MaterialTimeUpListener(this, materialBuildingActivity));

                // The timer is restarted after start date, initial seconds, remaining seconds and
                // the time-up listener are set, so it runs from those values.
                timer.restartTimer();

            } else { // Otherwise this item is just in the "waiting" state, don't display any timers

                this.timeLabel.setVisibility(View.VISIBLE);
                this.timeLeft.setVisibility(View.VISIBLE);
                this.gridView.setVisibility(View.VISIBLE);
                this.timeLeft.setText(NumberFormatter.formatDuration(this.produceMaterial.seconds_to_complete));
                this.progressBar.setVisibility(View.GONE);
                this.timer.setVisibility(View.GONE);
                this.speedUpButton.setVisibility(View.GONE);

                // Five resource slots in a fixed order: slot n pairs fragment.getItem(n) with
                // required_ac_resourcen_quantity. ResourceListAdapter hides the slots whose
                // quantity is 0.
                List<Pair<Item, Long>> itemQuantityList = new ArrayList<Pair<Item, Long>>();

                // Add resource items to the grid view
                itemQuantityList.add(new Pair<Item, Long>(fragment.getItem(1), this.produceMaterial.required_ac_resource1_quantity));
                itemQuantityList.add(new Pair<Item, Long>(fragment.getItem(2), this.produceMaterial.required_ac_resource2_quantity));
                itemQuantityList.add(new Pair<Item, Long>(fragment.getItem(3), this.produceMaterial.required_ac_resource3_quantity));
                itemQuantityList.add(new Pair<Item, Long>(fragment.getItem(4), this.produceMaterial.required_ac_resource4_quantity));
                itemQuantityList.add(new Pair<Item, Long>(fragment.getItem(5), this.produceMaterial.required_ac_resource5_quantity));

                // Bind the data to the adapter
                this.resourceAdapter = new ResourceListAdapter(itemQuantityList, new WeakReference<Context>(fragment.getActivity()));
                this.gridView.setAdapter(resourceAdapter);

                View.OnClickListener listener = MaterialBuildingAdapter.getClickListener(this.adapter);

                this.view.setOnClickListener(listener);
            }

            // Load the image for the produced material
            int itemId = 0;
            List<AcMaterial> materials = MaterialBuildingAdapter.getMaterials(adapter);
            // Linear search; the first material with the matching id wins.
            for(AcMaterial mtrl : materials) {
                if(mtrl.id == produceMaterial.produced_ac_material_id) {
                    this.material = mtrl;
                    itemId = material.item_id;
                    break;
                }
            }
            // Loads the item image in the background through the application's DatabaseAgent;
            // requireNonNull throws at once if that agent is null.
            new ItemLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), itemId, context).execute(fragment.getActivity());
        }

        /**
         * Locked when there is no bound option, no building, or the option needs a higher level
         * than the building has. For example, required level 3 with building level 2 is locked,
         * while level 3 with level 3 is not.
         */
        public boolean isLocked() {

            if(produceMaterial == null) {
                return true;
            }

            if (((MaterialBuildingActivity) fragment.getActivity()).materialBuilding == null) {
                return true;
            }

            if (produceMaterial.required_building_level > ((MaterialBuildingActivity) fragment.getActivity()).materialBuilding.buildingLevel) {
                return true;
            }

            return false;
        }

        public static class DoubleItemHolder {
            public MaterialItemHolder leftHolder;
            public MaterialItemHolder rightHolder;

            /**
             * Each half gets its own MaterialItemHolder built on the child view found by its id.
             */
            public DoubleItemHolder(View convertView, MaterialBuildingAdapter adapter) {
                this.leftHolder = new MaterialItemHolder(convertView.findViewById(VIEW_HOLDER_A_ID), adapter);
                this.rightHolder = new MaterialItemHolder(convertView.findViewById(VIEW_HOLDER_B_ID), adapter);
            }
        }
    }

    /**
     * Adapter for the resource grid view in a material cell
     */
    public static class ResourceListAdapter extends BaseAdapter {

        /**
         * Each pair holds a resource item and its required quantity.
         */
        public List<Pair<Item, Long>> pairs;
        /**
         * Weak reference, so the grid does not keep the activity alive; getView inflates through
         * it and needs the activity to still exist.
         */
        public final WeakReference<Context> contextRef;

        /**
         * Basic constructor
         *
         * @param itemPairs a list of pairs to interpret
         */
        public ResourceListAdapter(List<Pair<Item, Long>> itemPairs, WeakReference<Context> contextRef) {
            this.pairs = itemPairs;
            this.contextRef = contextRef;
        }

        @Override
        public int getCount() {
            return pairs.size();
        }

        @Override
        public Object getItem(int position) {
            return pairs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            ResourceItemHolder itemHolder;

            // Holder pattern: a new cell stores its icon and amount views as the tag, and recycled
            // cells reuse them.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(ResourceIds.getLayout("ac_material_material_resource_item"), parent, false);
                itemHolder = new ResourceItemHolder();
                itemHolder.icon = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("item_icon"));
                itemHolder.amount = (TextView) view.findViewById(ResourceIds.getId("item_amount"));
                view.setTag(itemHolder);
            } else {
                itemHolder = (ResourceItemHolder) view.getTag();
            }

            // Bind the resource and its amount; hide entries with no amount
            if (itemHolder != null) {
                Pair<Item, Long> pair = pairs.get(position);
                GuildResourceRegistry.setItemImage(itemHolder.icon, pair.first);
                itemHolder.amount.setText(pair.second.toString());
                // A zero quantity hides both views, so unused resource slots leave the grid cell
                // empty.
                if (pair.second == 0) {
                    itemHolder.icon.setVisibility(View.GONE);
                    itemHolder.amount.setVisibility(View.GONE);
                } else {
                    itemHolder.icon.setVisibility(View.VISIBLE);
                    itemHolder.amount.setVisibility(View.VISIBLE);
                }
            }

            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            // Grid cells are display only and can't be selected or clicked.
            return false;
        }

        private class ResourceItemHolder {
            public RPGPlusAsyncImageView icon;
            public TextView amount;
        }
    }

    /**
     * Static accessors that the nested holders use to read the adapter's fragment, click listener
     * and material list.
     */
    public static ProductionFragment getFragment(MaterialBuildingAdapter adapter) {
        return adapter.fragment;
    }

    public static View.OnClickListener getClickListener(MaterialBuildingAdapter adapter) {
        return adapter.clickListener;
    }

    public static List getMaterials(MaterialBuildingAdapter adapter) {
        return adapter.materials;
    }
}
