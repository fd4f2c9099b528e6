/*
 * Binds a list of HrAction entries to rows showing an avatar, level, title, description, a signed
 * point value and how long ago the action happened. The inflater and resources come from the
 * application context, so no activity is needed. imageLoader must be assigned before any row is
 * bound, because getView calls it on every bind.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.HrAction;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;

public class HateAndRevengeAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public final Resources resources;
    /**
     * May be null, which getCount and getItem treat as an empty list.
     */
    public List<? extends HrAction> actions;
    public OutfitImageLoader imageLoader;

    public HateAndRevengeAdapter() {
        Context context = RPGPlusApplication.context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resources = context.getResources();
    }

    @Override
    public int getCount() {
        return actions == null ? 0 : actions.size();
    }

    @Override
    public Object getItem(int position) {
        return actions == null ? null : actions.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so rows are only displayed and do not react to taps.
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row view inflates it and caches its six child views in a holder on
        // its tag, and later binds reuse that holder.
        if (convertView == null) {

            holder = new ViewHolder();
            View root = inflater.inflate(ResourceIds.getLayout("hate_and_revenge_progress_item"), parent, false);
            holder.avatar = (RPGPlusAsyncImageView) root.findViewById(ResourceIds.getId("avatar"));
            holder.level = (AutoResizeTextView) root.findViewById(ResourceIds.getId("level"));
            holder.title = (CustomTextView) root.findViewById(ResourceIds.getId("title"));
            holder.description = (CustomTextView) root.findViewById(ResourceIds.getId("description"));
            holder.hatePoint = (CustomTextView) root.findViewById(ResourceIds.getId("hate_point"));
            holder.date = (CustomTextView) root.findViewById(ResourceIds.getId("date"));

            root.setTag(holder);
            convertView = root;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HrAction action = actions.get(position);

        imageLoader.loadImage(holder.avatar, action.imageBaseCacheKey, action.imageBaseCacheKey, position);

        holder.level.setText(String.valueOf(action.level));
        holder.title.setText(action.getTitle(resources));
        holder.description.setText(action.getDescription(resources));
        holder.hatePoint.setText(NumberFormatter.format(action.getPoint) + "pt");

        // Zero counts as positive: a point value of 0 gets hr_positive, while -5 gets hr_negative.
        int textColor = action.getPoint >= 0
                ? resources.getColor(ResourceIds.getColor("hr_positive"))
                : resources.getColor(ResourceIds.getColor("hr_negative"));
        holder.hatePoint.setTextColor(textColor);

        // The date is cleared when there is no update time, so a recycled row does not keep the
        // previous action's text. The value shown comes from elapsedSeconds, not from
        // lastUpdateTime.
        if (action.lastUpdateTime != null) {
            holder.date.setText(ItemUtils.formatTimeAgo(RPGPlusApplication.context, action.elapsedSeconds, true));
        } else {
            holder.date.setText("");
        }
        return convertView;
    }

    private static class ViewHolder {
        public RPGPlusAsyncImageView avatar;
        public AutoResizeTextView level;
        public CustomTextView title;
        public CustomTextView description;
        public CustomTextView hatePoint;
        public CustomTextView date;
    }
}
