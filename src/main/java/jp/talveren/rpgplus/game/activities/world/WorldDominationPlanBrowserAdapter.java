/*
 * Feeds a list view with the world-domination event schedule from CCGameInformation, one row per
 * event. Each row shows the event name, its date range as MM.dd - MM.dd, and an icon telling by
 * the game clock whether the event has ended or is running now. Rows are recycled through a
 * PlanViewHolder tag. The text colors of the first inflated row are kept so recycled rows can be
 * reset after an ended row turned them white.
 */
package jp.talveren.rpgplus.game.activities.world;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.EventSchedule;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;

import unnamed.PlanViewHolder;

public class WorldDominationPlanBrowserAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Captured once from the layout's own colors, so the white text set for ended events can be
     * undone when a view is recycled.
     */
    private ColorStateList defaultNameColors;
    private ColorStateList defaultDayColors;

    public WorldDominationPlanBrowserAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        List<EventSchedule> eventSchedule = CCGameInformation.getInstance().mEventSchedule;
        return eventSchedule == null ? 0 : eventSchedule.size();
    }

    @Override
    public Object getItem(int i) {
        List<EventSchedule> eventSchedule = CCGameInformation.getInstance().mEventSchedule;
        // An index past the end returns the last event instead of the requested one.
        int i1 = eventSchedule == null ? 0 : eventSchedule.size();
        if (i < i1) {
            return eventSchedule.get(i);
        } else {
            return eventSchedule.get(i1 - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        PlanViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new PlanViewHolder(this, null);
            convertView = this.inflater.inflate(R.layout.worlddominationplanentry, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.buttonText);
            holder.activeIcon = (ImageView) convertView.findViewById(R.id.activeIcon);
            holder.endedIcon = (ImageView) convertView.findViewById(R.id.endedIcon);
            if (defaultNameColors == null) {
                defaultNameColors = holder.nameView.getTextColors();
                defaultDayColors = ((TextView) convertView.findViewById(R.id.day)).getTextColors();
            }
            convertView.setTag(holder);
        } else {
            holder = (PlanViewHolder) convertView.getTag();
        }

        // Positions beyond the current schedule size leave the view as it was.
        if(i < CCGameInformation.getInstance().mEventSchedule.size()) {
            EventSchedule event = CCGameInformation.getInstance().mEventSchedule.get(i);
            holder.nameView.setText(event.mName);
            Date currentDate = new Date(Game.time().getCurrentTimeInMillis());

            // Date.getDate and getMonth read the day and the zero-based month in the default time
            // zone, so March 5 gives month 2 + 1 = "03" and day "05", shown as "03.05".
            String startDay = event.mStartDate.getDate() < 10 ? "0" + Integer.toString(event.mStartDate.getDate()) : Integer.toString(event.mStartDate.getDate());
            String endDay = event.mEndDate.getDate() < 10 ? "0" + Integer.toString(event.mEndDate.getDate()) : Integer.toString(event.mEndDate.getDate());
            String startMonth = event.mStartDate.getMonth()+1 < 10 ? "0" + Integer.toString(event.mStartDate.getMonth()+1) : Integer.toString(event.mStartDate.getMonth()+1);
            String endMonth = event.mEndDate.getMonth()+1 < 10 ? "0" + Integer.toString(event.mEndDate.getMonth()+1) : Integer.toString(event.mEndDate.getMonth()+1);

            ((TextView) convertView.findViewById(R.id.day)).setText(startMonth + "." + startDay + " - " + endMonth + "." + endDay);
            ((TextView) convertView.findViewById(R.id.buttonText)).setTextColor(defaultNameColors);
            ((TextView) convertView.findViewById(R.id.day)).setTextColor(defaultDayColors);

            // Colors are reset to the defaults just above because a recycled view may carry white
            // text. Ended means strictly after the end date, so a time equal to the end still
            // counts as running. A time before the start shows neither icon.
            if(currentDate.after(event.mEndDate)) {
                holder.activeIcon.setVisibility(View.INVISIBLE);
                holder.endedIcon.setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.buttonText)).setTextColor(Color.WHITE);
                ((TextView) convertView.findViewById(R.id.day)).setTextColor(Color.WHITE);

            } else if(currentDate.before(event.mStartDate)) {
                holder.activeIcon.setVisibility(View.INVISIBLE);
                holder.endedIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.activeIcon.setVisibility(View.VISIBLE);
                holder.endedIcon.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
