/*
 * List adapter for the goal browser with three row layouts. Type 0 is the epic boss placeholder,
 * type 1 is a timed goal and type 2 is a plain goal. getItemViewType and getView choose among them
 * with the same checks in the same order. A recycled row is reused only when its holder tag
 * carries the matching type; otherwise a fresh layout is inflated and a new holder is tagged onto
 * it. goals and epicBoss are public fields set from outside, and the context is held weakly.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.data.GoalRequirement;

public class GoalListAdapter extends BaseAdapter {
    /**
     * When null, getCount reports 0. getItem and getView index it directly, so they rely on the
     * list view calling them only for positions below that count.
     */
    public List<RankedEntry> goals;

    /**
     * Supplies the icon cache key and the battle end date for the placeholder row.
     */
    public EpicBoss epicBoss;
    /**
     * Holds the end time last computed for the placeholder row; each bind of that row overwrites
     * it.
     */
    public long endTime;
    /**
     * Held weakly so the adapter does not keep the context alive; once it is cleared, getView
     * hands back convertView unchanged.
     */
    public final WeakReference<Context> contextRef;

    public GoalListAdapter(Context context) {
        contextRef = new WeakReference<>(context);
        goals = null;
        this.epicBoss = null;
    }

    /**
     * Returns true only for a non-null view whose tag holder has the requested type. For example,
     * a recycled plain row (type 2) offered for the placeholder gives false, so the caller
     * inflates a new layout.
     */
    public final boolean hasViewType(View convertView, int viewType) {
        return convertView != null && convertView.getTag() != null && ((GoalViewHolder) convertView.getTag()).viewType == viewType;
    }

    @Override
    public int getCount() {
        return goals == null ? 0 : goals.size();
    }

    @Override
    public Object getItem(int position) {
        return goals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder name is tested before isTimed(), so a timed placeholder still counts as
        // type 0; anything else defaults to 2.
        int result = 2;

        RankedEntry rankedEntry = goals.get(position);
        if (rankedEntry.entry.name.equals("EPIC_BOSS_PLACEHOLDER_GOAL")) {
            result = 0;
        } else if (rankedEntry.entry.isTimed()) {
            result = 1;
        }

        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three types 0, 1 and 2 returned by getItemViewType.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Context context = contextRef.get();
        if (context == null) {
            // The result may be null if no view was passed in.
            return convertView;
        }

        final RankedEntry rankedEntry = goals.get(position);
        GoalViewHolder goalViewHolder;
        if (rankedEntry.entry.name.equals("EPIC_BOSS_PLACEHOLDER_GOAL")) {
            if (!hasViewType(view, 0)) {
                goalViewHolder = new GoalViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.epic_boss_goal_table_view_cell, parent, false);
                goalViewHolder.icon = (RPGPlusAsyncImageView) view.findViewById(R.id.epic_boss_goal_icon);
                goalViewHolder.timer = (FormattingTimerTextView) view.findViewById(R.id.epic_boss_goal_timer_textview);
                goalViewHolder.viewType = 0;
                view.setTag(goalViewHolder);
            } else {
                goalViewHolder = (GoalViewHolder) convertView.getTag();
            }

            goalViewHolder.icon.loadImage(ImagePaths.epicBossIconPath(epicBoss.mCacheKey));

            goalViewHolder.timer.setVisibility(View.VISIBLE);
            goalViewHolder.timer.setTimeFormatter(null);
            goalViewHolder.timer.setFixedFieldsNum(3);
            goalViewHolder.timer.setDoneText(context.getString(R.string.epic_boss_event_timer_post_time_string));
            // Falls back to the current time when there is no boss or no end date, so the timer
            // gets an end time of now.
            endTime = epicBoss != null && epicBoss.mBattleEndDate != null ? epicBoss.mBattleEndDate.getTime() :
                      GameServices.messageCenter.nowMillis();
            goalViewHolder.timer.setEndTime(endTime);
            // Ticked right after the end time is set, so the text reflects this row's data when it
            // is bound.
            goalViewHolder.timer.tick();
            // Returns early: the placeholder holder has no label, so the shared label code at the
            // end must not run for it.
            return view;
        } else if (rankedEntry.entry.isTimed()) {
            if (!hasViewType(view, 1)) {
                goalViewHolder = new GoalViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.limited_time_goal_browser_table_view_cell, parent, false);
                goalViewHolder.label = (TextView) view.findViewById(R.id.limited_time_goal_label_textview);
                goalViewHolder.icon = (RPGPlusAsyncImageView) view.findViewById(R.id.siv_goal_icon);
                goalViewHolder.timer = (FormattingTimerTextView) view.findViewById(R.id.limited_time_goal_timer_textview);
                goalViewHolder.limitedIcon = (ImageView) view.findViewById(R.id.goal_limited_time_icon_imageview);
                goalViewHolder.viewType = 1;

                Handler handler = new Handler();
                // Posted only when a new timed row is inflated, and it runs 100 ms later; reused
                // rows do not post it again.
                handler.postDelayed(new PixelOffsetRunnable(this, goalViewHolder, context), 100);
                view.setTag(goalViewHolder);
            } else {
                goalViewHolder = (GoalViewHolder) view.getTag();
            }

            // Without an expiration time, the timer is left as it is.
            if (rankedEntry.entry.expirationTime != null) {
                goalViewHolder.timer.setVisibility(View.VISIBLE);
                goalViewHolder.timer.setTimeFormat("%1$dd:%2$02dh:%3$02dm");
                goalViewHolder.timer.setDoneText(context.getString(R.string.goal_limited_post_timer_text));

                // The end time is the parsed time plus validityPeriod hours in milliseconds, using
                // long arithmetic. For example, a validityPeriod of 48 adds 172,800,000 ms.
                long goalStart = GameServices.messageCenter.parse(rankedEntry.entry.expirationTime).getTime();
                long goalEnd = goalStart + (rankedEntry.entry.validityPeriod * 60L * 60L * 1000L);
                goalViewHolder.timer.setEndTime(goalEnd);
                goalViewHolder.timer.tick();
            }

            goalViewHolder.limitedIcon.setImageResource(R.drawable.icon_limited_time_text);
        } else {
            if (!hasViewType(view, 2)) {
                goalViewHolder = new GoalViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.goal_browser_table_view_cell, parent, false);
                goalViewHolder.icon = (RPGPlusAsyncImageView) view.findViewById(R.id.siv_goal_icon);
                goalViewHolder.label = (TextView) view.findViewById(R.id.goal_label_textview);
                goalViewHolder.newIcon = (ImageView) view.findViewById(R.id.goal_new_icon_imageview);
                goalViewHolder.progressIcon = (ImageView) view.findViewById(R.id.goal_progress_icon_imageview);
                goalViewHolder.statusLabel = (TextView) view.findViewById(R.id.goal_status_label_textview);
                goalViewHolder.viewType = 2;
                view.setTag(goalViewHolder);
            } else {
                goalViewHolder = (GoalViewHolder) view.getTag();
            }

            // The image is reloaded only when the path differs from the one already shown, so a
            // reused row does not load the same image again.
            if (!rankedEntry.name.equals(goalViewHolder.icon.path)) {
                goalViewHolder.icon.loadImage(rankedEntry.name);
            }

            int progress = 0;
            // Counts the requirements whose completed count has reached the required count. For
            // example, with 2 of 3 met, the status label reads "2/3".
            for (int i = 0; i < rankedEntry.entry.requirements.size(); i++) {
                GoalRequirement goalRequirement = rankedEntry.entry.requirements.get(i).mGoalRequirement;
                if (goalRequirement.mNumCompleted >= goalRequirement.mNumRequired) {
                    progress++;
                }
            }
            goalViewHolder.statusLabel.setText(progress + "/" + rankedEntry.entry.requirements.size());

            updateIconVisibility(goalViewHolder.newIcon, goalViewHolder.progressIcon, rankedEntry);
        }

        // Reached by timed and plain rows only; a null name is skipped here.
        if (rankedEntry.name != null && !rankedEntry.name.equals(goalViewHolder.icon.path)) {
            goalViewHolder.icon.loadImage(rankedEntry.name);
        }
        GameServices.identity(rankedEntry.entry.name);
        // Both the timed and the plain holders set a label, so this is safe for the two types that
        // reach it.
        goalViewHolder.label.setText(rankedEntry.entry.name);

        return view;
    }

    /**
     * Shows the new marker for a goal not yet clicked, the progress marker for a clicked goal with
     * progress, and neither otherwise. It does nothing if either view is null.
     */
    public static void updateIconVisibility(View newIcon, View progressIcon, RankedEntry rankedEntry) {
        if (newIcon != null && progressIcon != null) {
            Goal goal = rankedEntry.entry;
            if (!goal.clicked) {
                newIcon.setVisibility(View.VISIBLE);
                progressIcon.setVisibility(View.INVISIBLE);
            } else if (goal.progressMade) {
                newIcon.setVisibility(View.INVISIBLE);
                progressIcon.setVisibility(View.VISIBLE);
            } else {
                newIcon.setVisibility(View.INVISIBLE);
                progressIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Stored as the row's tag. Which fields are filled depends on viewType: placeholder rows set
     * only icon and timer, timed rows add label and limitedIcon, and plain rows set icon, label,
     * newIcon, progressIcon and statusLabel.
     */
    static class GoalViewHolder {
        public int viewType = 2;
        public ImageView newIcon;
        public ImageView progressIcon;
        public RPGPlusAsyncImageView icon;
        public TextView label;
        public TextView statusLabel;
        public FormattingTimerTextView timer;
        public ImageView limitedIcon;
    }
}
