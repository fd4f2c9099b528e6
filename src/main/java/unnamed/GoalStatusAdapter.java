/*
 * List adapter for a goal popup that shows one row per goal requirement and then one final reward
 * row. getView picks the row kind by position: if goals has an entry at that position it inflates
 * a requirement cell, otherwise it builds the reward cell from the goal set's currency and item
 * rewards. A requirement row shows either a checkmark or its progress, a countdown for timed boss
 * goals, and an action button whose label depends on the requirement type ordinal. The goals list
 * and goalSet are public and are filled or replaced from outside, and the context is held weakly.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.json.LocalGoalRequirement;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.rpgplus.data.RaidBossActiveFight;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.goals.GoalStatusPopupActivity;

public class GoalStatusAdapter extends BaseAdapter {

	/**
	 * Held weakly so the adapter does not keep the screen alive; once it is cleared, getView
	 * returns convertView unchanged.
	 */
	public final WeakReference<Context> contextRef;
	/**
	 * getView reads this on every row, both for requirement cells and for the reward cell, so it
	 * must be set before the list is shown.
	 */
	public       Goal                   goalSet;
	/**
	 * Goal id captured at construction, or 0 for a null set; a requirement row's action button
	 * stays visible only while goalSet.goalId still equals it.
	 */
	public final int                    startLevel;
	/**
	 * Requirement rows in display order; while this is null only the reward row is shown.
	 */
	public       List<GoalRequirementHolder> goals;

	public GoalStatusAdapter(Context context, Goal goalSet) {
		contextRef = new WeakReference<Context>(context);
		goals = null;
		this.goalSet = goalSet;
		startLevel = goalSet == null ? 0 : goalSet.goalId;
	}

	public static WeakReference getContextRef(GoalStatusAdapter adapter) {
		return adapter.contextRef;
	}

	public static Goal getGoalSet(GoalStatusAdapter adapter) {
		return adapter.goalSet;
	}

	@Override
	public int getCount() {
		// Adds one row for the reward cell after all requirements: 3 requirements give 4 rows, and
		// a null list gives 1.
		return (goals == null) ? 1 : goals.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return goals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Per-cell view references stored as the cell's tag; timer is filled only for timed boss
	 * requirements, and questionButton only in the guild layout.
	 */
	private class GoalCellHolder {
		public RPGPlusAsyncImageView icon;
		public TextView              label;
		public TextView              statusLabel;
		public FormattingTimerTextView timer;
		public ImageView             checkmark;
		public TextView              actionButton;
		public View					 questionButton;
	}

	/**
	 * Shows one reward item in the given container, or hides the container (GONE) when the item is
	 * null or its id is not positive. The container is filled by a composite of three populators,
	 * run over one CardSubject that carries the quantity and the deploy point value looked up by
	 * item id.
	 */
	public final void populateRewardItem(View itemContainer, Item item, int itemQty) {
		if (item != null && item.mId > 0) {
			List<AbstractCardPopulator<? super CardSubject>> populators = new ArrayList<AbstractCardPopulator<? super CardSubject>>();
			populators.add(DefaultCardPopulatorFactory.createPopulator(itemContainer));
			populators.add(new AttackDefenseArrowPopulator(itemContainer));
			populators.add(new CashCardPopulator(itemContainer));
			AbstractCardPopulator populator = new CardPopulatorList<CardSubject>(itemContainer, populators);

			CardSubject cardSubject = new CardSubject(item);
			cardSubject.setQuantity(itemQty);
			cardSubject.setKothPower(GameDataManager.INSTANCE.kinghillDeployPoints.get(item.mId));
			populator.populate(cardSubject);

			itemContainer.setVisibility(View.VISIBLE);
		} else {
			itemContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell;
		// Resolved on every call because the weak reference may have been cleared since the last
		// row.
		Context context = contextRef.get();
		if (context == null) {
			return convertView;
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Positions inside the goals list are requirement rows; the position just past the end, or
		// any position while goals is null, is the reward row.
		if (goals != null && goals.size() > position) {
			GoalRequirementHolder goalReqHolder = goals.get(position);

			// A fresh holder and cell are created on every call.
			GoalCellHolder holder = new GoalCellHolder();

			// Guild goal sets use a layout with a question button. Other kinds use the plain
			// layout, where questionButton stays null and later visibility changes to it are
			// skipped.
			if (goalSet.kind.equals("guild")) {
				cell = inflater.inflate(R.layout.faction_goal_status_popup_cell, parent, false);
				List<LocalGoalRequirement> requirements = goalSet.requirements;
				holder.questionButton = cell.findViewById(R.id.goal_status_popup_cell_question_button);
				if (holder.questionButton != null) {
					// Shown only when requirements has more than position - 1 entries, so position
					// 2 needs at least 2. Each button carries its row position as the tag for the
					// shared listener.
					if (requirements != null && requirements.size() > position - 1) {
							holder.questionButton.setTag(position);
							holder.questionButton.setOnClickListener(questionClickListener);
							holder.questionButton.setVisibility(View.VISIBLE);
					} else {
						holder.questionButton.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				cell = inflater.inflate(R.layout.goal_status_popup_cell, parent, false);
			}

			holder.icon = (RPGPlusAsyncImageView) cell.findViewById(R.id.goal_status_popup_cell_icon_imageview);
			holder.label = (TextView) cell.findViewById(R.id.goal_status_popup_cell_label_textview);
			holder.checkmark = (ImageView) cell.findViewById(R.id.goal_status_popup_cell_checkmark_imageview);
			holder.statusLabel = (TextView) cell.findViewById(R.id.goal_status_popup_cell_status_label_textview);
			holder.actionButton = (TextView) cell.findViewById(R.id.goal_status_popup_cell_button);

			Context tempContext = contextRef.get();
			// The action button gets a click handler only when the adapter runs inside the goal
			// popup screen; that screen's dismiss listener handles the click, with the row
			// position set as the tag.
			if (tempContext != null && tempContext instanceof GoalStatusPopupActivity) {
				GoalStatusPopupActivity goalPopup = (GoalStatusPopupActivity) tempContext;
				holder.actionButton.setOnClickListener(goalPopup.dismissListener);
				holder.actionButton.setTag(position);
			}

			cell.setTag(holder);

			// The description is parsed as HTML and flattened to plain text for the label.
			holder.icon.loadImage(ImagePaths.goalIconRetinaPath(goalReqHolder.goalRequirement.mIcon));
			holder.label.setText(Html.fromHtml(goalReqHolder.goalRequirement.mDescription).toString());

			// A requirement counts as done when it is flagged completed or when its completed
			// count has reached the required count, for example 5 of 5. Done rows show only the
			// checkmark.
			if (goalReqHolder.goalRequirement.mIsCompleted || goalReqHolder.goalRequirement.mNumCompleted >= goalReqHolder.goalRequirement.mNumRequired) {
				holder.checkmark.setVisibility(View.VISIBLE);
				holder.statusLabel.setVisibility(View.INVISIBLE);
				holder.actionButton.setVisibility(View.GONE);
			} else {
				holder.checkmark.setVisibility(View.INVISIBLE);
				holder.statusLabel.setVisibility(View.VISIBLE);

				//Raid Boss handling
				if (goalReqHolder.goalRequirement.mType.equals(GoalRequirement.Type.RAID_BOSS_TIME_ATTACK)) {
					// The time attack row replaces the status label with a countdown timer
					// formatted as days, hours, minutes and seconds.
					holder.statusLabel.setVisibility(View.INVISIBLE);

					holder.timer = (FormattingTimerTextView) cell.findViewById(R.id.goal_status_popup_cell_status_label_timer);
					holder.timer.setTimeFormat("%1$dd:%2$02dh:%3$02dm:%4$02ds");
					holder.timer.setTimeFormatter(null);

					RaidBossActiveFight raidBossActiveFight = null;
					// Looks for the first active raid fight whose boss id equals the requirement's
					// target id.
					List<RaidBossEntry> activeFights = RaidBossManager.getInstance().activeFights;
					for (RaidBossEntry entry : activeFights) {
						if (entry.getBoss().mBossId == goalReqHolder.goalRequirement.mTargetId) {
							raidBossActiveFight = entry.bossFight;
							break;
						}
					}
					// Here mNumRequired is minutes. With no matching fight the full allowance is
					// shown as static text, so 30 gives 30 * 60 * 1000 = 1,800,000 ms. With a
					// fight, the countdown ends that long after the fight's start time and ticks
					// every 1000 ms.
					if (raidBossActiveFight == null) {
						holder.timer.setText(holder.timer.formatTime(goalReqHolder.goalRequirement.mNumRequired * 60L * 1000L));
					} else {
						long bossExpirationTime = raidBossActiveFight.startTime.getTime();
						holder.timer.setEndTime(goalReqHolder.goalRequirement.mNumRequired * 60L * 1000L + bossExpirationTime);
						holder.timer.startTimer(1000);
					}
					holder.timer.setVisibility(View.VISIBLE);
				}
				else if (goalReqHolder.goalRequirement.mType.equals(GoalRequirement.Type.EpicBossTimedKill)) {
					// Shows boss kills against the requirement, or a full count once the whole
					// goal set is complete.
					if (goalSet.isComplete) {
						holder.statusLabel.setText(goalReqHolder.goalRequirement.mNumRequired + "/" + goalReqHolder.goalRequirement.mNumRequired);
					} else {
						holder.statusLabel.setText(goalReqHolder.goalRequirement.mBossKilledNum + "/" + goalReqHolder.goalRequirement.mNumRequired);
					}

					holder.timer = (FormattingTimerTextView) cell.findViewById(R.id.goal_status_popup_cell_status_label_timer);
					holder.timer.setTimeFormat("%1$dd:%2$02dh:%3$02dm:%4$02ds");
					holder.timer.setTimeFormatter(null);

					EpicBoss boss = GameDataManager.INSTANCE.epicBoss;
					// Here mRequiredValue is seconds: the countdown ends mRequiredValue * 1000 ms
					// after the parsed kill start time, so 3600 ends 3,600,000 ms later. Without a
					// valid epic boss the full duration is shown as static text.
					if (boss != null && boss.isValid()) {
						long bossStartTime = GameServices.messageCenter.parse(goalReqHolder.goalRequirement.mBossKilledStartTime).getTime();
						holder.timer.setEndTime(goalReqHolder.goalRequirement.mRequiredValue * 1000L + bossStartTime);
						holder.timer.startTimer(1000);
					} else {
						holder.timer.setText(holder.timer.formatTime(goalReqHolder.goalRequirement.mRequiredValue * 1000L));
					}
					holder.timer.setVisibility(View.VISIBLE);
				} else {
					String status;
					long progressRequired = goalReqHolder.goalRequirement.mNumRequired;
					long progressComplete = goalReqHolder.goalRequirement.mNumCompleted;

					//If the goal is complete, show progress as completed
					if (goalSet.isComplete) {
						progressComplete = progressRequired;
					}

					// NumMafia counts are shown raised by one on both sides, so 4 of 9 displays as
					// 5/10.
					if (goalReqHolder.goalRequirement.mType == GoalRequirement.Type.NumMafia) {
						progressRequired += 1;
						progressComplete += 1;
					}

					status = progressComplete + "/" + progressRequired;

					holder.statusLabel.setText(status);
				}

				// Computed before the switch but applied after it, so for a non-current goal set
				// the button is hidden whatever the switch chose.
				boolean isNextGoal = goalSet.goalId == startLevel;
				// Visible by default; the switch below only relabels it or hides it for some
				// types.
				holder.actionButton.setVisibility(View.VISIBLE);
				// cases are requirement type ordinals
				switch (goalReqHolder.goalRequirement.mType.ordinal()) {
					case 0:
					case 1:
					case 4:
					case 6:
					case 7:
					case 8:
					case 24:
						holder.actionButton.setText(R.string.goal_action_visit);
						break;
					case 2:
					case 3:
					case 5:
						holder.actionButton.setText(R.string.goal_action_buy);
						break;
					case 11:
						holder.actionButton.setText(R.string.goal_action_add);
						break;
					case 12:
					case 14:
					case 15:
					case 16:
					case 17:
					case 23:
					case 25:
					case 26:
					case 27:
						holder.actionButton.setText(R.string.goal_action_fight);
						break;
					case 13:
						holder.actionButton.setText(R.string.goal_action_rob);
						break;
					case 18:
						holder.actionButton.setText(R.string.goal_action_fight);
						break;
					case 28:
						// The button keeps its layout label. It is hidden when the requirement has
						// no area (mAreaId 0), or when the type is one of the five raid boss types
						// while no raid event is active.
						boolean isRaidBossGoal = goalReqHolder.goalRequirement.mType == GoalRequirement.Type.RAID_BOSS_DEFEAT
								|| goalReqHolder.goalRequirement.mType == GoalRequirement.Type.RAID_BOSS_ENDURANCE
								|| goalReqHolder.goalRequirement.mType == GoalRequirement.Type.RAID_BOSS_SUMMON
								|| goalReqHolder.goalRequirement.mType == GoalRequirement.Type.RAID_BOSS_TIME_ATTACK
								|| goalReqHolder.goalRequirement.mType == GoalRequirement.Type.RAID_BOSS_TOKEN;

						if (goalReqHolder.goalRequirement.mAreaId == 0 || (isRaidBossGoal && !RaidBossManager.getInstance().isEventActive())) {
							holder.actionButton.setVisibility(View.GONE);
						}
						break;
					// These conquer types hide the question button and the next group shows it;
					// both only take effect in the guild layout, where the button exists.
					case 29:
					case 30:
					case 31:
					case 32:
					case 33:
						holder.actionButton.setText(R.string.goal_action_conquer);
						if (holder.questionButton != null) {
							holder.questionButton.setVisibility(View.GONE);
						}
						break;
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
					case 44:
					case 45:
					case 46:
					case 47:
						holder.actionButton.setText(R.string.goal_action_conquer);
						if (holder.questionButton != null) {
							holder.questionButton.setVisibility(View.VISIBLE);
						}
						break;
					case 41:
					case 42:
					case 43:
						GuildSummary details = null;
						GuildDetails guildDetails = GameDataManager.INSTANCE.getGuildDetails();
						if(guildDetails != null) {
							details = guildDetails.mSummary;
						}
						// A missing guild summary counts as level -1. Any city phase below 10,
						// including having no guild, makes both the action button and the status
						// label invisible.
						int level = details == null ? -1 : details.city_phase_v05;
						int cityPhaseVisibility = View.VISIBLE;

						if (level < 10) {
							cityPhaseVisibility = View.INVISIBLE;
						}
						holder.actionButton.setVisibility(cityPhaseVisibility);
						holder.statusLabel.setVisibility(cityPhaseVisibility);
						break;
					// Other ordinals keep the button text from the layout.
					default:
						break;
				}

				//
				// if not the start level certain elements should be disabled
				//
				if (!isNextGoal) {
					holder.actionButton.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			// Reward row: each currency type is shown with its icon only when its amount is
			// positive, and setVisibility records whether any of them was shown.
			cell = inflater.inflate(R.layout.goal_status_popup_reward, parent, false);
			boolean setVisibility = false;

			//
			// currency
			//
			View cashView = cell.findViewById(R.id.cash_imageview);
			TextView cashLabel = (TextView) cell.findViewById(R.id.cash_textview);
			if (goalSet.moneyReward > 0) {
				setVisibility = true;
				cashView.setVisibility(View.VISIBLE);
				cashLabel.setVisibility(View.VISIBLE);
				cashLabel.setText(Long.toString(goalSet.moneyReward));
			} else {
				cashView.setVisibility(View.GONE);
				cashLabel.setVisibility(View.GONE);
			}

			View goldView = cell.findViewById(R.id.gold_imageview);
			TextView goldLabel = (TextView) cell.findViewById(R.id.gold_textview);
			if (goalSet.goldReward > 0) {
				setVisibility = true;
				goldView.setVisibility(View.VISIBLE);
				goldLabel.setVisibility(View.VISIBLE);
				goldLabel.setText(Long.toString(goalSet.goldReward));
			} else {
				goldView.setVisibility(View.GONE);
				goldLabel.setVisibility(View.GONE);
			}

			View expView = cell.findViewById(R.id.exp_imageview);
			TextView expLabel = (TextView) cell.findViewById(R.id.exp_textview);
			if (goalSet.xpReward > 0) {
				setVisibility = true;
				expView.setVisibility(View.VISIBLE);
				expLabel.setVisibility(View.VISIBLE);
				expLabel.setText(Long.toString(goalSet.xpReward));
			} else {
				expView.setVisibility(View.GONE);
				expLabel.setVisibility(View.GONE);
			}

			View allyView = cell.findViewById(R.id.ally_imageview);
			TextView allyLabel = (TextView) cell.findViewById(R.id.ally_textview);
			if (goalSet.mafiaReward > 0) {
				setVisibility = true;
				allyView.setVisibility(View.VISIBLE);
				allyLabel.setVisibility(View.VISIBLE);
				allyLabel.setText(Integer.toString(goalSet.mafiaReward));
			} else {
				allyView.setVisibility(View.GONE);
				allyLabel.setVisibility(View.GONE);
			}

			View respectView = cell.findViewById(R.id.respect_imageview);
			TextView respectLabel = (TextView) cell.findViewById(R.id.respect_textview);
			if (goalSet.respectReward > 0) {
				setVisibility = true;
				respectView.setVisibility(View.VISIBLE);
				respectLabel.setVisibility(View.VISIBLE);
				respectLabel.setText(Integer.toString(goalSet.respectReward));
			} else {
				respectView.setVisibility(View.GONE);
				respectLabel.setVisibility(View.GONE);
			}

			View energyView = cell.findViewById(R.id.energy_imageview);
			TextView energyLabel = (TextView) cell.findViewById(R.id.energy_textview);
			if (goalSet.energyReward > 0) {
				setVisibility = true;
				energyView.setVisibility(View.VISIBLE);
				energyLabel.setVisibility(View.VISIBLE);
				energyLabel.setText(Integer.toString(goalSet.energyReward));
			} else {
				energyView.setVisibility(View.GONE);
				energyLabel.setVisibility(View.GONE);
			}

			View metascoreView = cell.findViewById(R.id.metascore_imageview);
			TextView metascoreLabel = (TextView) cell.findViewById(R.id.metascore_textview);
			if (goalSet.metascoreReward > 0) {
				setVisibility = true;
				metascoreView.setVisibility(View.VISIBLE);
				metascoreLabel.setVisibility(View.VISIBLE);
				metascoreLabel.setText(Integer.toString(goalSet.metascoreReward));
			} else {
				metascoreView.setVisibility(View.GONE);
				metascoreLabel.setVisibility(View.GONE);
			}

			View currencyContainerView = cell.findViewById(R.id.currency_rewards);
			// The whole currency strip collapses when no currency reward is positive, as for an
			// item-only reward.
			if (setVisibility) {
				currencyContainerView.setVisibility(View.VISIBLE);
			} else {
				currencyContainerView.setVisibility(View.GONE);
			}

			//
			// items
			//
			View itemContainerView = cell.findViewById(R.id.item_container);
			// itemId holds the quantity from the goal data's quantity map, keyed by the item, or 0
			// when there is no entry; populateRewardItem then uses the item itself to decide
			// whether its container is shown.
			int itemId = goalSet.toGoalData().itemQuantities.get(goalSet.firstItem) == null ? 0 : goalSet.toGoalData().itemQuantities.get(goalSet.firstItem).intValue();
			populateRewardItem(itemContainerView, goalSet.firstItem, itemId);

			View itemContainerViewSecondItem = cell.findViewById(R.id.item2_container);
			int itemIdSecondItem = goalSet.toGoalData().itemQuantities.get(goalSet.secondItem) == null ? 0 : goalSet.toGoalData().itemQuantities.get(goalSet.secondItem).intValue();
			populateRewardItem(itemContainerViewSecondItem, goalSet.secondItem, itemIdSecondItem);
		}
		return cell;
	}

	/**
	 * One listener instance serves every guild row's question button and is created with a
	 * reference to this adapter; each button's tag holds its row position.
	 */
	public View.OnClickListener questionClickListener = new GuildGoalContributeListener(this);
}
