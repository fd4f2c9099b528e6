package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.VipResponseBonusStatus;
import jp.talveren.rpgplus.common.model.VipResponseInfo;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.kingofthehill.data.Battle;
import jp.talveren.rpgplus.kingofthehill.data.BattleNode;

/**
 * ArrayAdapter showing the King of the Hill units the player can deploy or purchase.
 */
public class KingOfTheHillUnitAdapter extends ArrayAdapter<Item> {

    /**
     * One shared Intent is broadcast on every deploy. Receivers match on this action string.
     */
    public static final Intent UNIT_DEPLOYED_INTENT = new Intent("jp.talveren.kingofthehill.unit_deployed");

    public final LayoutInflater mInflater;

    /**
     * Each row is cached by position and convertView is ignored. So a row is inflated and bound
     * once, and afterwards only refresh() updates it.
     */
    public final SparseArray<View> mViewCache = new SparseArray<>();

    public final Map<Integer, Integer> mStoreGroupIds;


    public KingOfTheHillUnitAdapter(Context context, List<Item> items, Map<Integer, Integer> storeGroupIds) {
        // The resource id -1 is never used for inflation because getView is overridden and
        // inflates its own layout.
        super(context, -1, items);
        mInflater = LayoutInflater.from(context);
        mStoreGroupIds = storeGroupIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        final ViewHolder holder;

        // bind() runs only on the first call for a position. Later calls reuse the cached view and
        // its holder.
        if (mViewCache.get(position) == null) {
            // view wasn't cached so inflate and bind it
            view = mInflater.inflate(ResourceIds.getLayout("king_of_the_hill_add_unit_button"), parent, false);
            mViewCache.put(position, view);

            // set this view up with a viewholder
            holder = new ViewHolder();
            view.setTag(holder);

            // set the click listener up
            UnitClickListener clickListener = new UnitClickListener(this, mStoreGroupIds, position);
            view.setOnClickListener(clickListener);

            // bind the viewholder to the player unit details
            boolean isLast = position == getCount() - 1;
            Item item = getItem(position);
            //noinspection ConstantConditions
            holder.bind(view, item, isLast, item.mVipLevel);
        } else {
            // retrive the view and viewholder from the cache
            view = mViewCache.get(position);
            holder = (ViewHolder) view.getTag();
        }

        // update the status of the button (enabled, available) based on how many units
        // the player has available for use during the battle.
        holder.refresh();

        return view;
    }


    /**
     * Handles click events on the Unit buttons.
     */
    static class UnitClickListener implements View.OnClickListener {
        /**
         * Static, so it is shared by every button and at most one purchase dialog opens at a time.
         * Nothing in this class resets it.
         */
        public static boolean dialogShowing;

        public final ArrayAdapter<?> adapter;

        public final Map<Integer, Integer> storeGroupIds;

        public final int position;

        public UnitClickListener(ArrayAdapter<?> adapter, Map<Integer, Integer> storeGroupIds, int position) {
            this.adapter = adapter;
            this.storeGroupIds = storeGroupIds;
            this.position = position;
        }

        public static ArrayAdapter getAdapter(UnitClickListener listener) {
            return listener.adapter;
        }

        @Override
        public void onClick(View v) {
            // if the player has selected an inactive hotspot node
            BattleNode battleNode = BattleNodeSelection.INSTANCE.selectedNode;
            // A tap with no selected node, or on a non-hotspot node, falls through. An inactive
            // hotspot blocks both deploying and purchasing.
            if (battleNode != null && battleNode.getNode().isHotspot && !battleNode.getNode().isHotspotActive()) {
                // units can't be used on it so give up
                return;
            }

            // get the viewholder for the clicked button
            ViewHolder holder = (ViewHolder) v.getTag();

            if (!holder.canPurchase) {
                // if the player doesn't have the VIP level needed to purchase this unit then give up
                return;
            }

            // isReady means no deployable units are left. In that case the tap opens the purchase
            // dialog instead of deploying.
            if (holder.isReady) {
                // if the player has no units left then show the purchase dialog to buy more
                if (!dialogShowing) {
                    dialogShowing = true;

                    ItemPurchasedListener listener = new ItemPurchasedListener(v, holder.item);
                    
                    CardSubject subject = new CardSubject(holder.item);
                    subject.setStoreGroupId(storeGroupIds.get(holder.item.mId));

                    long last = KothEventState.getInstance().getLastDeployTime(holder.item.mId);
                    // Only a positive value is passed as KOTH power. 0 or less leaves the subject
                    // unchanged.
                    if (last > 0) {
                        subject.setKothPower(last);
                    }

                    ItemDetailsDialog dialog = new ItemDetailsDialog(v.getContext(), subject, listener);
                    dialog.setOnDismissListener(new AdapterDismissListener(this));
                    dialog.show();
                }
            } else {
                // if deployment limit > 0 and the player has deployed great or equal the deploy limit
                // the player can not deploy anymore
                if (KothEventState.getInstance().getMaxUnitsPerWar() > 0 && KothEventState.getInstance().getTotalPlayerDeployCount() >= KothEventState.getInstance().getMaxUnitsPerWar()) {
                    return;
                }

                // update units used by the player (deploy the units)
                Context context = v.getContext();
                Item item = holder.item;

                // Stays 0 when there is no next battle.
                int round = 0;
                Battle nextBattle = KothEventState.getInstance().getNextBattle();
                if (nextBattle != null) {
                    round = nextBattle.round;
                }

                // Each tap deploys exactly one unit of this item.
                Map<Integer, Integer> deployment = new HashMap<>();
                deployment.put(item.mId, 1);
                BattleNode selectedNode = BattleNodeSelection.INSTANCE.selectedNode;
                // Without a selected node or event info nothing is tracked, but the broadcast
                // below is still sent.
                if (selectedNode != null && KothEventState.getInstance().event != null) {
                    DeployTracker.instance.trackDeploy(context, deployment, selectedNode.nodeId, round, position);
                }

                // notify listeners that a unit was deployed
                LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(UNIT_DEPLOYED_INTENT);
            }

            // Refresh after either branch so the count and the purchase prompt update immediately.
            holder.refresh();
        }
    }


    /**
     * Non-static so refresh() can reach the adapter's getContext().
     */
    private class ViewHolder {
        public Item item;

        public int vipLevel;

        public boolean canPurchase;

        public boolean isReady = false;

        public RelativeLayout button;

        public RPGPlusAsyncImageView portrait;

        public TextView name;

        public TextView powerCount;

        public ImageView dimmer;

        public TextView purchaseMore;

        public TextView count;


        /**
         * "selected" only chooses the button background.
         */
        public final void bind(View v, Item item, boolean selected, int vipUnitLevel) {
            button = (RelativeLayout) v.findViewById(ResourceIds.getId("button"));
            portrait = (RPGPlusAsyncImageView) v.findViewById(ResourceIds.getId("portrait"));
            name = (TextView) v.findViewById(ResourceIds.getId("name"));
            powerCount = (TextView) v.findViewById(ResourceIds.getId("power_count"));
            dimmer = (ImageView) v.findViewById(ResourceIds.getId("dimmer"));
            purchaseMore = (TextView) v.findViewById(ResourceIds.getId("purchase_more"));
            count = (TextView) v.findViewById(ResourceIds.getId("count"));

            this.item = item;
            this.vipLevel = vipUnitLevel;

            String backgroundName;

            if (selected) {
                backgroundName = "btn_unit_selected";
            } else {
                backgroundName = "btn_unit_select";
            }

            int background = ResourceIds.getDrawable(backgroundName);
            button.setBackgroundResource(background);

            portrait.loadImage(ImagePaths.rowImagePath(item));

            name.setText(item.mName);
            long last = KothEventState.getInstance().getLastDeployTime(item.mId);
            // The last deploy time is what is shown as the power count.
            powerCount.setText(String.valueOf(last));

            // Update the Counter Green area
            refresh();
        }


        public final void refresh() {
            // read player inventory quantities for this unit (item)
            long playerUnits = GameDataManager.INSTANCE.playerState.getItemQuantity(item.mId);

            // get the quantity of units which are locked and can't be deployed
            DeployTracker tracker = DeployTracker.instance;
            int itemId = item.mId;
            int lockedUnits;
            // Read queued and pending under the tracker's lock so both counts come from the same
            // moment.
            tracker.lock.lock();
            try {
                Integer queued = tracker.queuedUnits.get(itemId);
                int queuedCount = queued != null ? queued : 0;
                Integer pending = tracker.pendingUnits.get(itemId);
                lockedUnits = pending != null ? queuedCount + pending : queuedCount;
            } finally {
                tracker.lock.unlock();
            }

            // remove the locked units from player inventory and this is all the units which can be
            // deployed
            long units = playerUnits - lockedUnits;

            // does the unit need VIP and is the VIP bonus active
            boolean hasVip = false;
            boolean hasVipBonus = false;
            int vipBonusLevel = 0;
            if (vipLevel > 0) {
                hasVip = true;
            }

            // read the VIP bonus status for King of the Hill units
            VipResponseInfo vip = GameDataManager.INSTANCE.vipResponseInfo;

            VipResponseBonusStatus stats = vip == null ? null : vip.getVipResponseBonusStatus("kh_vip_unit");
            if (stats != null) {
                hasVipBonus = stats.isEnableBonus();
                vipBonusLevel = stats.getBonusLevel();
            }

            // Items with no VIP level can always be used. Otherwise the bonus must be enabled with
            // a level at least the item's. For example, a level 3 item needs bonus level 3 or
            // more. Missing VIP info blocks VIP items.
            canPurchase = !hasVip || (hasVipBonus && vipBonusLevel >= this.vipLevel);
            boolean disableVipUseOrBuy = hasVip && !canPurchase;

            // Set enabled/disabled state of the button
            ItemUtils.setEnabledState(button, canPurchase);

            count.setText('x' + NumberFormatter.format(units));

            // Zero or negative counts both mean none are left.
            isReady = units <= 0;
            String counterColor;
            int visibility;

            if (isReady) {
                counterColor = "red";
                visibility = View.VISIBLE;
            } else {
                counterColor = "koth_counter_green";
                visibility = View.INVISIBLE;
            }

            dimmer.setVisibility(visibility);
            purchaseMore.setVisibility(visibility);

            CommonUtils.setTextColorByName(counterColor, getContext().getResources(), count);

            String message;

            // VIP-locked items show the required level instead of the purchase prompt.
            if (disableVipUseOrBuy) {
                int key = ResourceIds.getString("you_can_use_vip_bonus_at");
                message = getContext().getResources().getString(key, vipLevel);
            } else {
                int key = ResourceIds.getString("tap_to_purchase_more");
                message = getContext().getResources().getString(key);
            }

            purchaseMore.setText(message);
        }
    }
}
