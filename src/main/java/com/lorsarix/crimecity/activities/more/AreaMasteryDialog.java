/*
 * Shows a translucent dialog about mastery of the game's current area, in one of two modes.
 * PROGRESS shows the current level, how many jobs are done, the next reward and a button that
 * toggles mastery arrows. COMPLETE shows the area name, an icon and the reward just earned. The
 * constructor reads the current area from CCGameController, lets showStatus or showComplete set
 * the content view, then wires the close button, widens its touch area and applies fonts. Both
 * modes fill their reward rows through updateReward, using an AreaMasteryReward looked up by area
 * id and mastery level.
 */
package com.lorsarix.crimecity.activities.more;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarix.crimecity.communication.Logger;
import com.lorsarix.crimecity.datamodel.CCGoal;
import com.lorsarix.crimecity.datamodelnew.Area;
import com.lorsarix.crimecity.datamodelnew.AreaMasteryReward;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.CCGameController;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.framework.services.assets.AssetConsumer;
import com.lorsarix.framework.services.data.provider.Criteria;

import jp.talveren.modernwar.R;

public class AreaMasteryDialog extends Dialog implements FontUser {
	public enum Mode {
		PROGRESS, COMPLETE
	}

	/**
	 * This is the area captured once at construction and read by every view-filling method and by
	 * show(). A null value means the dialog never gets a layout and show() does nothing.
	 */
	private Area mArea;
	/**
	 * The mode picks the layout in the constructor, the set of views given fonts in
	 * applyFontToLayout, and whether updateReward loads the item name and image.
	 */
	private Mode mMode;

	public AreaMasteryDialog(final Activity activity, final Mode mode) {
		super(activity, R.style.Theme_Translucent_Dim);
		mArea = CCGameController.getInstance().mArea;
		mMode = mode;
		// With no current area the dialog returns before any content view is set and is never shown,
		// so the close button, touch delegate and fonts below are never set up.
		if (mArea == null) {
			this.dismiss();
			return;
		}
		// Both branches call setContentView, so they must run before the findViewById calls below.
		// The close_button and parent_layout ids are looked up in either mode, so both layouts are
		// expected to contain them.
		if (mode == Mode.PROGRESS) {
			showStatus();
		} else {
			showComplete();
		}

		final Button closeButton = (Button)this.findViewById(R.id.close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AreaMasteryDialog.this.dismiss();
			}

		});

		final View parent = this.findViewById(R.id.parent_layout);
		// Posting defers the work until the views have been laid out, so getHitRect returns the
		// button's real bounds instead of an empty rectangle.
		parent.post(new Runnable() {

			@Override
			public void run() {
				Rect parentRect = new Rect();
				closeButton.getHitRect(parentRect);
				// Each side grows by the pixel_50dp dimension. getDimension returns a float, and
				// the compound assignment truncates it back to int. For example, with a dimension
				// of 75.0 px, a hit rect spanning 100 to 140 horizontally becomes 25 to 215.
				parentRect.right += activity.getResources().getDimension(R.dimen.pixel_50dp);
				parentRect.left -= activity.getResources().getDimension(R.dimen.pixel_50dp);
				parentRect.top -= activity.getResources().getDimension(R.dimen.pixel_50dp);
				parentRect.bottom += activity.getResources().getDimension(R.dimen.pixel_50dp);

				TouchDelegate touchDelegate = new TouchDelegate(parentRect, closeButton);

				// A TouchDelegate only works when set on the target's parent, and only for touches
				// that land inside that parent's bounds. So the delegate is installed only when
				// the parent is a View.
				if (View.class.isInstance(closeButton.getParent())) {
					((View)closeButton.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});

		this.applyFontToLayout();

	}

	@Override
	public void show() {
		// This matches the constructor's early return: without an area no layout was set, so the
		// dialog is never displayed.
		if (mArea == null) {
			return;
		}
		super.show();
	}

	private void showStatus() {
		this.setContentView(R.layout.area_mastery_info_popup);
		TextView areaText = (TextView)this.findViewById(R.id.area_mastery_info_textview);
		final TextView areaName = (TextView)this.findViewById(R.id.area_mastery_info_area_name_textview);
		areaName.setText(mArea.mName);
		TextView masteryLevel = (TextView)this.findViewById(R.id.area_mastery_info_curr_lvl_textview);
		// displayed level is capped at 5
		masteryLevel.setText(Integer.toString(Math.min(
				CCGameInformation.getInstance().getMasteryLevel(mArea.mId), 5)));
		TextView masteryProgress = (TextView)this.findViewById(R.id.area_mastery_info_progress_textview);
		final ImageView showHideButton = (ImageView)this.findViewById(R.id.area_mastery_info_showjobs_imageview);
		TextView masteryReward = (TextView)this.findViewById(R.id.area_mastery_info_reward_textview);
		final LinearLayout rewardLayout = (LinearLayout)this.findViewById(R.id.area_mastery_reward_linearlayout);

		// The stored preference decides the starting icon: the hide-jobs image when arrows are
		// currently on, otherwise the show-jobs image.
		final boolean showArrows = Game.preferences().getBoolean("showMasteryArrows", false);

		// Any level above 5 counts as fully mastered. For example, a stored level of 6 displays
		// "5", swaps in the complete texts and hides the arrow toggle and reward row. Levels 5 and
		// below show the "done of total" job counts.
		if (CCGameInformation.getInstance().getMasteryLevel(mArea.mId) <= 5) {
			areaText.setText(R.string.area_mastery_info_label_tv);
			masteryProgress.setText(getContext().getString(R.string.area_mastery_info_jobs_tv,
					CCGameInformation.getInstance().getMasteryCompleteCount(mArea.mId),
					CCGameInformation.getInstance().getMasteryTotalCount(mArea.mId)));
			masteryReward.setText(R.string.area_mastery_info_reward_tv);

			showHideButton.setVisibility(View.VISIBLE);
			rewardLayout.setVisibility(View.VISIBLE);
		} else {
			areaText.setText(R.string.area_mastry_info_label_complete_tv);
			masteryProgress.setText(R.string.area_mastery_info_progress_complete_tv);
			masteryReward.setText(R.string.area_mastery_info_reward_complete_tv);

			showHideButton.setVisibility(View.INVISIBLE);
			rewardLayout.setVisibility(View.INVISIBLE);
		}

		// PROGRESS mode looks up the reward row for the current mastery level, which is the reward
		// still to be earned. showComplete uses the level minus one instead.
		this.updateReward(Game
				.data()
				.get(AreaMasteryReward.class, new Criteria()
						.addEq(ModernWarContent.DbAreaMasteryReward.COLUMNS.MASTERY_LEVEL,
								CCGameInformation.getInstance().getMasteryLevel(mArea.mId))
						.addEq(ModernWarContent.DbAreaMasteryReward.COLUMNS.AREA_ID, mArea.mId)));

		if (showArrows) {
			showHideButton.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.btn_hidejobs));
		} else {
			showHideButton.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.btn_showjobs));
		}
		showHideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preference is re-read on each click rather than using the captured
				// showArrows. This way repeated clicks keep alternating, and a change made
				// elsewhere is respected.
				boolean showArrows = Game.preferences().getBoolean("showMasteryArrows", false);
				showArrows = !showArrows;
				// The new value is committed before the map and goal arrows are refreshed, so
				// those refreshes can read the updated setting.
				Game.preferences().startEdit().putBoolean("showMasteryArrows", showArrows).commit();
				if (showArrows) {
					showHideButton.setImageDrawable(AreaMasteryDialog.this.getContext().getResources()
							.getDrawable(R.drawable.btn_hidejobs));
				} else {
					showHideButton.setImageDrawable(AreaMasteryDialog.this.getContext().getResources()
							.getDrawable(R.drawable.btn_showjobs));
				}

				CCMapCity.getInstance().mAreaModel.updateMasteryArrows();

				CCGoal.updateGoalArrows();
			}
		});

		// Because the start and end alpha are the same, duration is 0 and fillAfter is set, the
		// view dims to 60% at once and stays dimmed until clearAnimation. This gives press
		// feedback.
		final AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 0.6f);
		alphaAnimation.setDuration(0);
		alphaAnimation.setFillAfter(true);

		View.OnTouchListener buttonTouchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.startAnimation(alphaAnimation);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.clearAnimation();
					v.postInvalidate();
				}

				// Returning false leaves the event unconsumed, so the click listener set above
				// still fires.
				return false;
			}
		};

		// This is the same view as showHideButton; the touch listener only adds the dimming
		// effect.
		this.findViewById(R.id.area_mastery_info_showjobs_imageview).setOnTouchListener(buttonTouchListener);
	}

	private void showComplete() {
		this.setContentView(R.layout.area_mastery_complete_popup);

		final TextView areaName = (TextView)this.findViewById(R.id.area_mastery_complete_area_name_textview);
		areaName.setText(this.getContext().getString(R.string.area_mastery_complete_area_name_tv, mArea.mName));

		AsyncImageView iconView = (AsyncImageView)this.findViewById(R.id.area_mastery_complete_icon_imageview);
		iconView.setUrl(AssetUtils.getGoalCharacterIconImagePath("general_${character_class}"));

		// The reward row is taken for one level below the current mastery level, unlike
		// showStatus, which uses the current level.
		this.updateReward(Game
				.data()
				.get(AreaMasteryReward.class, new Criteria()
						.addEq(ModernWarContent.DbAreaMasteryReward.COLUMNS.MASTERY_LEVEL,
								CCGameInformation.getInstance().getMasteryLevel(mArea.mId) - 1)
						.addEq(ModernWarContent.DbAreaMasteryReward.COLUMNS.AREA_ID, mArea.mId)));

		Button okayButton = (Button)this.findViewById(R.id.area_mastery_complete_okay_button);
		okayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AreaMasteryDialog.this.dismiss();
			}
		});
	}

	/**
	 * Fills reward views that have the same ids in both layouts. Each numeric reward (XP, money,
	 * respect, skill points) is shown only when greater than 0; otherwise its text, and its icon
	 * where it has one, is set to GONE. The mafia and item rows are chosen by mRewardType, so at
	 * most one of them is visible. A null reward leaves every view in its layout default.
	 */
	private void updateReward(AreaMasteryReward rewards) {
		TextView textReward;
		TextView xpReward = (TextView)this.findViewById(R.id.area_mastery_xp_reward_textview);
		TextView moneyReward = (TextView)this.findViewById(R.id.area_mastery_money_reward_textview);
		TextView respectReward = (TextView)this.findViewById(R.id.area_mastery_respect_reward_textview);
		textReward = (TextView)this.findViewById(R.id.area_mastery_mafia_reward_textview);
		TextView skillPointReward = (TextView)this.findViewById(R.id.area_mastery_skill_point_reward_textview);
		final ImageView lootReward = (ImageView)this.findViewById(R.id.area_mastery_loot_reward_imageview);
		TextView lootRewardName = (TextView)this.findViewById(R.id.area_mastery_loot_reward_textview);

		if (rewards != null) {
			if (rewards.mExperienceReward > 0) {
				xpReward.setVisibility(View.VISIBLE);
				xpReward.setText(Integer.toString(rewards.mExperienceReward));
				((ImageView)this.findViewById(R.id.area_mastery_xp_reward_imageview)).setVisibility(View.VISIBLE);
			} else {
				xpReward.setVisibility(View.GONE);
				((ImageView)this.findViewById(R.id.area_mastery_xp_reward_imageview)).setVisibility(View.GONE);
			}

			if (rewards.mMoneyReward > 0) {
				moneyReward.setVisibility(View.VISIBLE);
				moneyReward.setText(Integer.toString(rewards.mMoneyReward));
				((ImageView)this.findViewById(R.id.area_mastery_money_reward_imageview))
						.setVisibility(View.VISIBLE);
			} else {
				moneyReward.setVisibility(View.GONE);
				((ImageView)this.findViewById(R.id.area_mastery_money_reward_imageview)).setVisibility(View.GONE);
			}

			if (rewards.mRespectReward > 0) {
				respectReward.setVisibility(View.VISIBLE);
				respectReward.setText(Integer.toString(rewards.mRespectReward));
				((ImageView)this.findViewById(R.id.area_mastery_respect_reward_imageview))
						.setVisibility(View.VISIBLE);
			} else {
				respectReward.setVisibility(View.GONE);
				((ImageView)this.findViewById(R.id.area_mastery_respect_reward_imageview)).setVisibility(View.GONE);
			}

			if (rewards.mSkillPointReward > 0) {
				skillPointReward.setVisibility(View.VISIBLE);
				// One skill point uses the singular string. Any larger count, for example 3, fills
				// the plural format with "3". Both get two leading spaces.
				if (rewards.mSkillPointReward == 1) {
					skillPointReward.setText("  "
							+ this.getContext().getResources()
									.getString(R.string.area_mastery_skill_point_reward));
				} else {
					skillPointReward.setText("  "
							+ this.getContext()
									.getResources()
									.getString(R.string.area_mastery_skill_points_reward,
											Integer.toString(rewards.mSkillPointReward)));
				}
			} else {
				skillPointReward.setVisibility(View.GONE);
			}

			// For a mafia reward the quantity comes from mRewardQuantity, not from a count field
			// like the other rows.
			if ("mafia".equals(rewards.mRewardType)) {
				textReward.setVisibility(View.VISIBLE);
				textReward.setText(Integer.toString(rewards.mRewardQuantity));
				((ImageView)this.findViewById(R.id.area_mastery_mafia_reward_imageview)).setVisibility(View.VISIBLE);
			} else {
				textReward.setVisibility(View.GONE);
				((ImageView)this.findViewById(R.id.area_mastery_mafia_reward_imageview)).setVisibility(View.GONE);
			}

			if ("item".equals(rewards.mRewardType)) {
				lootReward.setVisibility(View.VISIBLE);

				// In PROGRESS mode the loot image view is made visible, but its name and bitmap
				// are not set here, so whatever the layout holds is shown.
				if (mMode == Mode.COMPLETE) {

					final Item itemReward = rewards.mItem;

					// set name and icon
					if (itemReward != null) {
						lootRewardName.setVisibility(View.VISIBLE);
						lootRewardName.setText(itemReward.mName);

						final String url = AssetUtils.getItemImagePath(itemReward);
						// The bitmap arrives asynchronously and replaces the image when loaded. If
						// it is unavailable, the image view keeps its current content.
						Game.assets().retrieveBitmap(url, new AssetConsumer<Bitmap>() {

							@Override
							public void onAssetLoaded(String key, Bitmap asset) {
								lootReward.setImageBitmap(asset);

							}

							@Override
							public void onAssetUnavailable(String key) {
							}

						});
					} else {
						lootRewardName.setVisibility(View.GONE);
					}
				}
			} else {
				lootReward.setVisibility(View.GONE);
				// The name view is null-checked only in this branch, so a layout without it does
				// not crash when the reward is not an item.
				if (lootRewardName != null) {
					lootRewardName.setVisibility(View.GONE);
				}
			}
		} else {
			// No row matched the area and level, so nothing is updated and the miss is only logged
			// with the area id.
			if (mArea != null) {
				Logger.logInfo("AreaMasteryDialog updateReward null reward " + mArea.mId);
			}
		}
	}

	/**
	 * Called from the constructor after the layout is set. The view ids differ per mode, so mMode
	 * must match the layout that was inflated. Titles use the Rubber font and body text the Vonnes
	 * font. In COMPLETE mode the receive label also uses Rubber and the okay button uses Aardvark.
	 */
	@Override
	public void applyFontToLayout() {
		if (mMode == Mode.PROGRESS) {
			TextView titleText = (TextView)this.findViewById(R.id.area_mastery_info_title_textview);
			titleText.setTypeface(FontManager.getRubberFont());

			((TextView)this.findViewById(R.id.area_mastery_info_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_info_area_name_title_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_info_area_name_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_info_curr_lvl_title_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_info_curr_lvl_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_info_progress_title_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_info_progress_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_info_reward_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_xp_reward_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_money_reward_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_respect_reward_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_mafia_reward_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_skill_point_reward_textview))
					.setTypeface(FontManager.getVonnesFont());

		} else {
			TextView titleText = (TextView)this.findViewById(R.id.area_mastery_complete_title_textview);
			titleText.setTypeface(FontManager.getRubberFont());

			((TextView)this.findViewById(R.id.area_mastery_complete_area_name_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_complete_job_payout_label_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_complete_receive_textview))
					.setTypeface(FontManager.getRubberFont());
			((TextView)this.findViewById(R.id.area_mastery_xp_reward_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_money_reward_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_respect_reward_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_mafia_reward_textview))
					.setTypeface(FontManager.getVonnesFont());
			((TextView)this.findViewById(R.id.area_mastery_skill_point_reward_textview))
					.setTypeface(FontManager.getVonnesFont());

			((Button)this.findViewById(R.id.area_mastery_complete_okay_button))
					.setTypeface(FontManager.getAardvarkFont());
			((TextView)this.findViewById(R.id.area_mastery_loot_reward_textview))
					.setTypeface(FontManager.getVonnesFont());

		}

	}
}
