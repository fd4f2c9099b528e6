/*
 * Fills a list of rival item rows, each row a PvpItemGridState holding up to three items shown in
 * left, middle and right slots. getView reuses a cached RivalItemViewHolder and shows a numbered
 * title on expanded rows. For each slot with an item, it sets a click listener and starts a load
 * task with the database agent and the live activity. Slots past the item count are hidden and
 * have their tag cleared, and onRivalItemClick relies on that to ignore them. It reads the slot's
 * Item from the tag and opens either an item details dialog or a store unit dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.PvpItem;
import jp.talveren.rpgplus.data.databaserow.Item;

public class RivalItemAdapter extends ArrayAdapter<PvpItemGridState> {

    /**
     * Held weakly so the adapter does not keep the activity reachable on its own.
     */
    public final WeakReference<Activity> activityRef;

    public RivalItemAdapter(Activity activity) {
        super(activity, 0);
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Static accessor returning the raw weak reference, for code that holds only the adapter.
     */
    public static WeakReference getActivityRef(RivalItemAdapter adapter) {
        return adapter.activityRef;
    }

    /**
     * The given view is an object from this adapter's list of inventory items.
     * Use the ViewHolder class to increase speed and performance
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RivalItemViewHolder viewHolder;

        // A recycled row already carries its holder as tag, so the view lookups happen once per
        // inflated row.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) RPGPlusApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the row is not attached here; the list attaches the
            // returned view.
            view = inflater.inflate(R.layout.rival_item_layout, null);
            viewHolder = new RivalItemViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RivalItemViewHolder) view.getTag();
        }

        PvpItemGridState itemPositionState = getItem(position);

        Activity activity = activityRef.get();
        // A gone or finishing activity ends binding before any load task starts, so no task runs
        // for it.
        if (activity == null || activity.isFinishing()) {
            return view;
        }

        ArrayList<PvpItem> itemList = itemPositionState.items;
        int numItems = itemList.size();

        // Collapsed rows drop the title with GONE so it takes no space, and because rows are
        // recycled, the visibility is set in both branches.
        if (itemPositionState.expanded) {
            String title = RPGPlusApplication.context.getString(R.string.rivals_attack_result_stats_equipment_consumed_tv, itemPositionState.pageIndex);
            viewHolder.consumableTitle.setText(title);
            viewHolder.consumableTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.consumableTitle.setVisibility(View.GONE);
        }
        // Each slot is set in both branches because a recycled row may hold an earlier row's
        // state; with two items, for example, left and middle load while right is hidden with a
        // null tag.
        if (numItems >= 1) {
            viewHolder.leftItemView.setVisibility(View.VISIBLE);
            viewHolder.leftItemView.setOnClickListener(new LeftItemClickListener(viewHolder));
            PvpItem pvpItemLeft = itemList.get(0);
            // requireNonNull throws if RPGPlusApplication.getDatabaseAgent() returns null, so no load task is
            // started with a null argument.
            new PvpItemLoadTask(viewHolder, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), pvpItemLeft).execute(activity);
        } else {
            viewHolder.leftItemView.setTag(null);
            // INVISIBLE rather than GONE keeps the empty slot's space, so the filled slots stay in
            // their columns.
            viewHolder.leftItemView.setVisibility(View.INVISIBLE);
        }
        if (numItems >= 2) {
            viewHolder.middleItemView.setVisibility(View.VISIBLE);
            viewHolder.middleItemView.setOnClickListener(new MiddleItemClickListener(viewHolder));
            PvpItem pvpItemMiddle = itemList.get(1);
            new PvpItemLoadTask2(viewHolder, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), pvpItemMiddle).execute(activity);
        } else {
            viewHolder.middleItemView.setTag(null);
            viewHolder.middleItemView.setVisibility(View.INVISIBLE);
        }
        if (numItems >= 3) {
            viewHolder.rightItemView.setVisibility(View.VISIBLE);
            viewHolder.rightItemView.setOnClickListener(new RivalItemClickListener(viewHolder));
            PvpItem pvpItemRight = itemList.get(2);
            new PvpItemLoadTask3(viewHolder, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), pvpItemRight).execute(activity);
        } else {
            viewHolder.rightItemView.setTag(null);
            viewHolder.rightItemView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * View holder class to reduce calls to findViewById every time the
     * view is re-used
     */
    class RivalItemViewHolder {

        /**
         * Holds the enclosing adapter so code given only the holder can reach it.
         */
        public final RivalItemAdapter adapter = RivalItemAdapter.this;
        public final TextView consumableTitle;
        public final View leftItemView;
        public final RPGPlusAsyncImageView leftItemImage;
        public final TextView leftItemQuantity;
        public final View middleItemView;
        public final RPGPlusAsyncImageView middleItemImage;
        public final TextView middleItemQuantity;
        public final View rightItemView;
        public final RPGPlusAsyncImageView rightItemImage;
        public final TextView rightItemQuantity;

        public RivalItemViewHolder(View view) {
            consumableTitle = (TextView) view.findViewById(R.id.rl_consumable_title);
            leftItemView = view.findViewById(R.id.rl_left_item);
            leftItemImage = (RPGPlusAsyncImageView) view.findViewById(R.id.aiv_left_item_image);
            leftItemQuantity = (TextView) view.findViewById(R.id.tv_left_item_qtty);
            middleItemView = view.findViewById(R.id.rl_middle_item);
            middleItemImage = (RPGPlusAsyncImageView) view.findViewById(R.id.aiv_middle_item_image);
            middleItemQuantity = (TextView) view.findViewById(R.id.tv_middle_item_qtty);
            rightItemView = view.findViewById(R.id.rl_right_item);
            rightItemImage = (RPGPlusAsyncImageView) view.findViewById(R.id.aiv_right_item_image);
            rightItemQuantity = (TextView) view.findViewById(R.id.tv_right_item_qtty);
        }
    }

    /**
     * Click listener for inventory items - item is clicked -> dialog popup with information
     * pertaining to the item.
     *
     */
    public void onRivalItemClick(View v) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The tag is read as an Item, so whatever fills a slot's tag must put an Item there.
        Item newItem = (Item) v.getTag();
        //If there is no item data associated with this view...
        if (newItem == null) {
            return;
        }

        // The snapshot marks the item as not free and without a product and is used only by the
        // store unit dialog; the CardSubject built from the same item serves the details dialog.
        CardSubjectSnapshot subject = new CardSubjectSnapshot();
        subject.item = newItem;
        subject.isFree = false;
        subject.commerceProduct = null;
        CardSubject cardSubject = new CardSubject(subject.item);
        String purchaseErrorMessage = ItemUtils.getPurchaseErrorMessage(activity.getResources(), newItem);

        // A null or empty error message counts as purchasable and opens the details dialog with the
        // packages of the item's store group. Any other message, or an item of no store group (whose
        // card the store opens so too), opens the store unit dialog instead.
        if ( (purchaseErrorMessage == null || "".equals(purchaseErrorMessage)) && GameDataManager.INSTANCE.storeGroupIdMap.get(newItem.mId) > 0 ) {
            ItemPurchasedListener listener = new ItemPurchasedListener(v, newItem);
            cardSubject.setStoreGroupId(GameDataManager.INSTANCE.storeGroupIdMap.get(newItem.mId));
            new ItemDetailsDialog(activity, cardSubject, listener).show();
        }
        else {
            StoreUnitDialog storeUnitDialog = new StoreUnitDialog(activity, subject, true, null);
            storeUnitDialog.show();
        }
    }
}
