/*
 * Shows a modal dialog for upgrading one map building. The player can start a timed upgrade paid
 * in money, or finish it at once for gold. initViews picks one of three info panels (unit, defense
 * or money) by building kind and routes the three buttons to onClick. adjust(state) then fills
 * that panel and shows the ready, blocked or in-progress section, and it relies on the views that
 * initViews looked up. Upgrade requests are sent as CCCommand objects, with this dialog as the
 * callback and a wait dialog shown meanwhile.
 */
package com.lorsarix.crimecity.controller.popup;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.controller.HoodController;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.dialog.DialogView;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.CCPlayerAreaManager;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.crimecity.util.FormatUtil;
import com.lorsarix.framework.services.data.provider.Criteria;

import jp.talveren.modernwar.R;

public class UpgradeBuildingDialog extends AbstractBuildingDialog implements FontUser{
	/**
	 * The value texts are set in initViews only for defense and money buildings; for unit
	 * buildings they stay unassigned, and adjust reads them only outside the unit branch.
	 */
	private volatile TextView mCurrentValueText, mFutureUnlockText, mFutureValueText;
	private volatile TextView mMoneyCostText;
	public UpgradeBuildingDialog( HoodController controller, MapViewActivity activity, CCMapPlayerBuilding building) {
		super( R.layout.hood_upgrade_building_dialog, building, controller, activity, DialogView.Flag.MODAL, DialogView.Flag.DIM_BEHIND);
		
		// Dims the instant-upgrade button while it is pressed.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 0.6f);
		alphaAnimation.setDuration(0); // Make animation instant
		alphaAnimation.setFillAfter(true); // Tell it to persist after the animation ends
		View.OnTouchListener buttonTouchListener = new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent motionEvent) {
		            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
		            	v.startAnimation(alphaAnimation);
		            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
		            	v.clearAnimation();
		            	v.postInvalidate();
		            }
		        // Returning false leaves the event unconsumed, so the button's click listener
		        // still fires after the dimming.
		        return false;
		    }
		};
		findViewById(R.id.building_upgrade_instantly_button).setOnTouchListener(buttonTouchListener);
		final View parent = findViewById(R.id.parent_layout);
		// Posting defers the touch-delegate setup until after the constructor returns, so the
		// close button and parent have a chance to be laid out first.
		parent.post(new Runnable() {
			@Override
			public void run() {
				useTouchDelegate((ImageButton) findViewById(R.id.close_building_popup_button), parent);
			}
		});
	}

	@Override
	protected void initViews() {
		((TextView)findViewById(R.id.building_name_textview)).setText( mBuilding.mBuilding.mName);
		((AsyncImageView)findViewById(R.id.building_imageview)).setUrl(AssetUtils.getBuildingImagePath(mBuilding.mBuilding.mBaseCacheKey, "SE"));
		// Exactly one of the three info panels is made visible. Unit takes precedence over
		// defense, and anything else is treated as a money building.
		if (mBuilding.mPlayerBuilding.isUnit()){
			hide( R.id.money_building_info_panel, R.id.defense_building_info_panel);
			View info_panel = findViewById(R.id.unit_building_info_panel);
			info_panel.setVisibility(View.VISIBLE);
		} else if (mBuilding.mPlayerBuilding.isDefense()){
			hide( R.id.money_building_info_panel, R.id.unit_building_info_panel);
			View info_panel = findViewById(R.id.defense_building_info_panel);
			info_panel.setVisibility(View.VISIBLE);
			mCurrentValueText = (TextView)info_panel.findViewById( R.id.building_current_value_textview);
			mFutureValueText = (TextView)info_panel.findViewById( R.id.building_future_value_textview);
		}else{
			hide( R.id.defense_building_info_panel, R.id.unit_building_info_panel);
			View info_panel = findViewById(R.id.money_building_info_panel);
			info_panel.setVisibility(View.VISIBLE);
			mCurrentValueText = (TextView)info_panel.findViewById( R.id.building_current_value_textview);
			mFutureValueText = (TextView)info_panel.findViewById( R.id.building_future_value_textview);
		}
		mMoneyCostText = (TextView) findViewById( R.id.building_cost_textview);
		mGoldCostText = (TextView) findViewById( R.id.upgrade_gold_cost_textview);
		// All three buttons are routed to onClick below.
		registerOnClick( R.id.close_building_popup_button, R.id.building_upgrade_button, R.id.building_upgrade_instantly_button);
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()){
    	case R.id.close_building_popup_button:
    		dismissAndUnselect();
    		break;
    	case R.id.building_upgrade_button:
    		CCPlayerAreaManager mgr = CCMapCity.getInstance().mPlayerAreaMgr;
			CCMapPlayerBuilding alreadyUpgrading = mgr.getCurrentlyUpgrading();
			// Refuses if a different building is already upgrading, or if any upgrade request has
			// not yet been answered; the player then gets the already-upgrading dialog instead.
			if ( ( alreadyUpgrading != null && !alreadyUpgrading.equals( mBuilding))|| mgr.mUpgradeRequestInProgress){
				new BuildingAlreadyUpgradingDialog( alreadyUpgrading, mActivity);
				break;
			}
			if (!checkEnoughMoney()){
				break;
			}
			WaitDialog.show( getContext());
			// The flag is raised before the command is sent, so a second tap arriving while the
			// request is pending is caught by the check above.
			mgr.mUpgradeRequestInProgress = true;
    		// Requests the next rank, current upgrade rank plus one; for example, rank 2 sends 3.
    		new CCCommand("upgrade", "buildings.buildings", CCCommand.makeParams( mBuilding.mObjectId, mBuilding.mPlayerBuilding.mUpgradeRank+1), true, null, this);
    		break;
    	// The instant path checks only gold. It neither consults nor sets the in-progress flag,
    	// and it sends just the object id.
    	case R.id.building_upgrade_instantly_button:
    		if (!checkEnoughGold()){
    			break;
    		}
    		WaitDialog.show( getContext());
    		new CCCommand("upgrade_instantly", "buildings.buildings", CCCommand.makeParams( mBuilding.mObjectId), true, null, this);
    		break;
    	}
	}

	@Override
	protected boolean shouldUpdateValues(){
		// States 1 and 2 need periodic refreshing; any other state, including 0, is static.
		switch (mState){
		case 1:
		case 2:
			return true;
		}
		return false;
	}

	@Override
	protected void adjust( int state){
		// Stored first so that shouldUpdateValues reflects the new state during the updateValues
		// call at the end.
		mState = state;
		// The money cost is refreshed in every state, including ones with no branch below.
		mMoneyCostText.setText(FormatUtil.formatNumberToLocalCurrency(mBuildingValues.getUpgradeMoneyCost()));

		switch ( state ) {
		case 0: {
				if (mBuilding.mPlayerBuilding.isUnit()){
					mFutureUnlockText = (TextView) findViewById(R.id.unit_building_info_panel).findViewById( R.id.unit_building_unlocked_units_textview);
					String unlockedItems = "";
					// Lists the items unlocked by this building at the next rank, one name per
					// line with a trailing newline. If no item matches, the text is left empty.
					for (Item item : Game.data().getList(Item.class, new Criteria(ModernWarContent.DbItem.COLUMNS.UNLOCK_BUILDING_ID, mBuilding.mPlayerBuilding.mBuildingId).addEq( ModernWarContent.DbItem.COLUMNS.UNLOCK_BUILDING_UPGRADE_RANK, mBuilding.mPlayerBuilding.mUpgradeRank+1))){
						unlockedItems += item.getName() + '\n';
					}
					mFutureUnlockText.setText(unlockedItems);
				} else if (mBuilding.mPlayerBuilding.isEnhancing()) {
				    ((ImageView) findViewById(R.id.money_icon_1)).setVisibility(View.INVISIBLE);
				    ((ImageView) findViewById(R.id.money_icon_2)).setVisibility(View.INVISIBLE);
				    ((TextView) findViewById(R.id.money_building_current_income)).setText("CURRENT BOOST");
				    ((TextView) findViewById(R.id.money_building_new_income)).setText("NEW BOOST");
				    // Turns the multiplier into a whole percent; for example, 1.25 gives
				    // round(0.25 * 100) = 25, shown as "25%". A multiplier below 1 would show as a
				    // negative percent.
				    int currentBoost = Math.round((mBuilding.mPlayerBuilding.mGeneratedPlayerBuildingValues.mEnhancementMultiplicative - 1) * 100);
				    int nextBoost = Math.round((mBuilding.mPlayerBuilding.mGeneratedPlayerBuildingValues.mNextEnhancementMultiplicative - 1) * 100);
				    mCurrentValueText.setText("" + currentBoost + "%");
				    mFutureValueText.setText("" + nextBoost + "%");
				} else {
				    mCurrentValueText.setText ( "" + mBuildingValues.mFullHarvestQuantity);
					mFutureValueText.setText ( "" + mBuildingValues.mNextHarvestQuantity);
				}

				// A blocked building shows only the blocked panel, and both times are zeroed.
				if (isBlocked()){
					mTotalTimeSecs = 0;
					mCompletionTimeSecs = 0;
					hide( R.id.active_panel, R.id.blocked_panel, R.id.progress_imageview);
					show( R.id.building_imageview);
					hide( R.id.ready_panel, R.id.active_panel);
					View view = findViewById(R.id.blocked_panel);
					view.setVisibility(View.VISIBLE);
				} else {
					// Converts hours to whole seconds, rounding to the nearest second for
					// non-negative hours; for example, 1.5 h gives 5400.5, which truncates to
					// 5400. In state 0 this field holds a duration, whereas state 1 stores an
					// absolute time.
					mCompletionTimeSecs = (long)((mBuilding.mPlayerBuilding.mGeneratedPlayerBuildingValues.mHoursToUpgrade * 3600) + 0.5f);
					mTotalTimeSecs = (int) mCompletionTimeSecs;
					hide( R.id.active_panel, R.id.blocked_panel, R.id.progress_imageview);
					show( R.id.building_imageview);
					View view = findViewById(R.id.ready_panel);
					Button btn = (Button) findViewById( R.id.building_upgrade_button);
					btn.setTypeface(FontManager.getAardvarkFont());
					view.setVisibility(View.VISIBLE);
					mCompletesInText = (TextView) view.findViewById( R.id.building_upgrade_dialog_collect_time_textview);
					// The dialog opens showing the full upgrade duration as the remaining time.
					setCompletesInText((int) mCompletionTimeSecs);
					mProgressBar = (ProgressBar) view.findViewById( R.id.building_upgrade_dialog_collect_progress);
					mProgressBar.setMax(mTotalTimeSecs);
				}
			}
			break;
		case 1: {
				// Here the completion time is absolute, in epoch seconds: the moment production
				// last started is taken as the end of the upgrade.
				mCompletionTimeSecs = mBuilding.mPlayerBuilding.mTimeLastProductionStarted.getTime() / 1000;
				// The total is the span from construction start to completion; for example, starts
				// at 1000 s and 4600 s give 3600 s, which becomes the progress bar maximum.
				mTotalTimeSecs = (int) (mCompletionTimeSecs - mBuilding.mPlayerBuilding.mTimeLastConstructionStarted.getTime() / 1000);

				hide( R.id.ready_panel, R.id.blocked_panel, R.id.building_imageview);
				show( R.id.progress_imageview);
				View view = findViewById(R.id.active_panel);
				view.setVisibility(View.VISIBLE);

				mCompletesInText = (TextView) view.findViewById( R.id.building_upgrade_dialog_collect_time_textview);
				mProgressBar = (ProgressBar) view.findViewById( R.id.building_upgrade_dialog_collect_progress);
				mProgressBar.setMax(mTotalTimeSecs);
			}
			break;
		default:
			break;
		}
		// Both of these run after every state change, so the values and fonts cover whichever
		// panel is now visible.
		updateValues();
		applyFontToLayout();
	}

	/**
	 * Fonts are applied to views in every panel, hidden or not. An id that appears in several
	 * panels resolves to the first match in the layout, so repeated lines reach the same view.
	 */
	@Override
	public void applyFontToLayout() {
	    ((TextView)findViewById(R.id.building_name_textview)).setTypeface(FontManager.getVonnesFont());
		((TextView)findViewById(R.id.money_building_current_income)).setTypeface(FontManager.getVonnesFont());
		((TextView)findViewById(R.id.building_current_value_textview)).setTypeface(FontManager.getVonnesFont());
		((TextView)findViewById(R.id.money_building_new_income)).setTypeface(FontManager.getVonnesFont());
		((TextView)findViewById(R.id.building_future_value_textview)).setTypeface(FontManager.getVonnesFont());
        ((TextView)findViewById(R.id.defense_building_current_defense_textview)).setTypeface(FontManager.getVonnesFont());
        ((TextView)findViewById(R.id.building_current_value_textview)).setTypeface(FontManager.getVonnesFont());
        ((TextView)findViewById(R.id.defense_building_new_defense_textview)).setTypeface(FontManager.getVonnesFont());
        ((TextView)findViewById(R.id.building_future_value_textview)).setTypeface(FontManager.getVonnesFont());
	    ((TextView) findViewById(R.id.unit_building_unlock_title_textview)).setTypeface(FontManager.getVonnesFont());
	    ((TextView) findViewById(R.id.unit_building_unlocked_units_textview)).setTypeface(FontManager.getVonnesFont());
	    ((TextView) findViewById(R.id.building_upgrade_dialog_completes_in_textview)).setTypeface(FontManager.getVonnesFont());
	    ((TextView) findViewById(R.id.building_upgrade_dialog_collect_time_textview)).setTypeface(FontManager.getVonnesFont());
	    ((TextView) findViewById(R.id.building_cost_textview)).setTypeface(FontManager.getVonnesFont());
	    ((Button) findViewById(R.id.building_upgrade_button)).setTypeface(FontManager.getAardvarkFont());
	    ((TextView) findViewById(R.id.building_upgrade_dialog_completes_in_textview)).setTypeface(FontManager.getVonnesFont());
	    ((TextView) findViewById(R.id.building_upgrade_dialog_collect_time_textview)).setTypeface(FontManager.getVonnesFont());
	    ((TextView) findViewById(R.id.upgrade_gold_cost_textview)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.building_upgrade_dialog_max_upgrade_reached_textview)).setTypeface(FontManager.getVonnesFont());
	}
}
