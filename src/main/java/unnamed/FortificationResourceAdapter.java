/*
 * Backs a list of guild fortification upgrade costs, with one card per cost entry. getView
 * inflates a card or reuses a recycled one, keeps a ResourceCardHolder in the view's tag, and has
 * the holder bind the cost at that position. Binding looks up the resource item in the owner
 * dialog's item map and shows the matching material level when there is one. It also shows the
 * guild's held amount against the required amount and dims the icon when the guild holds less.
 * Clicking a card reads the cost back from the card's tag and opens a resource dialog for it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GuildFortificationUpgradeCosts;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.Item;

public class FortificationResourceAdapter extends BaseAdapter {
    /**
     * Held weakly; getView and onClick read it through get() each time.
     */
    public final WeakReference<Context> contextRef;
    public final FortificationUpgradeDialog2 owner;

    public final List<GuildFortificationUpgradeCosts> costs;

    /**
     * Material rows whose level is shown on cards whose item id matches.
     */
    public final List<AcMaterial> acMaterials;

    public FortificationResourceAdapter(FortificationUpgradeDialog2 owner, WeakReference<Context> contextRef, List<GuildFortificationUpgradeCosts> costs, List<AcMaterial> acMaterials, List<AcResource> acResources) {
        this.owner = owner;
        this.contextRef = contextRef;
        this.costs = costs;
        this.acMaterials = acMaterials;
    }

    @Override
    public int getCount() {
        // One row per cost entry.
        return costs.size();
    }

    @Override
    public Object getItem(int position) {
        return costs == null ? null : costs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = contextRef.get();
        ResourceCardHolder holder = null;
        View cardLayout = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cardLayout = inflater.inflate(ResourceIds.getLayout("faction_upgrade_fortification_resource_card"), parent, false);
            holder = new ResourceCardHolder(cardLayout, this);
            cardLayout.setTag(holder);
        } else {
            cardLayout = convertView;
            // A recycled card already carries the holder created when it was first inflated.
            holder = (ResourceCardHolder) cardLayout.getTag();
        }

        holder.bind(context, costs == null ? null : costs.get(position));

        return cardLayout;
    }

    /**
     * Caches one card's views and handles clicks on the card's inner layout.
     */
    public static class ResourceCardHolder implements View.OnClickListener {
        public final View cardView;
        public FortificationResourceAdapter adapter;
        public final FortificationUpgradeDialog2 owner;
        public final RelativeLayout cardLayout;
        public final RPGPlusAsyncImageView resourceIcon;
        public final TextView levelText;
        public final TextView quantityText;
        public final ImageView backgroundImage;

        public ResourceCardHolder(View card, FortificationResourceAdapter adapter) {
            cardView = card;
            this.adapter = adapter;
            owner = getOwner(adapter);

            cardLayout = (RelativeLayout) cardView.findViewById(ResourceIds.getId("card"));
            // The listener goes on the inner card layout, which is also the view whose tag bind
            // sets to the current cost.
            cardLayout.setOnClickListener(this);

            resourceIcon = (RPGPlusAsyncImageView) cardView.findViewById(ResourceIds.getId("resource_icon"));
            levelText = (TextView) cardView.findViewById(ResourceIds.getId("resource_level"));
            quantityText = (TextView) cardView.findViewById(ResourceIds.getId("resource_quantity"));
            backgroundImage = (ImageView) cardView.findViewById(ResourceIds.getId("background"));
        }

        public void bind(Context context, GuildFortificationUpgradeCosts cost) {

            boolean foundLevel = false;
            // The item is null when the owner's map has no entry for this resource id; the level
            // lookup is then skipped.
            Item item = owner.itemsById.get(cost.mResourceTypeId);

            GuildResourceRegistry.setItemImage(resourceIcon, item);
            if (item != null) {
                // The first material whose item_id equals the item's id supplies the level, and
                // later matches are ignored.
                for (AcMaterial acMaterial : FortificationResourceAdapter.getAcMaterials(adapter)) {
                    if (acMaterial.item_id == item.mId) {
                        levelText.setText(context.getString(ResourceIds.getString("faction_fortification_resources_level_text"), acMaterial.level));
                        levelText.setVisibility(View.VISIBLE);
                        foundLevel = true;
                        break;
                    }
                }
            }

            if (!foundLevel) {
                // INVISIBLE rather than GONE, so the card keeps its layout when no level is shown.
                levelText.setVisibility(View.INVISIBLE);
            }

            long resourceGuildAmount = 0;
            // Item costs are looked up under "item" followed by the item id, so item 42 uses
            // "item42". Other resource types use the type string itself as the key.
            if ("item".equals(cost.mResourceType)) {
                String resourceId = new StringBuilder("item").append(item.mId).toString();
                resourceGuildAmount = GuildResourceRegistry.instance.getResourceAmount(resourceId);
            } else {
                String resourceId = cost.mResourceType;
                resourceGuildAmount = GuildResourceRegistry.instance.getResourceAmount(resourceId);
            }

            // Shows the held amount, a slash, then the required amount.
            quantityText.setText(NumberFormatter.format(resourceGuildAmount) + "/" + NumberFormatter.format(cost.mResourceAmount));

            long resourceRequired = cost.mResourceAmount;
            // Holding exactly the required amount counts as met.
            if (resourceGuildAmount < resourceRequired) {
                // Not enough of this resource: dimmed icon
                Drawable d = context.getResources().getDrawable(ResourceIds.getDrawable("faction_bonuses_icon_bg_off"));
                backgroundImage.setImageDrawable(d);
                // Alpha 100 out of 255 dims the icon.
                resourceIcon.setImageAlpha(100);
            } else {
                // Requirement met: fully opaque icon
                Drawable d = context.getResources().getDrawable(ResourceIds.getDrawable("faction_bonuses_icon_bg_on"));
                backgroundImage.setImageDrawable(d);
                resourceIcon.setImageAlpha(255);
            }

            // The tag is reset on every bind, so a recycled card's click uses the cost it shows
            // now, not the cost it was created with.
            cardLayout.setTag(cost);
        }

        @Override
        public void onClick(View v) {
            // The tag is the cost stored by bind.
            GuildFortificationUpgradeCosts cost = (GuildFortificationUpgradeCosts) v.getTag();

            Item item = owner.itemsById.get(cost.mResourceTypeId);
            String type = owner.mResourceNames.get(cost.mResourceTypeId);

            // Passes the holder's own icon view into the dialog together with the item, resource
            // name and cost.
            new FortificationResourceDialog(adapter.contextRef.get(), resourceIcon, item, type, cost).show();
        }
    }

    /**
     * Static accessor the holder uses to reach the dialog that owns the adapter.
     */
    public static FortificationUpgradeDialog2 getOwner(FortificationResourceAdapter adapter) {
        return adapter.owner;
    }

    /**
     * Static accessor the holder uses to scan the adapter's materials.
     */
    public static List<AcMaterial> getAcMaterials(FortificationResourceAdapter adapter) {
        return adapter.acMaterials;
    }
}
