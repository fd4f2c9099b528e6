/*
 * Supplies grid cells for a list of outfit options. Each cell layout is inflated only when no view
 * can be recycled, and its cached holder is rebound to the option at each position.
 */
package jp.talveren.rpgplus.game.activities.avatarcreator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;

import unnamed.AvatarOutfitViewHolder;

/**
 * Adapter to display avatar outfits in a grid.
 * 
 *
 */
public class AvatarOutfitGridAdapter extends ArrayAdapter<OutfitOption> {
    private final LayoutInflater inflater;

    /**
     * Constructor that sets up the inflater.
     * 
     * @param context Context
     */
    public AvatarOutfitGridAdapter(Context context) {
        // The -1 layout id is never inflated here, because getView below builds each cell from its
        // own layout.
        super(context, -1);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AvatarOutfitViewHolder holder;
        // The holder is stored as the view's tag so a recycled view reuses it instead of building
        // a new one.
        if (null == view) {
            view = inflater.inflate(R.layout.avatar_outfit_grid_adapter, null);
            holder = new AvatarOutfitViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (AvatarOutfitViewHolder) view.getTag();
        }

        holder.bind(getItem(position));

        return view;
    }
}
