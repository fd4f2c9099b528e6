/*
 * Adapter for a list of ranking rows that can't be clicked, each showing rank, rank points and up
 * to six reward slots. getView inflates the row layout once and caches its rank, points and six
 * quantity/name/image slot views in a ViewHolder stored as the view's tag. On every bind it fills
 * the slots in a fixed order: item rewards with a positive quantity, then cash, XP and respect
 * when each is positive, and then it blanks the rest. Three item slots plus three currency slots
 * fit the six views exactly.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Item;

public class HardCoreBossRewardsAdapter2 extends BaseAdapter {
    public final List<DailyRewardData> items;
    public final Resources resources;
    public final LayoutInflater inflater;

    public HardCoreBossRewardsAdapter2(final Context context, final List<DailyRewardData> items) {
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resources = context.getResources();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getView never reads the
        // null list.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items == null ? null : this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so rows don't react to taps or show a selection.
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Slot ids are built by appending 0 to 5 to quantity_reward, name_reward and
            // image_reward, so the layout has to define all eighteen of those views.
            view = this.inflater.inflate(ResourceIds.getLayout("hard_core_boss_rewards_competition_item"), viewGroup, false);
            holder.rankView = (TextView) view.findViewById(ResourceIds.getId("rank"));
            holder.pointsView = (TextView) view.findViewById(ResourceIds.getId("points"));
            holder.quantityViews = new TextView[6];
            holder.nameViews = new TextView[6];
            holder.imageViews = new RPGPlusAsyncImageView[6];
            for (int i = 0; i < 6; i++) {
                holder.quantityViews[i] = (TextView) view.findViewById(ResourceIds.getId("quantity_reward" + i));
                holder.nameViews[i] = (TextView) view.findViewById(ResourceIds.getId("name_reward" + i));
                holder.imageViews[i] = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("image_reward" + i));
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final DailyRewardData itemData = this.items.get(position);

        holder.rankView.setText(String.valueOf(itemData.rank));
        holder.pointsView.setText(String.valueOf(itemData.rankPoints));

        // Fill the reward slots in order, skipping rewards with no quantity
        int pos = 0;
        // Example: itemQuantities {5, 0, 2}, softCurrency 100, xp 0 and respect 3 put item 0 in
        // slot 0, item 2 in slot 1, cash in slot 2 and respect in slot 3; slots 4 and 5 are then
        // cleared.
        for (int i = 0; i < 3; i++) {
            if (itemData.itemQuantities[i] > 0) {
                holder.quantityViews[pos].setText(NumberFormatter.format(itemData.itemQuantities[i]));
                // itemIds[i] is the key into itemData.items, and the Item found there supplies
                // both the slot's name and its image path.
                final Item item = itemData.items.get(itemData.itemIds[i]);
                holder.nameViews[pos].setText(item.mName);
                holder.imageViews[pos].loadImage(ImagePaths.rowImagePath(item));
                pos++;
            }
        }

        if (itemData.softCurrency > 0) {
            holder.quantityViews[pos].setText(NumberFormatter.format(itemData.softCurrency));
            holder.nameViews[pos].setText(ResourceIds.getString("faction_cash"));
            // Currency slots set a bundled drawable directly instead of loading an image from a
            // path.
            holder.imageViews[pos].setImageDrawable(resources.getDrawable(ResourceIds.getDrawable("icon_cash_big")));
            pos++;
        }

        if (itemData.xp > 0) {
            holder.quantityViews[pos].setText(NumberFormatter.format(itemData.xp));
            holder.nameViews[pos].setText(ResourceIds.getString("hcb_reward_xp"));
            holder.imageViews[pos].setImageDrawable(resources.getDrawable(ResourceIds.getDrawable("icon_xp_medium")));
            pos++;
        }

        if (itemData.respect > 0) {
            holder.quantityViews[pos].setText(NumberFormatter.format(itemData.respect));
            holder.nameViews[pos].setText(ResourceIds.getString("hcb_reward_respect"));
            // pos is advanced here so the clearing below starts after the respect slot.
            holder.imageViews[pos].setImageDrawable(resources.getDrawable(ResourceIds.getDrawable("icon_respect_large")));
            pos++;
        }

        // Clear the remaining slots so a reused row shows nothing from its previous rank.
        for (; pos < 6; pos++) {
            holder.quantityViews[pos].setText("");
            holder.nameViews[pos].setText("");
            holder.imageViews[pos].setImageDrawable(null);
        }

        return view;
    }

    private static class ViewHolder {
        public TextView rankView;
        public TextView pointsView;
        public TextView[] quantityViews;
        public TextView[] nameViews;
        public RPGPlusAsyncImageView[] imageViews;
    }
}
