/*
 * Adapter that renders outfit options into avatar outfit item rows, reusing recycled rows through
 * a view holder kept in each row's tag. Each row shows the option's display name and image and at
 * most one cost: gold when the gold cost is positive, otherwise money when that is positive,
 * otherwise none. Costs come from GameDataManager.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.NumberFormat;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;

/**
 * Adapter backing the list of outfit options.
 */
public class OutfitArrayAdapter extends ArrayAdapter<OutfitOption> {
    public final LayoutInflater inflater;

    public OutfitArrayAdapter(Context context) {
        // The resource id is -1 because getView is overridden, so the base adapter never inflates
        // rows from a resource.
        super(context, -1);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OutfitViewHolder holder;
        View view;

        if (convertView == null) {
            view = inflater.inflate(R.layout.avatar_outfit_item, null);
            holder = new OutfitViewHolder(view);
            view.setTag(holder);
        }
        else {
            view = convertView;
            // A recycled row already carries its holder, set when it was first inflated.
            holder = (OutfitViewHolder) view.getTag();
            holder.imageView.refreshDrawableState();
        }

        // The holder's outfit is rebound on every call, so a recycled holder never keeps the
        // option from its previous position.
        holder.outfit = getItem(position);

        holder.nameView.setText(holder.outfit.mDisplayName);
        holder.imageView.loadImage(ImagePaths.outfitOptionPath(GameDataManager.INSTANCE.getOutfitDisplayName(holder.outfit)));
        // Gold takes precedence: with a gold cost of 500 and a money cost of 100, only the gold
        // container shows, reading 500, and the money text is hidden.
        if (GameDataManager.INSTANCE.getOutfitGoldCost(holder.outfit) > 0) {
            holder.goldCostView.setText(NumberFormat.getInstance().format(GameDataManager.INSTANCE.getOutfitGoldCost(holder.outfit)));
            holder.goldCostContainer.setVisibility(View.VISIBLE);
            holder.moneyCostView.setVisibility(View.INVISIBLE);
        }
        else if (GameDataManager.INSTANCE.getOutfitMoneyCost(holder.outfit) > 0) {
            // Money is formatted with the default locale's grouping and a dollar prefix, so 1234
            // reads as $1,234 in an English locale.
            holder.moneyCostView.setText("$" + NumberFormat.getInstance().format(GameDataManager.INSTANCE.getOutfitMoneyCost(holder.outfit)));
            holder.moneyCostView.setVisibility(View.VISIBLE);
            holder.goldCostContainer.setVisibility(View.INVISIBLE);
        }
        else {
            holder.moneyCostView.setVisibility(View.INVISIBLE);
            holder.goldCostContainer.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Holds the views of one outfit item.
     */
    private class OutfitViewHolder {
        public OutfitOption outfit;
        public final TextView nameView;
        public final TextView moneyCostView;
        public final TextView goldCostView;
        public final View goldCostContainer;
        public final RPGPlusAsyncImageView imageView;

        public OutfitViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_outfit_name);
            goldCostContainer = view.findViewById(R.id.ll_outfit_gold_cost);
            goldCostView = (TextView) view.findViewById(R.id.tv_outfit_gold_cost);
            moneyCostView = (TextView) view.findViewById(R.id.tv_outfit_money_cost);
            imageView = (RPGPlusAsyncImageView) view.findViewById(R.id.iv_outfit_image);

            imageView.setVisibility(View.VISIBLE);
        }
    }
}
