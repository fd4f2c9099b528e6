/*
 * Backs a list of rank reward entries, reusing row views through a RewardViewHolder stored in each
 * view's tag. getView hands each entry to bindReward, which chooses one of three layouts. Five
 * currency-like types get a bundled icon and localized title. A fixed set of five item ids shows
 * the entry's own icon and name. In both of those cases the stats and bonus text are hidden. Every
 * other entry shows attack, defense and a description whose color depends on the player's owned
 * quantity. Rows report themselves as disabled, so the list is display-only.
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

public class HardCoreBossRewardsAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0, so getView is never asked for a row.
     */
    public final List<RankRewardEntry> rewards;
    public final LayoutInflater inflater;
    public final Resources resources;

    /**
     * Constructs a new adapter
     */
    public HardCoreBossRewardsAdapter(Context context, List<RankRewardEntry> rewards) {
        this.rewards = rewards;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resources = context.getResources();
    }

    /**
     * Entries with a null type bind nothing. The type is matched by exact string before the item
     * id is checked.
     */
    public void bindReward(RewardViewHolder holder, RankRewardEntry entry) {
        final String type = entry.type;

        if (type == null) {
            return;
        } else if (type.equals("soft_currency")) {
            bindSpecialReward(holder, entry, "icon_cash_big", "hcb_reward_cash");
        } else if (entry.type.equals("respect")) {
            bindSpecialReward(holder, entry, "icon_respect_large", "hcb_reward_respect");
        } else if (entry.type.equals("xp")) {
            bindSpecialReward(holder, entry, "icon_xp_medium", "hcb_reward_xp");
        } else if (entry.type.equals("gold")) {
            bindSpecialReward(holder, entry, "hud_icon_gold_2x", "hcb_reward_gold");
        } else if (entry.type.equals("concrete")) {
            bindSpecialReward(holder, entry, "icon_faction_concrete", "hcb_reward_concrete");

        } else if (entry.itemId == 3152 ||
                entry.itemId == 50000449 ||
                entry.itemId == 50000450 ||
                entry.itemId == 50000451 ||
                entry.itemId == 50000452) {

            // INVISIBLE rather than GONE keeps the hidden views' space, so these rows keep the
            // same height as stat rows.
            holder.statsLayout.setVisibility(View.INVISIBLE);
            holder.bonusText.setVisibility(View.INVISIBLE);
            holder.icon.loadImage(entry.iconName);
            holder.titleText.setText(entry.itemName);

            holder.quantityText.setText("x " + entry.quantity);
            holder.infoText.setText(entry.requirementText);

        } else {

            // These views must be made visible again here, because a recycled row may have had
            // them hidden by one of the special branches.
            holder.statsLayout.setVisibility(View.VISIBLE);
            holder.bonusText.setVisibility(View.VISIBLE);

            AllianceArmyModel army = GameDataManager.INSTANCE.playerState;
            // A missing item gives id 0, which skips the color choice below.
            int itemId = entry.item != null ? entry.item.mId : 0;

            holder.icon.loadImage(entry.iconName);
            holder.titleText.setText(entry.itemName);
            holder.bonusText.setText(entry.itemDescription);
            if (itemId > 0) {
                int color;
                // When the bonus is not enabled, the color depends on owned quantity minus the
                // reward quantity. For example, owning 3 with a reward of 1 gives 2, so the owned
                // color is used; owning 1 with a reward of 1 gives 0, so the plain color is used.
                if (!GameDataManager.INSTANCE.isBonusEnabled(itemId)) {
                    long itemNow = army.getItemQuantity(itemId);
                    // owned quantity minus the rewarded quantity; if > 0 the item is already owned
                    if (itemNow - entry.quantity > 0) {
                        color = ResourceIds.getColor("bonus_non_stackable_owned");
                    } else {
                        color = ResourceIds.getColor("bonus_non_stackable");
                    }
                } else {
                    color = ResourceIds.getColor("bonus_non_stackable");
                }
                // ResourceIds returns a color resource id, which Resources turns into the actual
                // color value.
                holder.bonusText.setTextColor(resources.getColor(color));
            }
            holder.quantityText.setText("x " + entry.quantity);

            // Attack and defense go through NumberFormatter instead of plain string concatenation.
            NumberFormatter.setFormattedValue(holder.attackText, entry.attack);
            NumberFormatter.setFormattedValue(holder.defenseText, entry.defense);
            holder.infoText.setText(entry.requirementText);
        }
    }

    @Override
    public boolean isEnabled(int s) {
        // Every row is disabled, so list items cannot be selected or clicked.
        return false;
    }

    @Override
    public int getCount() {
        return rewards == null ? 0 : rewards.size();
    }

    @Override
    public Object getItem(int position) {
        return rewards == null ? null : rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id, since entries carry no id used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardViewHolder holder;

        // A new row is inflated only when there is no view to recycle; its holder is saved in the
        // tag so later reuse can skip the findViewById lookups.
        if (convertView == null) {
            holder = new RewardViewHolder();
            convertView = inflater.inflate(ResourceIds.getLayout("hard_core_boss_rewards_item"), parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RewardViewHolder) convertView.getTag();
        }

        RankRewardEntry entry = rewards.get(position);
        bindReward(holder, entry);

        return convertView;
    }

    /**
     * Special rewards load a bundled drawable synchronously instead of calling loadImage with an
     * icon name.
     */
    public void bindSpecialReward(RewardViewHolder holder, RankRewardEntry entry, String iconName, String titleName) {
        holder.statsLayout.setVisibility(View.INVISIBLE);
        holder.bonusText.setVisibility(View.INVISIBLE);
        holder.icon.setImageDrawable(resources.getDrawable(ResourceIds.getDrawable(iconName)));
        holder.titleText.setText(ResourceIds.getString(titleName));

        holder.quantityText.setText("x " + entry.quantity);
        holder.infoText.setText(entry.requirementText);
    }

    /**
     * Caches one row's child views. bindViews must run once on the inflated row before any bind
     * call.
     */
    protected static class RewardViewHolder {
        public View root;
        public TextView titleText;
        public TextView quantityText;
        public TextView bonusText;

        // stats (attack, defense)
        public View statsLayout;
        public TextView attackText;
        public TextView defenseText;

        public TextView infoText;

        public RPGPlusAsyncImageView icon;

        public void bindViews(View root) {
            this.root = root;

            this.titleText = (TextView) root.findViewById(ResourceIds.getId("title_textview"));
            this.quantityText = (TextView) root.findViewById(ResourceIds.getId("item_quantity"));
            this.bonusText = (TextView) root.findViewById(ResourceIds.getId("bonus_text"));

            this.statsLayout = root.findViewById(ResourceIds.getId("item_stats_layout"));
            this.attackText = (TextView) root.findViewById(ResourceIds.getId("attack_value"));
            this.defenseText = (TextView) root.findViewById(ResourceIds.getId("defense_value"));

            this.infoText = (TextView) root.findViewById(ResourceIds.getId("info_textview"));

            this.icon = (RPGPlusAsyncImageView) root.findViewById(ResourceIds.getId("item_imageview"));
        }
    }
}
