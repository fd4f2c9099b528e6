/*
 * Main info popup for a selected player building, which picks what to show by state and building
 * kind and turns its red button into upgrade, finish-upgrade-now or finish-construction-now. The
 * base constructor runs initViews and adjust before this class's constructor body. adjust then
 * sets mState, the timer fields and the view references that the inherited once-a-second
 * updateValues reads. Clicks either open follow-up dialogs or send CCCommands with this dialog as
 * listener, so replies return through the inherited onCommandSuccess. While open, it turns off the
 * controller's expansion and object selection, and dismiss turns them back on.
 */
package com.lorsarix.crimecity.controller.popup;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.controller.HoodController;
import com.lorsarix.crimecity.controller.MapViewController;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.CCPlayerAreaManager;
import com.lorsarix.crimecity.util.FormatUtil;
import com.lorsarix.crimecity.util.ViewUtil;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;

public class BuildingDialog extends AbstractBuildingDialog {
	/**
	 * A weak reference to the newest instance, so getLastInstance can reach an open dialog without
	 * keeping a closed one alive.
	 */
	private static WeakReference<BuildingDialog> sLastInstance;

	public BuildingDialog(HoodController controller, final MapViewActivity activity, final CCMapPlayerBuilding building) {
		super(R.layout.hood_building_dialog, building, controller, activity);
		// Turned back on in dismiss.
		controller.mExpansionEnabled = false;
		sLastInstance = new WeakReference<BuildingDialog>(this);

		// A from-equals-to alpha animation with zero duration and fillAfter holds the button at
		// 0.6 alpha while it is pressed; ACTION_UP clears it.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 0.6f);
		// set duration to 0
		alphaAnimation.setDuration(0);
		// Keep the faded state after the animation ends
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
				// Returning false leaves the event unconsumed so the click listener still fires.
				return false;
			}
		};

		findViewById(R.id.building_red_button).setOnTouchListener(buttonTouchListener);

		final View parent = findViewById(R.id.parent_layout);
		parent.post(new Runnable() {
			@Override
			public void run() {
				useTouchDelegate((Button) findViewById(R.id.close_dialog_button), parent);
			}
		});

		// The sell button is disabled for the building named "Command Center".
		if ("Command Center".equals(building.mBuilding.mName)) {
			Button sellButton = (Button) findViewById(R.id.building_sell_button);
			sellButton.setEnabled(false);
		}
	}

	@Override
	protected void initViews() {
		// Runs from the base constructor, before the constructor body here, and keeps other map
		// objects from being selected while the popup is open.
		mController.setObjectSelectEnabled(false);
		setText(R.id.building_name_textview, mBuilding.mBuilding.mName);
		setText(R.id.building_level, mActivity.getString(R.string.hood_level_format, mBuilding.mPlayerBuilding.mUpgradeRank));

		registerOnClick(new int[] { R.id.building_move_button, R.id.building_sell_button, R.id.close_dialog_button, R.id.building_red_button });
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close_dialog_button:
			dismissAndUnselect();
			break;
		case R.id.building_red_button:
			switch (mState) {
			case PASSIVE: // upgrade
				final CCPlayerAreaManager mgr = CCMapCity.getInstance().mPlayerAreaMgr;
				final CCMapPlayerBuilding alreadyUpgrading = mgr.getCurrentlyUpgrading();
				// Another building upgrading blocks the request; the same building passes on to
				// the money check.
				if (alreadyUpgrading != null && !alreadyUpgrading.equals(mBuilding)) {
					new BuildingAlreadyUpgradingDialog(alreadyUpgrading, mActivity).show();
				} else if (checkEnoughMoney()) {
					// Uses dismiss rather than dismissAndUnselect, so the building stays selected
					// for the upgrade dialog.
					new UpgradeBuildingDialog(mController, mActivity, mBuilding).show();
					dismiss();
				}
				break;
			case UPGRADING: // instant upgrade
				if (checkEnoughGold()) {
					WaitDialog.show(getContext());
					// The reply goes to this dialog's inherited onCommandSuccess, which sees
					// UPGRADING and calls upgradeFinished.
					new CCCommand("upgrade_instantly", "buildings.buildings", CCCommand.makeParams(mBuilding.mObjectId), true, null, this);
				}
				break;
			case CONSTRUCTING: // instant construct
				if (checkEnoughGold()) {
					// The price is computed once and sent both in the parameters and as the string
					// argument, so both carry the same value from the click moment.
					final int goldCost = goldCost();
					WaitDialog.show(getContext());
					new CCCommand("construct_instantly", "buildings.buildings", CCCommand.makeParams(mBuilding.mObjectId, goldCost), true,
							"" + goldCost, this);
					Tutorial.getInstance().notifyComplete(24, this);
				}
				break;
			default:
				break;
			}

			break;
		case R.id.building_move_button:
			// Selection is re-enabled before handing the building to the layout state for moving.
			mController.setObjectSelectEnabled(true);
			mController.transitionTo(MapViewController.State.HoodLayout, mBuilding);
			dismiss(); // close view
			break;
		case R.id.building_sell_button:
			new PlayerObjectSellDialog(mController, mActivity, mBuilding, this).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void dismiss() {
		// Restores the controller flags cleared in the constructor and initViews, and notifies
		// tutorial step 24 on every close.
		super.dismiss();
		mController.mExpansionEnabled = true;
		mController.setObjectSelectEnabled(true);
		Tutorial.getInstance().notifyComplete(24, this);
	}

	@Override
	protected boolean shouldUpdateValues() {
		// upgrading or constructing
		boolean update = true; // so paranoid!
		// PASSIVE ticks only for buildings that are neither defense nor unit, which include income
		// and enhancing ones; BLOCKED and unknown states never tick.
		switch (mState) {
		case PASSIVE:
			update = !(mBuilding.mPlayerBuilding.isDefense() || mBuilding.mPlayerBuilding.isUnit());
			break;
		case UPGRADING:
		case CONSTRUCTING:
			break;
		default:
			update = false;
			break;
		}

		return update;
	}

	@Override
	protected void adjust(int state) {
		// mState is set first because the updateValues call at the end reads it; views are looked
		// up and styled again on each call.
		mState = state;
		mProgressBar = (ProgressBar) findViewById(R.id.building_progress_bar);
		final TextView description = (TextView) findViewById(R.id.description_text);
		description.setTypeface(FontManager.getVonnesFont());
		final TextView descriptionValue = (TextView) findViewById(R.id.description_value);
		descriptionValue.setTypeface(FontManager.getVonnesFont());
		final TextView buildingMaxUpgrade = (TextView) findViewById(R.id.building_max_upgrade);
		buildingMaxUpgrade.setTypeface(FontManager.getVonnesFont());
		final TextView redButtonText = (TextView) findViewById(R.id.red_button_text);
		redButtonText.setTypeface(FontManager.getAardvarkFont());
		final TextView redButtonValue = (TextView) findViewById(R.id.red_button_value);
		redButtonValue.setTypeface(FontManager.getVonnesFont());
		final TextView progressTitle = (TextView) findViewById(R.id.building_completes_in_title);
		mCompletesInText = (TextView) findViewById(R.id.building_completes_in_value);
		TextView boostValue = (TextView) findViewById(R.id.building_boost_value);

		((TextView) findViewById(R.id.building_name_textview)).setTypeface(FontManager.getRubberFont());
		((TextView) findViewById(R.id.building_level)).setTypeface(FontManager.getVonnesFont());

		((Button) findViewById(R.id.building_move_button)).setTypeface(FontManager.getAardvarkFont());
		((Button) findViewById(R.id.building_sell_button)).setTypeface(FontManager.getAardvarkFont());

		switch (state) {
		case PASSIVE: // up to max
			setText(R.id.building_level, mActivity.getString(R.string.hood_level_format, mBuilding.mPlayerBuilding.mUpgradeRank));
			// Units and defenses hide the progress and countdown, and enhancing buildings show a
			// boost in their place. Only income buildings set the timer fields here.
			if (mBuilding.mPlayerBuilding.isUnit()) {
				description.setText(mBuilding.mPlayerBuilding.getBuilding().mDescription);
				descriptionValue.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.INVISIBLE);
				findViewById(R.id.building_completes_in_layout).setVisibility(View.INVISIBLE);
			} else if (mBuilding.mPlayerBuilding.isDefense()) {
				description.setText(mActivity.getString(R.string.hood_defense));
				descriptionValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_defense, 0, 0, 0);
				descriptionValue.setText(String.valueOf(mBuildingValues.mFullHarvestQuantity));
				mProgressBar.setVisibility(View.INVISIBLE);
				findViewById(R.id.building_completes_in_layout).setVisibility(View.INVISIBLE);
			} else if (mBuilding.mPlayerBuilding.isEnhancing()) {
				findViewById(R.id.building_boost_layout).setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
				description.setText(mBuilding.mBuilding.mEnhancementDescription);
				description.invalidate();
				// The multiplier becomes a percent gain: 1.25 gives (0.25 × 100) rounded, shown as
				// 25%.
				boostValue.setText(new StringBuilder(String.valueOf(Math.round((mBuilding.mPlayerBuilding.mGeneratedPlayerBuildingValues.mEnhancementMultiplicative
						.floatValue() - 1) * 100f))).append("%").toString());

				ViewTreeObserver vto = description.getViewTreeObserver();
				// A one-shot listener, removed on its first call, that enlarges the dialog when
				// the description wraps beyond one line.
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						ViewTreeObserver observer = description.getViewTreeObserver();
						observer.removeGlobalOnLayoutListener(this);
						if (description.getLineCount() > 1) {
							// changing the height of dialog since the description has 2 lines
							RelativeLayout dlgLayout = (RelativeLayout) findViewById(R.id.parent_layout);
							dlgLayout.getLayoutParams().height = (int) getContext().getResources().getDimension(R.dimen.pixel_224dp);
							dlgLayout.requestLayout();
							dlgLayout.invalidate();
						}
					}
				});

				descriptionValue.setVisibility(View.GONE);
				findViewById(R.id.building_completes_in_layout).setVisibility(View.INVISIBLE);
			} else {
				description.setText(mActivity.getString(R.string.hood_income));
				descriptionValue.setTextColor(mActivity.getResources().getColor(R.color.money_green));
				descriptionValue.setText(FormatUtil.formatNumberToLocalCurrency(mBuilding.mPlayerBuilding.harvestQuantity()));

				mCompletionTimeSecs = mBuilding.mPlayerBuilding.mLocalTimeWorkFinished;
				// Example: mHoursToOutput of 3 gives a 10800-second cycle as the progress maximum.
				mTotalTimeSecs = (int) (3600 * mBuilding.mPlayerBuilding.mGeneratedPlayerBuildingValues.mHoursToOutput);

				progressTitle.setText(R.string.hood_collect_in);
				mProgressBar.setMax(mTotalTimeSecs);
			}

			redButtonText.setText(mActivity.getString(R.string.hood_upgrade));
			redButtonValue.setVisibility(View.GONE);

			setCompletesInText((int) mCompletionTimeSecs);

			// At max rank the red button is hidden and the max-upgrade label shown in its place.
			findViewById(R.id.building_red_button).setVisibility(isBlocked() ? View.INVISIBLE : View.VISIBLE);
			findViewById(R.id.building_max_upgrade).setVisibility(isBlocked() ? View.VISIBLE : View.GONE);

			break;
		case UPGRADING: // to upgrade
			// Shows one below mUpgradeRank, the rank the building holds while this upgrade runs.
			setText(R.id.building_level, mActivity.getString(R.string.hood_level_format, mBuilding.mPlayerBuilding.mUpgradeRank - 1));

			// The finish time is the production start, and the total is measured from the
			// construction start. Example: construction at 1000 s and production at 1600 s give
			// completion 1600 and total 600.
			mCompletionTimeSecs = mBuilding.mPlayerBuilding.mTimeLastProductionStarted.getTime() / 1000;
			mTotalTimeSecs = (int) (mCompletionTimeSecs - mBuilding.mPlayerBuilding.mTimeLastConstructionStarted.getTime() / 1000);

			progressTitle.setText(R.string.hood_completes_in);
			mProgressBar.setMax(mTotalTimeSecs);

			// The gold text is bound only in the two timed states, so setGoldCost writes a price
			// only there.
			mGoldCostText = (TextView) findViewById(R.id.red_button_value);

			description.setTextColor(mActivity.getResources().getColor(R.color.mustard));
			description.setText(R.string.hood_upgrade_in_progress);
			descriptionValue.setVisibility(View.GONE);

			redButtonText.setText(R.string.hood_finish_now);

			break;
		case CONSTRUCTING: // to 1st upgrade
			setText(R.id.building_level, mActivity.getString(R.string.hood_level_format, mBuilding.mPlayerBuilding.mUpgradeRank));

			mCompletionTimeSecs = mBuilding.mPlayerBuilding.mTimeLastProductionStarted.getTime() / 1000;
			mTotalTimeSecs = (int) (mCompletionTimeSecs - mBuilding.mPlayerBuilding.mTimeLastConstructionStarted.getTime() / 1000);

			progressTitle.setText(R.string.hood_completes_in);
			mProgressBar.setMax(mTotalTimeSecs);

			mGoldCostText = (TextView) findViewById(R.id.red_button_value);

			description.setTextColor(mActivity.getResources().getColor(R.color.mustard));
			description.setText(R.string.hood_construction_in_progress);
			descriptionValue.setVisibility(View.GONE);

			redButtonText.setText(R.string.hood_finish_now);

			break;
		default:
			break;
		}

		// Refreshes at once so the new state shows without waiting for the next tick.
		updateValues();
	}

	public static BuildingDialog getLastInstance() {
		// Returns null when no dialog has been created or the last one has been collected.
		return sLastInstance == null ? null : sLastInstance.get();
	}

	public void enableButtons(boolean enabled) {
		// Toggles all four interactive buttons together.
		ViewUtil.enableView(findViewById(R.id.close_dialog_button), enabled);
		ViewUtil.enableView(findViewById(R.id.building_move_button), enabled);
		ViewUtil.enableView(findViewById(R.id.building_sell_button), enabled);
		ViewUtil.enableView(findViewById(R.id.building_red_button), enabled);
	}

	public View getFinishButton() {
		return findViewById(R.id.building_red_button);
	}
}
