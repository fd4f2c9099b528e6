/*
 * Fills a leaderboard-style list where each row shows one guild member's level, name, outfit
 * portrait and a grid of how much of each donatable resource that member gave. The outer getView
 * recycles rows through DonationLogViewHolder and, for a recycled row, swaps the new member's
 * donation map into the row's DonationItemAdapter. That inner adapter has one cell per entry of
 * the shared donatables list and looks up the matching amount in the member's map, showing 0 where
 * none is found. Portraits go through an OutfitPortraitLoader built in the constructor from the
 * members' outfit cache keys.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Donatable;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.guildtournament.BaseLeaderBoardAdapter;

public class DonationLogAdapter extends BaseLeaderBoardAdapter<GuildMemberInventory> {

    /**
     * Keyed by donate type name and filled with the money and gold icons in the static block at
     * class load.
     */
    public final static Map<String, Integer>  DONATE_TYPE_TO_ICON = new HashMap<>();
    /**
     * Static list shared by every instance; its size fixes the cell count of each donation grid
     * and its order fixes which resource each cell shows.
     */
    public final static List<Donatable> donatables = GameDataManager.INSTANCE.donatables;
    public OutfitPortraitLoader imageLoader;
    public final LayoutInflater inflater;

    public DonationLogAdapter(List<GuildMemberInventory> items, Context context) {
        super(items);
        this.inflater = (LayoutInflater) RPGPlusApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With null items no portrait list is built and imageLoader stays null.
        if(items != null) {

            // Portraits are added in the same order as items, so portrait index i belongs to the
            // member at list position i.
            List<PlayerOutfit> portraits = new ArrayList<PlayerOutfit>(items.size());
            for (GuildMemberInventory player : items) {
                portraits.add(new PlayerOutfit(player.member.mOutfitBaseCacheKey));
            }

            this.imageLoader = new OutfitPortraitLoader(context, portraits);
        }
    }

    private static class DonationLogViewHolder extends BaseLeaderBoardAdapter.LeaderViewHolder {
        public TextView levelText;
        public RPGPlusAsyncImageView playerIcon;
        public GridView donationGrid;
        public DonationItemAdapter donationAdapter;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean isYou(GuildMemberInventory entry) {
        jp.talveren.rpgplus.data.Player myAccount = GameDataManager.INSTANCE.playerState.player;
        // Player ids are compared with equals, so the current player's row is found by value, not
        // by object identity.
        return myAccount.mPlayerID.equals(entry.member.mPlayerID);
    }

    public void bindViewHolder(LeaderViewHolder viewHolder, GuildMemberInventory entry) {
        return;
    }

    @Override
    public int getRank(GuildMemberInventory entry) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GuildMemberInventory entry = getItem(position);
        DonationLogViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(ResourceIds.getLayout("alliance_city_donation_log_entry"), parent, false);
            viewHolder = new DonationLogViewHolder();
            viewHolder.playerIcon = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("alliance_city_donation_entry_player_icon"));
            viewHolder.levelText = (TextView) view.findViewById(ResourceIds.getId("alliance_city_donation_entry_level_textview"));
            viewHolder.textView = (TextView) view.findViewById(ResourceIds.getId("alliance_city_donation_entry_name"));

            ImageView rankView = (ImageView) view.findViewById(ResourceIds.getId("alliance_city_donation_entry_rank_image"));

            viewHolder.donationGrid = (GridView) view.findViewById(ResourceIds.getId("gridview"));
            // The inner adapter is created only when a row view is first inflated; later members
            // shown in this view reuse it through the else branch.
            viewHolder.donationAdapter = new DonationItemAdapter(entry.items);
            viewHolder.donationGrid.setAdapter(viewHolder.donationAdapter);

            view.setTag(viewHolder);
        } else {
            viewHolder = (DonationLogViewHolder) view.getTag();
            // A recycled view still holds the previous member's map, so it is replaced and the
            // grid is told to redraw with this entry's amounts.
            viewHolder.donationAdapter.donations = entry.items;
            viewHolder.donationAdapter.notifyDataSetChanged();
        }

        viewHolder.levelText.setText(String.valueOf(entry.member.mLevel));
        viewHolder.textView.setText(entry.member.mUsername);

        bindViewHolder(viewHolder, entry);
        // Records this row's icon view under its list position in the loader's portraitViews
        // before the consumer for that position is created.
        imageLoader.portraitViews.append(position, viewHolder.playerIcon);
        new OutfitPortraitConsumer(imageLoader, position, entry.member.mOutfitBaseCacheKey, entry.member.mImageBaseCacheKey);

        // Set on every bind, so all four parts of a recycled row are shown whatever state they had
        // before.
        viewHolder.playerIcon.setVisibility(View.VISIBLE);
        viewHolder.levelText.setVisibility(View.VISIBLE);
        viewHolder.textView.setVisibility(View.VISIBLE);
        viewHolder.donationGrid.setVisibility(View.VISIBLE);

        return view;
    }

    public static LayoutInflater getInflater(DonationLogAdapter adapter) {
        return adapter.inflater;
    }

    private class DonationItemAdapter extends BaseAdapter
    {
        public HashMap<Item, Long> donations;

        public DonationItemAdapter(HashMap<Item, Long> donationSet)
        {
            this.donations = donationSet;
        }

        private class ItemViewHolder
        {
            public RPGPlusAsyncImageView itemIcon;
            public TextView amountText;
        }

        @Override
        public int getCount() {
            return donatables.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return donatables.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;

            if (convertView == null) {
                convertView = inflater.inflate(ResourceIds.getLayout("alliance_city_donation_log_entry_resource"), parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.itemIcon = (RPGPlusAsyncImageView) convertView.findViewById(ResourceIds.getId("item_icon"));
                viewHolder.amountText = (TextView) convertView.findViewById(ResourceIds.getId("item_amount"));
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ItemViewHolder)convertView.getTag();
            }

            // Bail here if the recycled view carries no holder
            if(viewHolder == null) {
                return convertView;
            }

            Donatable donatable = (Donatable) getDonatables().get(position);
            String debugStr = "";

            Item item = null;
            boolean useMoney = false;

            // For an "item" donate type the member's map is scanned for a key whose mId equals
            // donateTypeId; any other donate type is treated as money. Example: donateTypeId 7
            // with a map holding MONEY_ITEM→500 and an item of mId 7→12 skips the money entry,
            // matches the second key and shows 12.
            if ("item".equals(donatable.donateType)) {
                for (Map.Entry<Item, Long> dataPair : this.donations.entrySet()) {
                    // The money entry is matched by reference and skipped, so it is never compared
                    // against an item id.
                    if (dataPair.getKey() == GuildResourceRegistry.MONEY_ITEM) {
                        continue;
                    }

                    int itemId = dataPair.getKey().mId;
                    if (itemId == donatable.donateTypeId) {
                        item = dataPair.getKey();
                        break;
                    }
                }
            } else {
                useMoney = true;
                item = GuildResourceRegistry.MONEY_ITEM;
            }

            // useMoney always comes with item set to MONEY_ITEM, so this branch runs whenever a
            // key was chosen; a chosen key with no value in the map shows 0.
            if (useMoney || item != null) {
                Long amount = this.donations.get(item);
                String amountStr = "0";
                if (amount == null) {
                    viewHolder.amountText.setText(amountStr);
                } else {
                    amountStr = amount.toString();
                    viewHolder.amountText.setText(amountStr);

                    // Debug
                    String itemDescription = (item == null) ? "money" : item.mName;
                    debugStr += itemDescription + ": " + amountStr;

                }
            } else {
                // No matching donation: the donatable's own item supplies the icon and the amount
                // reads 0.
                item = donatable.item;
                viewHolder.amountText.setText("0");
            }

            GuildResourceRegistry.setItemImage(viewHolder.itemIcon, item);

            // For the three item ids listed, icon and amount turn INVISIBLE, keeping their grid
            // space; any other item resets both to VISIBLE, which matters because cells are
            // recycled.
            boolean hiddenResource = false;
            if(item != null) {
                int itemId = item.mId;
                switch(itemId)
                {
                    case 50000453:
                    case 50000454:
                    case 50000455:
                        hiddenResource = true;
                        break;
                }
            }

            if(hiddenResource)
            {
                viewHolder.itemIcon.setVisibility(View.INVISIBLE);
                viewHolder.amountText.setVisibility(View.INVISIBLE);
            }
            else
            {
                viewHolder.itemIcon.setVisibility(View.VISIBLE);
                viewHolder.amountText.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    public static List getDonatables() {
        return donatables;
    }

    static {
        DONATE_TYPE_TO_ICON.put("money", ResourceIds.getDrawable("icon_cash_big"));
        DONATE_TYPE_TO_ICON.put("gold", ResourceIds.getDrawable("hud_icon_gold_2x"));
    }
}
