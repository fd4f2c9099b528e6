/*
 * Lists speed-up entries for a building. Each row shows the entry's name and image, then either
 * the owned item count with a use-item button or a gold cost button, depending on the player's
 * current quantity. Rows are inflated once and reused through a ViewHolder tag, and
 * NeedMoreGoldDialog is opened through showSpeedUpDialog.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpListener;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.StyleableButton;

public class SpeedUpListAdapter extends BaseAdapter {
    /**
     * Not assigned in this class; the static getSpeedUpListener returns whatever it holds, which
     * may be null.
     */
    public SpeedUpListener speedUpListener;
    public final LayoutInflater inflater;
    public final Context context;
    public final List<SpeedUpEntry> items;

    public SpeedUpListAdapter(Context context, List<SpeedUpEntry> items) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
    }

    public static SpeedUpListener getSpeedUpListener(SpeedUpListAdapter adapter) {
        return adapter.speedUpListener;
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter, and getItem matches this by returning null.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        if (this.items == null) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids do not follow an entry when the list changes
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();

            view = inflater.inflate(ResourceIds.getLayout("ac_building_speed_up_item"), parent, false);
            holder.itemImage = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("item_image"));
            holder.nameText = (TextView) view.findViewById(ResourceIds.getId("name"));
            holder.quantityText = (TextView) view.findViewById(ResourceIds.getId("quantity"));
            holder.speedUpButton = (StyleableButton) view.findViewById(ResourceIds.getId("speed_up_button"));
            holder.useGoldButton =  view.findViewById(ResourceIds.getId("use_gold_button"));
            holder.goldCostText = (TextView) view.findViewById(ResourceIds.getId("gold_cost"));

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // The player state is read on every bind, so each row reflects the quantity the player
        // holds at the moment it is shown.
        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        SpeedUpEntry speedUpEntry = this.items.get(position);

        holder.nameText.setText(speedUpEntry.name);
        holder.itemImage.loadImage(speedUpEntry.imagePath);

        long quantity = playerState.getItemQuantity(speedUpEntry.itemId);
        // A count of zero or less goes to the gold branch.
        if (quantity > 0) {
            // Each branch sets the visibility of all four controls because a reused row may come
            // from the other branch; INVISIBLE keeps their layout space.
            holder.useGoldButton.setVisibility(View.INVISIBLE);

            holder.quantityText.setVisibility(View.VISIBLE);
            holder.speedUpButton.setVisibility(View.VISIBLE);
            holder.quantityText.setText("x " + quantity);
            holder.speedUpButton.setText(ResourceIds.getString("ac_building_speed_up_use_item"));
            // A new listener is attached on each bind so that the button acts on this row's entry
            // and not on one left from a recycled row.
            holder.speedUpButton.setOnClickListener(new UseSpeedUpItemListener(this, speedUpEntry));
        }
        else {
            holder.quantityText.setVisibility(View.INVISIBLE);
            holder.speedUpButton.setVisibility(View.INVISIBLE);

            holder.useGoldButton.setVisibility(View.VISIBLE);
            holder.goldCostText.setText(String.valueOf(speedUpEntry.goldCost));
            holder.useGoldButton.setOnClickListener(new SpeedUpClickListener(this, playerState, speedUpEntry));
        }

        return view;
    }

    /**
     * Static bridge to the instance method, taking the adapter explicitly.
     */
    public static void showSpeedUpDialog(SpeedUpListAdapter adapter, long goldCost, long playerGold) {
        adapter.showSpeedUpDialog(goldCost, playerGold);
    }

    public final void showSpeedUpDialog(long goldCost,long playerGold) {
        // The dialog is built from the adapter's context, the cost and the player's gold, and
        // shown at once.
        NeedMoreGoldDialog speedUpDialog = new NeedMoreGoldDialog(this.context,goldCost,playerGold);
        speedUpDialog.show();
    }

    private static class ViewHolder {
        public RPGPlusAsyncImageView itemImage;
        public TextView nameText;
        public TextView quantityText;
        public StyleableButton speedUpButton;
        public View useGoldButton;
        public TextView goldCostText;
    }
}
