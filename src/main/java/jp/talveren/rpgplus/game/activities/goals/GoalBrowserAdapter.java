/*
 * Supplies the rows of a ListView of goals from a list set through setList; a null list shows as
 * an empty list. getView builds limited-time goals from a fresh advanced layout on every call,
 * with a countdown timer and a name scaled after a short delay. All other goals use a recycled row
 * with a view holder that shows the icon, the name, a completed/total requirement count and the
 * new or progress badge. updateGoalProgress is static so badge visibility can also be refreshed
 * from outside the adapter.
 */
package jp.talveren.rpgplus.game.activities.goals;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.FormatUtil;
import jp.talveren.rpgplus.widget.FormattingTimerTextView;

import unnamed.GoalBrowserViewHolder;

public class GoalBrowserAdapter extends BaseAdapter {
	
	// Variables /////////////////////////////////////////////////////////////////////////////////
	
	/** The context */
	final private Context context;
	
	/** The goal list items shown in the list */
	private List<GoalListItem> goalList;
	
	
	// Classes ////////////////////////////////////////////////////////////////////////////////////
	
	public static class GoalListItem {
		/**
		 * The goal whose name, time limit, requirements and click/progress flags drive how the row
		 * looks.
		 */
		public CCGoal 		mGoal;
		/**
		 * Passed as is to the AsyncImageView box icon; limited-time rows skip setting it when this
		 * is null.
		 */
		public String 		mGoalIconAssetPath;
	}


	// Constuctor /////////////////////////////////////////////////////////////////////////////////
	
	public GoalBrowserAdapter(Context context){
		this.context   	 = context;
		goalList	 	 = null;
	}
	
	// Core methods /////////////////////////////////////////////////////////////////////////////
	
	public void setList(List<GoalListItem> l){
		// Only swaps the reference; the adapter does not call notifyDataSetChanged, so the caller
		// must do that for the ListView to redraw.
		goalList = l;
	}
	
	// 0 is the epic boss placeholder goal.
	// 1 is a limited time goal.
	// 2 is the default List Row.
	@Override
	public int getItemViewType(int position){
		// getItemId returns the position itself, so this reads the same index as getView. The
		// placeholder name is checked first, so a placeholder goal that is also limited-time still
		// gets type 0.
		GoalListItem data  = goalList.get((int)getItemId(position));
		return data.mGoal.mName.equals("EPIC_BOSS_PLACEHOLDER_GOAL") ? 0 :
				data.mGoal.isLimitedTime() ? 1 : 2;
	}
	
	@Override
	public int getViewTypeCount(){
		// Must match the three values getItemViewType can return (0, 1 and 2), or the ListView's
		// recycler would be handed an out-of-range type.
		return 3;
	}
	
	@Override
	public int getCount(){
		return goalList == null ? 0 : goalList.size();
	}

	@Override
	public Object getItem(int position){
		return goalList.get(position);
	}

	@Override
	public long getItemId(int position){ return position; }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View toReturn = convertView;
		
		// Same index lookup as getItemViewType; throws if setList was never called and the
		// ListView still asks for a row.
		GoalListItem data = goalList.get((int)getItemId(position));

		// Limited-time rows ignore convertView and inflate a new layout each time, so none of
		// their views are cached in a holder.
		if (data.mGoal.isLimitedTime()) {
			ViewGroup vg;
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			vg = (ViewGroup)inflater.inflate(R.layout.tab_goal_listrow_advanced, parent, false);

			TextView name = (TextView)vg.findViewById(R.id.goal_name);
			name.setText(Game.localize(data.mGoal.mName));
			ImageView icon = (ImageView)vg.findViewById(R.id.image_icon);
			if (data.mGoal.isRaidBoss()) {
				icon.setImageResource(R.drawable.sword);
			} else {
				icon.setImageResource(R.drawable.exclaim);
			}
			// The Handler posts to the Looper of the thread calling getView, so the scaling runs
			// 100 ms after this method returns, not while the row is still being built.
			Handler handler = new Handler();
			final TextView nameFinal = name;
			handler.postDelayed(new Runnable() {
				public void run() {
					FormatUtil.scaleTextInView(nameFinal, 0, (int) context.getResources().getDimension(R.dimen.medium_button_text_size));
				}
			}, 100);
			FormattingTimerTextView timer = (FormattingTimerTextView)vg.findViewById(R.id.time_label);
			timer.setVisibility(View.VISIBLE);
			timer.setTimeFormat("%1$dd:%2$02dh:%3$02dm");
			timer.setDoneText(context.getString(R.string.ended));
			// The end time in milliseconds is the parsed start plus the duration in hours times
			// 3,600,000; for example, 48 hours adds 172,800,000 ms. The format takes three
			// integers, so 2, 5 and 9 would print as 2d:05h:09m.
			timer.setEndTime(Game.time().parseDate(data.mGoal.mStartDate).getTime() + 60l*60l*1000l * (long)data.mGoal.mDurationHours);
			timer.updateTimer();

			if (data.mGoalIconAssetPath != null) {
				AsyncImageView boxImage = (AsyncImageView)vg.findViewById(R.id.box_icon);
				boxImage.setUrl(data.mGoalIconAssetPath);
			}
			toReturn = vg;
		}
		else {
			GoalBrowserViewHolder holder = null;
			// A recycled view with no tag is treated like a missing one, since only this branch
			// stores a holder in the tag.
			if (convertView == null || convertView.getTag() == null) {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				toReturn = inflater.inflate(R.layout.tab_goal_listrow, parent, false);

				// Set up the view holder pattern so we don't need to find the views each time.
				holder = new GoalBrowserViewHolder(this, null);            		
				holder.icon 			= (AsyncImageView)toReturn.findViewById(R.id.box_icon);
				holder.name				= (TextView)toReturn.findViewById(R.id.goal_name);
				holder.newIcon			= (ImageView)toReturn.findViewById(R.id.goal_newicon);
				holder.progressIcon		= (ImageView)toReturn.findViewById(R.id.goal_progressicon);
				holder.progressText		= (TextView)toReturn.findViewById(R.id.goal_progress_text);
				toReturn.setTag(holder);
			} else {
				holder = (GoalBrowserViewHolder)toReturn.getTag();
			}

			holder.icon.setUrl(data.mGoalIconAssetPath);
			holder.name.setText(Game.localize(data.mGoal.mName));
			int completedCount = 0;


			// A requirement counts only when its completed flag is set and its completed count has
			// reached the required count.
			for (int i = 0; i < data.mGoal.mRequirements.size(); i++) {
				GoalRequirement requirement = data.mGoal.mRequirements.get(i).mGoalRequirement;
				if (requirement.mIsCompleted && (requirement.mNumCompleted >= requirement.mNumRequired)) {
					completedCount++;
				}
			}
			// For example, three requirements with two meeting both conditions show "2/3".
			holder.progressText.setText(completedCount + "/" + data.mGoal.mRequirements.size());
			updateGoalProgress(holder.newIcon, holder.progressIcon, data);
		}
		return toReturn;
	}

	/**
	 * Updates the visibility of the new and progress icons for the provided goal list item.
	 * 
	 * @param newIcon        the new icon
	 * @param progressIcon   the progress icon
	 * @param goalListItem   the current (cc)goal that has its icon statuses changed.
	 */
	public static void updateGoalProgress(View newIcon, View progressIcon, GoalListItem goalListItem) {
		// Does nothing unless both views exist, so callers may pass views that a layout lacks.
		if(newIcon == null || progressIcon == null) {
			return;
		}

		// An unclicked goal always shows the new badge, whatever its progress. A clicked goal
		// shows the progress badge only when progress was made; otherwise both badges are hidden.
		if(!goalListItem.mGoal.mIsClicked) {
			newIcon.setVisibility(View.VISIBLE);
			progressIcon.setVisibility(View.INVISIBLE);
		}
		else if (goalListItem.mGoal.mHasMadeProgress) {
			newIcon.setVisibility(View.INVISIBLE);
			progressIcon.setVisibility(View.VISIBLE);
		}
		else {
			newIcon.setVisibility(View.INVISIBLE);
			progressIcon.setVisibility(View.INVISIBLE);
		}
	}
}
