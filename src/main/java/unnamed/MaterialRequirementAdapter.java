/*
 * List adapter that shows one requirement row per entry: an icon, a name, a startTime / endTime
 * text, and a check or cross mark. Rows reuse recycled views through a holder kept in the view's
 * tag. A requirement is met when startTime is at least endTime; met rows show the check and white
 * text, and unmet rows show the cross and the red color read from resources in the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;

public class MaterialRequirementAdapter extends BaseAdapter {

    public final List<IconEntry> items;
    public final LayoutInflater inflater;
    public final int defaultColor;
    public final int redColor;

    public MaterialRequirementAdapter(Context context, List<IconEntry> items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultColor = Color.WHITE;
        redColor = context.getResources().getColor(ResourceIds.getColor("red"));
        this.items = items;
    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so the list shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View current = convertView;
        // Make adapter a holder pattern
        if (current == null) {
            holder = new ViewHolder();
            current = inflater.inflate(ResourceIds.getLayout("ac_building_upgrade_require_item"), parent,
                    false);
            holder.icon = (RPGPlusAsyncImageView) current.findViewById(ResourceIds.getId("item_image"));
            holder.name = (TextView) current.findViewById(ResourceIds.getId("name"));
            holder.quantity = (TextView) current.findViewById(ResourceIds.getId("quantity"));
            holder.checkMark = current.findViewById(ResourceIds.getId("check_mark"));
            holder.crossMark = current.findViewById(ResourceIds.getId("cross_mark"));
            // The holder is stored in the tag so that a recycled row can skip the findViewById
            // lookups.
            current.setTag(holder);
        } else {
            // This cast relies on every recycled view having been inflated by this adapter, so its
            // tag holds a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        IconEntry entry = items.get(position);
        // An empty key shows the cash icon, "empty" shows nothing
        String icon = entry.cacheKey;
        if ((icon != null) && icon.equals("")) {
            holder.icon.setImageResource(ResourceIds.getDrawable("icon_cash_big"));
        } else if ((icon != null) && !icon.equals("empty")) {
            // Any other non-null key is passed to the image view to load by its cache key.
            holder.icon.loadImage(entry.cacheKey);
        } else {
            // A null key also clears the image, because both earlier branches require a non-null
            // key.
            holder.icon.setImageDrawable(null);
        }

        holder.name.setText(entry.name);

        String start = NumberFormatter.formatNumber(entry.startTime);
        String end = NumberFormatter.formatNumber(entry.endTime);
        // Enabled entries join the two formatted numbers with " / ". Disabled entries put "LV" in
        // front of each number.
        if (entry.enabled) {
            start = CommonUtils.appendTwoStrings(CommonUtils.newStringBuilder(start), " / ", end);
        } else {
            start = CommonUtils.appendTwoStrings(CommonUtils.newBuilderStrings("LV", start), " / LV", end);
        }
        holder.quantity.setText(start);

        // Equal values count as met: a startTime of 5 and an endTime of 5 shows the check mark
        // with white text.
        if (entry.startTime >= entry.endTime) {
            holder.checkMark.setVisibility(View.VISIBLE);
            holder.crossMark.setVisibility(View.INVISIBLE);
            holder.quantity.setTextColor(defaultColor);
        } else {
            holder.checkMark.setVisibility(View.INVISIBLE);
            holder.crossMark.setVisibility(View.VISIBLE);
            holder.quantity.setTextColor(redColor);
        }
        return current;
    }

    private static class ViewHolder {
        public RPGPlusAsyncImageView icon;
        public TextView name;
        public TextView quantity;
        public View checkMark;
        public View crossMark;
    }
}
