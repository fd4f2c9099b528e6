/*
 * Base list adapter for rival rows: it holds the rival list, the row layout id and three shared
 * click listeners, and builds an OutfitImageLoader for the rivals' outfits whenever a new list is
 * set. Subclasses supply getView and use ViewHolder to cache each cell's views. The activity is
 * kept through a weak reference, so a subclass must cope with it being gone.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.PlayerOutfit;

public abstract class RivalsAdapter extends BaseAdapter {

    /**
     * A weak reference does not stop the activity from being collected.
     */
    public final WeakReference<Activity> activityRef;
    public final int cellLayoutId;
    /**
     * One instance of each listener serves every row; the subclass marks rows apart with the tag
     * set on the pressed view.
     */
    public final View.OnClickListener robClickListener = new RivalSelectListener(this);
    public final View.OnClickListener attackClickListener = new RivalAttackClickListener(this);
    public final View.OnClickListener mafiaClickListener = new MafiaSizeInfoClickListener(this);
    public List<RivalListItem> rivals;
    public Resources resources;
    public OutfitImageLoader outfitLoader;

    public RivalsAdapter(Activity activity) {
        activityRef = new WeakReference<>(activity);
        cellLayoutId = ResourceIds.getLayout("rivals_table_view_cell");
        resources = activity.getResources();
    }

    /**
     * A null list clears the rivals but keeps the previous outfitLoader; a non-null list builds
     * one PlayerOutfit per rival in the same order, so loader positions match row positions.
     */
    public void setRivals(List<RivalListItem> rivals) {
        this.rivals = rivals;
        if (rivals != null) {
            List<PlayerOutfit> outfits = new ArrayList<>(rivals.size());
            for (RivalListItem rivalListItem : rivals) {
                outfits.add(new PlayerOutfit(rivalListItem.outfit));
            }
            // If the activity has already been collected, null is passed as the loader's context.
            outfitLoader = new OutfitImageLoader(activityRef.get(), outfits);
        }
    }

    @Override
    public int getCount() {
        // Zero rows until setRivals supplies a list.
        return this.rivals == null ? 0 : this.rivals.size();
    }

    @Override
    public Object getItem(int position) {
        // Requires a list to be set, and position must be below getCount.
        return this.rivals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, so an id names a different rival once the list changes.
        return position;
    }

    /**
     * Holds the views of one rival cell.
     */
    protected static class ViewHolder {
        public final TextView nameText;
        public final RPGPlusAsyncImageView iconImage;
        public final TextView mafiaText;
        public final ImageView mafiaImage;
        public final TextView robButton;
        public final TextView attackButton;
        public final TextView levelText;

        /**
         * Each id must exist in the cell layout; these lookups run once per inflated cell, not on
         * every bind.
         */
        public ViewHolder(View convertView) {
            this.nameText = (TextView) convertView.findViewById(ResourceIds.getId("rivals_table_name_textview"));
            this.levelText = (TextView) convertView.findViewById(ResourceIds.getId("rivals_table_level_textview"));
            this.iconImage = (RPGPlusAsyncImageView) convertView.findViewById(ResourceIds.getId("rivals_table_icon_asyncimageview"));
            this.mafiaText = (TextView) convertView.findViewById(ResourceIds.getId("rivals_table_mafia_textview"));
            this.mafiaImage = (ImageView) convertView.findViewById(ResourceIds.getId("rivals_table_mafia_imageview"));
            this.robButton = (TextView) convertView.findViewById(ResourceIds.getId("rivals_table_rob_button"));
            this.attackButton = (TextView) convertView.findViewById(ResourceIds.getId("rivals_table_attack_button"));
        }
    }
}
