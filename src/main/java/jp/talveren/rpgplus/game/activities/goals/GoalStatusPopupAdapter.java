/*
 * Supplies the rows of a goal status popup, one per entry of the public mList, which callers fill
 * directly; a null list shows as empty. Each row shows a requirement's icon, plain-text
 * description and progress. It also has an action button whose label depends on the requirement
 * type and whose clicks go to the GoalStatusPopupActivity that must be the context. Guild goals
 * use a row layout with an info button, shown only when that requirement has contributions.
 * Clicking it starts GuildGoalContributionActivity with the goal id and the row position. The goal
 * is fixed per adapter, so every row of one adapter uses the same layout.
 */
package jp.talveren.rpgplus.game.activities.goals;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.GuildGoalRequirement;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.datamodel.LocalGoalRequirement;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

import unnamed.GoalStatusPopupViewHolder;

public class GoalStatusPopupAdapter extends BaseAdapter {  
	
	final Context context;
	/**
	 * Gives the layout choice through mGoalKind, the goal id sent to the contribution screen, and
	 * the requirement list used to count contributions.
	 */
	final CCGoal goal;
	
	public List<GoalStatusPopupListItem> mList;
	
	
	// CLASSES ///////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * A row of the status popup list, holding the goal requirement and its icons.
	 */
	public static class GoalStatusPopupListItem {
		public GoalRequirement mGoalRequirement;
		public int mGoalStatusIcon;
		public int mGoalIcon;
	}
	
	
	// CONSTRUCTOR //////////////////////////////////////////////////////////////////////////////////
	
	public GoalStatusPopupAdapter(Context context, CCGoal goal){
		this.context = context;
		this.mList = null;
		this.goal = goal;
	}
	
	// Core methods /////////////////////////////////////////////////////////////////////////////
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	// This is the onClickListener provided to the infoButtons of guild goal rows displayed in the popup.
	// It opens a guild contribution popup that displays the contributions to this requirement.
	public View.OnClickListener onGoalStatusPopupInfoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the row position boxed by getView; it is refreshed on recycling, so it
			// matches the row currently shown.
			int currentRequirementId = (Integer)(v.getTag());
			Intent showAllContributions = 
				new Intent().setClass(context, GuildGoalContributionActivity.class);
			showAllContributions.putExtra("jp.talveren.rpgplus.extras.currentGoalId", goal.mGoalId);
			// The value sent under the requirement id key is the row position read from the tag.
			showAllContributions.putExtra("jp.talveren.rpgplus.extras.currentRequirementId", currentRequirementId);
			context.startActivity(showAllContributions);
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoalStatusPopupListItem obj = mList.get(position);

		View toReturn = convertView;
		GoalStatusPopupViewHolder holder = null;
		if (convertView == null) {
			
			// Set up the view holder pattern so we don't need to find the views each time.
			holder = new GoalStatusPopupViewHolder(this, null);     
			
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			// The layout is picked only when a row is first inflated. Recycled rows keep theirs,
			// which is consistent because every row of this adapter shares one goal.
			if (goal.mGoalKind.equals("guild")) {
				toReturn = inflater.inflate(R.layout.goal_status_popup_guild_list_row, parent, false);
				
				// The info button is looked up for every guild row. Non-guild rows keep
				// holder.infoButton null, which the recycled branch checks.
				holder.infoButton = toReturn.findViewById(R.id.goal_guild_info_button);
				holder.infoButton.setTag(new Integer(position));
				holder.infoButton.setOnClickListener(onGoalStatusPopupInfoClickListener);
			} else {
				// Goals that are not guild goals use the standard layout.
				toReturn = inflater.inflate(R.layout.status_popup_list_row, parent, false);
				
			}
			
			holder.icon 			= (AsyncImageView)toReturn.findViewById(R.id.status_icon);
			holder.description 		= (TextView)toReturn.findViewById(R.id.status_description);
			holder.completedIcon 	= (ImageView)toReturn.findViewById(R.id.status_completed_image);
			holder.progressText 	= (TextView)toReturn.findViewById(R.id.status_progress_text);
			holder.actionButton		= (Button)toReturn.findViewById(R.id.status_action_button);
			// The cast requires the context to be a GoalStatusPopupActivity, or inflating a row
			// throws ClassCastException.
			holder.actionButton.setOnClickListener(((GoalStatusPopupActivity)context).onGoalStatusPopupCellClickListener);
			holder.actionButton.setTag(new Integer(position));
			
			// Typefaces are set only once per inflated row, and recycled rows keep them.
			holder.description.setTypeface(FontManager.getVonnesFont());
			holder.progressText.setTypeface(FontManager.getVonnesFont());
			holder.actionButton.setTypeface(FontManager.getAardvarkFont());
			
			toReturn.setTag(holder);

		} else {
			holder = (GoalStatusPopupViewHolder)toReturn.getTag();
			if (holder != null) {
				// Positions in button tags must be rewritten on recycling, or clicks would act on
				// the row this view showed before.
				holder.actionButton.setTag(new Integer(position));
				if (holder.infoButton != null) {
					holder.infoButton.setTag(new Integer(position));
				}
			}
		}
		
		// Only guild rows have an info button, so this whole block is skipped for other goals.
		if (holder.infoButton != null) {
			// Only show the info button on rows where there is a contribution to show
			int contribCount = 0;
			List<LocalGoalRequirement> requirements = goal.mRequirements;
			if ((requirements != null) && (requirements.size() > (position-1))) {
				LocalGoalRequirement lqr = requirements.get(position);
				// The cast assumes that guild goals store GuildGoalRequirement objects.
				GuildGoalRequirement requirement = (GuildGoalRequirement)lqr.mGoalRequirement;
				if (requirement.mContributions != null) {
					contribCount = requirement.mContributions.size();
				}
			}
			// The info button is shown only when there are contributions.
			holder.infoButton.setVisibility(contribCount > 0 ? View.VISIBLE : View.GONE);
		}
		
		holder.icon.setUrl(AssetUtils.getGoalImagePath(obj.mGoalRequirement.mIcon));
		// Html.fromHtml parses the description's markup, and toString keeps only the text, so tags
		// are not shown.
		holder.description.setText(Html.fromHtml(obj.mGoalRequirement.mDescription).toString());
		
		// Both conditions are needed. For example, a completed flag with 4 of 5 done still shows
		// progress text and the action button.
		if(obj.mGoalRequirement.mIsCompleted && (obj.mGoalRequirement.mNumCompleted >= obj.mGoalRequirement.mNumRequired)) {
			holder.completedIcon.setVisibility(View.VISIBLE);
			holder.progressText.setVisibility(View.INVISIBLE);
			holder.actionButton.setVisibility(View.INVISIBLE);
		}
		else {
			holder.completedIcon.setVisibility(View.INVISIBLE);
			holder.progressText.setVisibility(View.VISIBLE);
			
			// NumMafia requirements display one more than the stored completed and required counts.
			if(obj.mGoalRequirement.mType != GoalRequirement.Type.NumMafia){
				// For example, 3 of 10 shows "3/10".
				holder.progressText.setText(obj.mGoalRequirement.mNumCompleted +
						"/" + obj.mGoalRequirement.mNumRequired);
			}
			else {
				// For example, stored counts of 3 and 10 show "4/11".
				holder.progressText.setText((obj.mGoalRequirement.mNumCompleted + 1) +
						"/" + (obj.mGoalRequirement.mNumRequired + 1));
			}
			// Reset to visible on each bind, so a button hidden with GONE for an earlier
			// requirement in a recycled view comes back.
			holder.actionButton.setVisibility(View.VISIBLE);
			switch (obj.mGoalRequirement.mType){
			case NumMafia:
				holder.actionButton.setText(RPGPlusApplication.getContext().getResources().getString(R.string.status_popup_localized_recruit));
				break;
			case AttackStat:
				holder.actionButton.setText(RPGPlusApplication.getContext().getResources().getString(R.string.status_popup_localized_expand));
				break;
			case DefenseStat:
				holder.actionButton.setText(RPGPlusApplication.getContext().getResources().getString(R.string.status_popup_localized_expand));
				break;
			case AreaMastery:
				holder.actionButton.setText(RPGPlusApplication.getContext().getResources().getString(R.string.status_popup_localized_expand));
				break;
			case BuyItem:
			case Building:
			case Decoration:
				holder.actionButton.setText(RPGPlusApplication.getContext().getResources().getString(R.string.status_popup_localized_buy));
				break;
			case RAID_BOSS_DEFEAT:
			case RAID_BOSS_ENDURANCE:
			case RAID_BOSS_SUMMON:
			case RAID_BOSS_TIME_ATTACK:
			case RAID_BOSS_TOKEN:
			case GetDropItem:
				// This group sets no label. The button is hidden when the requirement has area id
				// 0, or when it is a raid boss type while the RaidBossManager reports no raid boss
				// event running. GetDropItem is hidden only on area id 0.
				boolean isRaidboss = obj.mGoalRequirement.mType == GoalRequirement.Type.RAID_BOSS_DEFEAT ||
				obj.mGoalRequirement.mType == GoalRequirement.Type.RAID_BOSS_ENDURANCE ||
				obj.mGoalRequirement.mType == GoalRequirement.Type.RAID_BOSS_SUMMON ||
				obj.mGoalRequirement.mType == GoalRequirement.Type.RAID_BOSS_TIME_ATTACK || 
				obj.mGoalRequirement.mType == GoalRequirement.Type.RAID_BOSS_TOKEN ;
				if(obj.mGoalRequirement.mAreaId == 0 || (isRaidboss && !RaidBossManager.getInstance().isRaidBossEventRunning())) {
					holder.actionButton.setVisibility(View.GONE);
				}
				break;
			case EpicBoss:
				holder.actionButton.setText(RPGPlusApplication.getContext().getResources().getString(R.string.status_popup_localized_fight));
				break;
			case PvpRob:
				holder.actionButton.setText(RPGPlusApplication.getContext().getResources().getString(R.string.status_popup_localized_rob));
				break;
			case PvpFight:
			case PvpWinLevel:
			case PvpWinMafia:
			case PvpWinStreak:
			case PvpWinStreakMafia:
			case Respect:
				holder.actionButton.setText(RPGPlusApplication.getContext().getResources().getString(R.string.status_popup_localized_fight));
				break;
			case Upgrade:
			case Expansion:
			case Collect:
			case Job:
				holder.actionButton.setText(RPGPlusApplication.getContext().getResources().getString(R.string.status_popup_localized_expand));
				break;
			case WDBattleMilestone:
			case WDBattleStreak:
			case WDWarMilestone:
			case WDWarStreak:
				// The four WD requirement types share their own string resource for the label.
				holder.actionButton.setText(RPGPlusApplication.getContext().getResources().getString(R.string.goal_status_popup_adapter_string_009a));
				break;
			// Other types keep whatever text the button already has, from the layout or a recycled
			// row.
			default:
				break;
			}
		} 
		
		return toReturn;
	}

}
