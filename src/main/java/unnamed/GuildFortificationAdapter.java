/*
 * List adapter that renders one row per guild fortification with its icon, wall name, level,
 * health and battle bonus, plus an upgrade button. Each row's stats come from the
 * fortificationLoad entry whose type and level match the fortification, and health is scaled by
 * the player's hideout_health_increase bonus when one exists. Rows reuse views through a view
 * holder. One upgrade listener, shared by all rows, reads the load and fortification from the
 * button's tag and opens an upgrade dialog built from the item, name, material and resource data
 * given to the constructor. The first row is drawn highlighted.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GuildFortification;
import jp.talveren.rpgplus.data.GuildFortificationLoad;
import jp.talveren.rpgplus.data.GuildFortificationUpgrade;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.Item;

public class GuildFortificationAdapter extends BaseAdapter
{
    public final Context context;
    public final List<GuildFortification> fortifications;
    /**
     * Taken once from the GuildState singleton when the adapter is built; a later change to that
     * field is not seen by this adapter.
     */
    public final GuildFortificationLoad fortificationLoad;
    public final View.OnClickListener upgradeListener;
    public final LayoutInflater inflater;
    /**
     * This map and the three fields below are held only to pass into the upgrade dialog.
     */
    public final Map<Integer, Item> itemsById;
    public final Map<Integer, String> namesById;
    public final List<AcMaterial> materials;
    public final List<AcResource> resources;

    public GuildFortificationAdapter(final Context context, final List<GuildFortification> fortifications, final Map<Integer, Item> itemsById,
                                     final Map<Integer, String> namesById, final List<AcMaterial> materials, final List<AcResource> resources,
                                     DialogInterface.OnDismissListener listener) {
        this.context = context;
        this.fortificationLoad = GuildFragmentActivity.GuildState.getInstance().fortificationLoad;
        this.fortifications = fortifications;
        // One listener serves every row because the row data travels in each button's tag rather
        // than in the listener.
        this.upgradeListener = new UpgradeClickListener(listener);
        // layout_inflater is the service name behind Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.itemsById = itemsById;
        this.namesById = namesById;
        this.materials = materials;
        this.resources = resources;
    }

    @Override
    public int getCount() {
        return this.fortifications.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.fortifications.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids are not stable if the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        FortificationViewHolder holder;

        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            holder = new FortificationViewHolder();

            convertView = this.inflater.inflate(ResourceIds.getLayout("faction_donate_fortification_cell"), parent, false);

            holder.icon = (RPGPlusAsyncImageView)convertView.findViewById(ResourceIds.getId("image"));
            holder.name = (TextView)convertView.findViewById(ResourceIds.getId("name"));
            holder.level = (TextView)convertView.findViewById(ResourceIds.getId("level"));
            holder.healthAmount = (TextView)convertView.findViewById(ResourceIds.getId("health_amount"));
            RPGPlusAsyncImageView firstItemIcon = (RPGPlusAsyncImageView)convertView.findViewById(ResourceIds.getId("first_item_icon"));
            TextView firstItemCost = (TextView)convertView.findViewById(ResourceIds.getId("first_item_cost"));
            holder.bonusAmount = (TextView)convertView.findViewById(ResourceIds.getId("wd_point_bonus_amount"));
            holder.upgradeButton = (TextView)convertView.findViewById(ResourceIds.getId("upgrade"));
            // Attached once per inflated view; the per-row data is refreshed through the tag on
            // each bind instead.
            holder.upgradeButton.setOnClickListener(upgradeListener);
            holder.useNextBattle = (RelativeLayout)convertView.findViewById(ResourceIds.getId("use_next_battle"));
            holder.stripe = (ImageView)convertView.findViewById(ResourceIds.getId("stripe"));
            holder.background = (ImageView)convertView.findViewById(ResourceIds.getId("background"));

            convertView.setTag(holder);
        } else {
            holder = (FortificationViewHolder)convertView.getTag();
        }

        GuildFortification fortification = fortifications.get(position);
        int type = fortification.type;
        int level = fortification.mLevel;

        GuildFortificationUpgrade upgrade = null;

        // Linear scan for the stats row with the same type and level, stopping at the first match.
        for (final GuildFortificationUpgrade stats : fortificationLoad.mStatsList) {
            if (stats.type == type && stats.mLevel == level) {
                upgrade = stats;
                break;
            }
        }

        // INVISIBLE keeps the button's space. Recycled cells need both branches.
        if (fortification.mIsUpgradeable == 1) {
            holder.upgradeButton.setVisibility(View.VISIBLE);
        } else {
            holder.upgradeButton.setVisibility(View.INVISIBLE);
        }

        holder.icon.loadImage(ImagePaths.fortificationPathByIndex(fortification.type));
        holder.name.setText(this.context.getString(ResourceIds.getString("faction_fortification_wall_name"), upgrade.name));
        holder.level.setText(this.context.getString(ResourceIds.getString("faction_fortification_level"), fortification.mLevel));

        final EnhancementBonus bonusHealth = GameDataManager.INSTANCE.playerState.attackEffects.bonusesByType.get("hideout_health_increase");
        // With a bonus, health is the product cast to long, so 1000 hp with a 1.25 multiplier
        // shows 1250 and fractions are truncated.
        if (bonusHealth == null) {
            holder.healthAmount.setText(NumberFormatter.format(fortification.mHp));
        }
        else {
            holder.healthAmount.setText(NumberFormatter.format((long)(fortification.mHp * bonusHealth.multiplier)));
        }

        int bonusAmount = upgrade.mBonusAmount;
        String sign;
        // Sign choice: bonus 5 with mIsBonusIncrease shows +5%, 5 without it shows -5%, and 0
        // shows 0% with no sign.
        if (bonusAmount == 0) {
            sign = "";
        } else if (upgrade.mIsBonusIncrease) {
            sign = "+";
        } else {
            sign = "-";
        }
        holder.bonusAmount.setText(sign + upgrade.mBonusAmount + "%");

        // Overwritten on every bind so a recycled button always carries the load and fortification
        // of the row now shown.
        holder.upgradeButton.setTag(new Pair(fortificationLoad, fortification));

        // Both branches set every view so a recycled first-row view does not keep its highlight on
        // another position.
        if (position == 0) {
            holder.useNextBattle.setVisibility(View.VISIBLE);
            holder.stripe.setVisibility(View.VISIBLE);
            holder.background.setImageDrawable(context.getResources().getDrawable(ResourceIds.getDrawable("lb_panel_cell_youlb")));
        } else {
            holder.useNextBattle.setVisibility(View.INVISIBLE);
            holder.stripe.setVisibility(View.INVISIBLE);
            holder.background.setImageDrawable(context.getResources().getDrawable(ResourceIds.getDrawable("panel_news")));
        }

        return convertView;
    }

    /**
     * Caches the row's child views so getView does not repeat findViewById on recycled rows.
     */
    private class FortificationViewHolder
    {
        public RPGPlusAsyncImageView icon;
        public TextView name;
        public TextView level;
        public TextView healthAmount;
        public TextView bonusAmount;
        public TextView upgradeButton;
        public RelativeLayout useNextBattle;
        public ImageView stripe;
        public ImageView background;
    }

    /**
     * Opens the upgrade dialog for whichever row's button was clicked.
     */
    private class UpgradeClickListener implements View.OnClickListener
    {
        public final DialogInterface.OnDismissListener dismissListener;

        public UpgradeClickListener(final DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(final View v) {
            // Unchecked cast that relies on getView having stored a Pair of load and fortification
            // as the button's tag.
            Pair<GuildFortificationLoad, GuildFortification> fortification = (Pair<GuildFortificationLoad, GuildFortification>)v.getTag();
            // The static accessors reach the outer adapter's fields for the dialog.
            FortificationUpgradeDialog2 dialog = new FortificationUpgradeDialog2(getContext(GuildFortificationAdapter.this), fortification.first, fortification.second,
                                    getItemsById(GuildFortificationAdapter.this), getNamesById(GuildFortificationAdapter.this),
                                    getMaterials(GuildFortificationAdapter.this), getResources(GuildFortificationAdapter.this));
            // The listener passed to the adapter's constructor runs when any upgrade dialog is
            // dismissed.
            dialog.setOnDismissListener(this.dismissListener);
            dialog.show();
        }
    }

    /**
     * Static accessors returning raw types; the upgrade listener uses them to hand the adapter's
     * data to the dialog.
     */
    public static Context getContext(GuildFortificationAdapter adapter) {
        return adapter.context;
    }
    public static Map getItemsById(GuildFortificationAdapter adapter) {
        return adapter.itemsById;
    }
    public static Map getNamesById(GuildFortificationAdapter adapter) {
        return adapter.namesById;
    }
    public static List getMaterials(GuildFortificationAdapter adapter) {
        return adapter.materials;
    }
    public static List getResources(GuildFortificationAdapter adapter) {
        return adapter.resources;
    }
}
