/*
 * Builds the store menu screen and hosts two nested helpers used by other store screens.
 * StoreActivity inflates the layout, dims each category button while pressed, and, on click,
 * either opens a category screen for a result or finishes with result code 1005 and an extra type
 * chosen from the player's expansion state and town. A lock flag set before most launches ignores
 * further clicks until onActivityResult clears it. LazyLoadOnFlingHelper resumes paused async
 * images in a horizontal list once a fling ends. MoneyBarUtil shows cash, gold and respect and
 * animates each toward a new value in small steps on a shared 10 ms Handler tick.
 */
package com.lorsarix.crimecity.activities.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.activities.addfunds.AddFundsActivity;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.communication.Logger;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameController;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.ui.HorizontalListView;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.ui.widget.FilteredOnClickListener;
import com.lorsarix.crimecity.util.FormatUtil;
import com.lorsarix.crimecity.util.ViewUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.modernwar.R;

/**
 * Category clicks arrive through menuItemOnClick with the clicked view; the eight button fields
 * are filled in onCreate, so they are null before it runs.
 */
public 	class StoreActivity extends CCActivity implements FontUser
{
	private View mBoostBuildingsButton;
	private View mDecorationsButton;
	private View mDefenseBuildingsButton;
	private View mEquipmentButton;
	private View mExpansionButton;

	private Dialog  mExpansionDialog;
	
	public View mMoneyBuildingsButton;
	private View mSpecialButton;
	
	public View mUnitBuildingsButton;
	/**
	 * Set before launching most category screens and cleared in onActivityResult, so a second tap
	 * during the launch does not start a second screen.
	 */
	private boolean mButtonsLocked;
	
	public StoreActivity() { mButtonsLocked = false; }
		
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.store_layout);

		mSpecialButton = findViewById(R.id.store_special_button);
		mMoneyBuildingsButton =	findViewById(R.id.store_money_buildins_button);
		mUnitBuildingsButton =findViewById(R.id.store_unit_buildings_button);
		mDefenseBuildingsButton= findViewById(R.id.store_defense_buildings_button);
		mDecorationsButton = findViewById(R.id.store_decorations_button);
		mExpansionButton = findViewById(R.id.store_expansion_button);
		mEquipmentButton = findViewById(R.id.store_equipment_button);
		mBoostBuildingsButton= findViewById(R.id.store_boost_building_button);

	    applyFontToLayout();

        //dim buttons while they are touched
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 0.6f);
        alphaAnimation.setDuration(0);
        // A zero-length animation from 0.6 to 0.6 with fillAfter holds the view at 60% opacity
        // until clearAnimation removes it.
        alphaAnimation.setFillAfter(true);


        // One listener is shared by all eight buttons; it only changes how the touched view looks.
        View.OnTouchListener buttonTouchListener = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if( event.getAction()==MotionEvent.ACTION_DOWN )
                {
                    view.startAnimation(alphaAnimation);
                }
                else if( event.getAction()==MotionEvent.ACTION_UP )
                {
                    // Clearing the animation restores full opacity, and postInvalidate asks for a
                    // redraw so the change shows at once.
                    view.clearAnimation();
                    view.postInvalidate();
                }

                // Returning false leaves the event unconsumed, so the button's normal press and
                // click handling still runs.
                return false;
            }
        };

        mSpecialButton.setOnTouchListener(buttonTouchListener);
        mMoneyBuildingsButton.setOnTouchListener(buttonTouchListener);
        mUnitBuildingsButton.setOnTouchListener(buttonTouchListener);
        mDefenseBuildingsButton.setOnTouchListener(buttonTouchListener);
        mBoostBuildingsButton.setOnTouchListener(buttonTouchListener);
        mDecorationsButton.setOnTouchListener(buttonTouchListener);
        mExpansionButton.setOnTouchListener(buttonTouchListener);
        mEquipmentButton.setOnTouchListener(buttonTouchListener);

        final View parent = findViewById(R.id.parent_layout);
        // Posted to the parent's message queue so the close-button touch delegate is set up after
        // the inflated layout has been attached.
        parent.post(new Runnable()
        {
            @Override
            public void run()
            {
                useTouchDelegate( (Button)findViewById(R.id.close_button), parent );
            }
        });       
	}
	
	@Override protected void onStop()
	{
		super.onStop();
		// Any expansion dialog still showing is dismissed so it does not outlive the activity's
		// visible period.
		if(mExpansionDialog != null && mExpansionDialog.isShowing())
			mExpansionDialog.dismiss();
	}
	
	/**
	 * Returns at once while the lock is set. Each category is matched by view id; unknown ids fall
	 * through the switch and do nothing.
	 */
	public void menuItemOnClick(View target)
	{
		if( mButtonsLocked )
			return;
		
		Intent intent = new Intent();

		switch(target.getId())
		{
			// The special and equipment screens are launched without setting the lock, so these
			// buttons stay clickable during their launch.
			case R.id.store_special_button:
				intent.setClass(this, StoreSpecialActivity.class);
				startActivityForResult(intent, 1337);
			break;
			
			case R.id.store_money_buildins_button:
				mButtonsLocked = true;
				intent.setClass(this, StoreMoneyBuildingsActivity.class);
				startActivityForResult(intent, 1337);
			break;
			
			case R.id.store_unit_buildings_button:
				mButtonsLocked = true;
				intent.setClass(this, StoreUnitBuildingsActivity.class);
				startActivityForResult(intent, 1337);
				
				// Reported right after the launch request; the tutorial is told step 20 is done
				// whether or not the screen opens.
				Tutorial.getInstance().notifyComplete(20, this);
			break;
			
			case R.id.store_defense_buildings_button:
				mButtonsLocked = true;
				intent.setClass(this, StoreDefenseBuildingsActivity.class);
				startActivityForResult(intent, 1337);
			break;
		
			case R.id.store_boost_building_button:
				mButtonsLocked = true;
				intent.setClass(this, StoreBoostBuildingsActivity.class);
				startActivityForResult(intent, 1337);
			break;
			
			case R.id.store_expansion_button:
			// The expansion button opens no screen: it finishes this activity with result 1005,
			// and the caller reads the extra type to decide what to do.
			CCGameInformation gameInfo = CCGameInformation.getInstance();
			Date expansionStarted = gameInfo.mPlayerMap.mTimeExpansionStarted;

			// A null date or one at time 0 both count as no expansion started. Not started gives
			// type 20 away from the home town and 27 in it; started gives 29 away and 28 in it.
			if(expansionStarted == null || expansionStarted.getTime() == 0)
			{
				if(!CCGameController.getInstance().isHometown())
				{
					intent.putExtra("com.lorsarix.crimecity.extras.type", 20);
					setResult(1005, intent);
					finish();
				}
				else
				{
					intent.putExtra("com.lorsarix.crimecity.extras.type", 27);
					setResult(1005, intent);
					finish();
				}
			}
			else
			{
				if(!CCGameController.getInstance().isHometown())
				{
					intent.putExtra("com.lorsarix.crimecity.extras.type", 29);
					setResult(1005, intent);
					finish();
				}
				else
				{
					intent.putExtra("com.lorsarix.crimecity.extras.type", 28);
					setResult(1005, intent);
					finish();
				}
			}	
			break;
			
			case R.id.store_decorations_button:
				mButtonsLocked = true;
				intent.setClass(this, StoreDecorationsActivity.class);
				startActivityForResult(intent, 1337);
			break;
			
			case R.id.store_equipment_button:
				intent.setClass(this, StoreEquipmentActivity.class);
				startActivityForResult(intent, 1337);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every returning result clears the lock, whatever the request or result code.
		mButtonsLocked = false;
	}
	
	@Override
	public void applyFontToLayout()
	{
		TextView tv = (TextView)this.findViewById(R.id.main_menu_title);
		tv.setTypeface(FontManager.getRubberFont());
	}

	public void closeButtonOnClick(View v)
	{
        finish();
	}
	
	@Override public void setCancelable(boolean cancelable) 
	{
		super.setCancelable(cancelable);
		// Keeps the close button's enabled state in step with cancelability, so a non-cancelable
		// store cannot be closed by that button.
		ViewUtil.enableView(findViewById(R.id.close_button), cancelable);
	}

    public void enableAllViews(boolean b)
    {
        ViewUtil.enableView(mEquipmentButton, b);
        ViewUtil.enableView(mSpecialButton, b);
        ViewUtil.enableView(mMoneyBuildingsButton, b);
        ViewUtil.enableView(mUnitBuildingsButton, b);
        ViewUtil.enableView(mDefenseBuildingsButton, b);
        ViewUtil.enableView(mBoostBuildingsButton, b);
        ViewUtil.enableView(mDecorationsButton, b);
        ViewUtil.enableView(mExpansionButton, b);
        ViewUtil.enableView(mUnitBuildingsButton, b);
    }

    /**
     * Configured by chaining the two setters, which return this; if no list is set the callback
     * does nothing.
     */
    public static class LazyLoadOnFlingHelper extends HorizontalListView.OnFlingFinish
    {
            private HorizontalListView mHorizontalListView;
            private int mTopImageId;
            private int mBottomImageId;

        public LazyLoadOnFlingHelper( Context context)
        {
            super( context );
        }

        public LazyLoadOnFlingHelper setHorizontalListview(HorizontalListView hlv)
        {
            mHorizontalListView = hlv;
            return this;
        }

        public LazyLoadOnFlingHelper setTopAndBottomAsyncViewId( int topId, int downId )
        {
            mTopImageId = topId;
            mBottomImageId = downId;
            return this;
        }

        @Override
        public void onFlingFinishCallback()
        {
            if( mHorizontalListView != null)
            {
                // Only the first four children of the list are checked; children with neither
                // image id are skipped, and each found AsyncImageView is unpaused.
                int max = 4;

                for( int x = 0; x < max; x++ )
                {
                    View v = mHorizontalListView.getChildAt(x);
                    if( v != null )
                    {
                        AsyncImageView asyncIv = (AsyncImageView)v.findViewById(mTopImageId);
                        if( asyncIv != null )
                        {
                            asyncIv.setPaused(false);
                        }

                        asyncIv = (AsyncImageView)v.findViewById(mBottomImageId);
                        if( asyncIv != null )
                        {
                            asyncIv.setPaused(false);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Must be built after the activity's layout holds the cash, gold and respect views and title
     * rows, since the constructor looks them up and uses them at once.
     */
    public static class MoneyBarUtil implements Observer, View.OnClickListener
    {
    	/**
    	 * Divisor for the per-tick step: a change of d gives a step of d / 25 (integer division),
    	 * and at least 1 in the change's direction.
    	 */
    	public static final int UPDATE_RATE = 25;
    	
    	private long mCurrentGoldValue;
    	private long mCurrentMoneyValue;
    	private long mCurrentRespectValue;
    	
    	private long mGoldTickIncrement;
    	private long mMoneyTickIncrement;
    	private long mRespectTickIncrement;
    	
    	/**
    	 * Targets start at 0 and change only through the setters; the current values are read back
    	 * from the shown text each time a new target arrives.
    	 */
    	private long mTargetGoldValue;
    	private long mTargetMoneyValue;
    	private long mTargetRespectValue;

        private Activity mActivity;
    	private DecimalFormat mDecFormat = new DecimalFormat();

        private TextView mCashTextView;
    	private TextView mGoldTextView;
    	private TextView mRespectTextView;

    	public MoneyBarUtil(Activity act)
    	{
            mActivity = act;

    		mCashTextView = (TextView) act.findViewById(R.id.cash_textview);
    		mCashTextView.setTypeface(FontManager.getVonnesFont());
    		mGoldTextView = (TextView) act.findViewById(R.id.gold_textview);
    		mGoldTextView.setTypeface(FontManager.getVonnesFont());
    		mRespectTextView = (TextView) act.findViewById(R.id.respect_textview);
    		mRespectTextView.setTypeface(FontManager.getVonnesFont());

    		// The first text comes straight from the active player, without animation.
    		CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
    		mCashTextView.setText(FormatUtil.formatNumberToLocalCurrency(activePlayer.getMoney()));
    		mGoldTextView.setText(FormatUtil.formatNumberToLocalCurrency(activePlayer.getGold()));
    		mRespectTextView.setText(FormatUtil.formatNumberToLocalCurrency(activePlayer.getRespect()));

            // All three title rows share one filtered wrapper around this object, so their taps
            // reach onClick below.
            View v = act.findViewById(R.id.cash_title_ll);
            v.setOnClickListener(mFilteredOnClickListener);
            v = act.findViewById(R.id.gold_title_ll);
            v.setOnClickListener(mFilteredOnClickListener);
            v = act.findViewById(R.id.respect_title_ll);
            v.setOnClickListener(mFilteredOnClickListener);
    	}
    	
    	/**
    	 * Returns the player's stored money, not the value currently shown while the counter is
    	 * animating.
    	 */
    	public long getCash() {
			return CCGameInformation.getInstance().mActivePlayer.getMoney();
		}

		public void setCash(long cash)
		{
			try
			{
				// A repeat call with the same target keeps the running step and just advances one
				// tick.
				if(mTargetMoneyValue != cash)
				{
					mTargetMoneyValue = cash;
					// Parsing the shown text means a new animation starts from whatever is
					// displayed, even partway through an earlier one.
					mCurrentMoneyValue = (Long)mDecFormat.parse(String.valueOf(mCashTextView.getText()));
					// Example: shown 1,000, target 1,263: step is 263 / 25 = 10; after 26 ticks
					// the value is 1,260, and the next tick clamps to 1,263. Shown 1,000, target
					// 1,010: 10 / 25 = 0, so the step becomes 1 and it takes 10 ticks.
					mMoneyTickIncrement = (mTargetMoneyValue - mCurrentMoneyValue) / UPDATE_RATE;
					if(mMoneyTickIncrement == 0)
						mMoneyTickIncrement = mTargetMoneyValue > mCurrentMoneyValue ? 1 : -1;
				}	
				updateCash();
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		
		public void updateCash()
		{
			if(mCurrentMoneyValue != mTargetMoneyValue)
			{
				// The clamp stops the last step from overshooting the target, which would
				// otherwise leave current and target unequal and keep ticking.
				long newValue = mCurrentMoneyValue + mMoneyTickIncrement;
				
				if(mMoneyTickIncrement > 0 && newValue > mTargetMoneyValue)
					newValue = mTargetMoneyValue;
				else if(mMoneyTickIncrement < 0 && newValue < mTargetMoneyValue)
					newValue = mTargetMoneyValue;
				
				mCurrentMoneyValue = newValue;
				mCashTextView.setText(FormatUtil.formatNumberToLocalCurrency(mCurrentMoneyValue));
				// Removing before posting keeps at most one pending tick, so calls from several
				// counters in one frame do not speed up the animation.
				mHandler.removeCallbacks(mUpdateAllValues);
				mHandler.postDelayed(mUpdateAllValues, 10);
			}
		}


    	public long getGold() {
			return CCGameInformation.getInstance().mActivePlayer.getGold();
		}

		public void setGold(long gold)
		{
			try
			{
				if(mTargetGoldValue != gold)
				{
					mTargetGoldValue = gold;
					mCurrentGoldValue = (Long)mDecFormat.parse(String.valueOf(mGoldTextView.getText()));
					mGoldTickIncrement = (mTargetGoldValue - mCurrentGoldValue) / UPDATE_RATE;
					if(mGoldTickIncrement == 0)
						mGoldTickIncrement = mTargetGoldValue > mCurrentGoldValue ? 1 : -1;
				}	
				updateGold();
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		
		public void updateGold()
		{
			if(mCurrentGoldValue != mTargetGoldValue)
			{
				long newValue = mCurrentGoldValue + mGoldTickIncrement;
				
				if(mGoldTickIncrement > 0 && newValue > mTargetGoldValue)
					newValue = mTargetGoldValue;
				else if(mGoldTickIncrement < 0 && newValue < mTargetGoldValue)
					newValue = mTargetGoldValue;
				
				mCurrentGoldValue = newValue;
				mGoldTextView.setText(FormatUtil.formatNumberToLocalCurrency(mCurrentGoldValue));
				mHandler.removeCallbacks(mUpdateAllValues);
				mHandler.postDelayed(mUpdateAllValues, 10);
			}
		}

    	public long getRespect() {
			return CCGameInformation.getInstance().mActivePlayer.getRespect();
		}

		public void setRespect(long respect)
		{
			try
			{
				if(mTargetRespectValue != respect)
				{
					mTargetRespectValue = respect;
					mCurrentRespectValue = (Long)mDecFormat.parse(String.valueOf(mRespectTextView.getText()));
					mRespectTickIncrement = (mTargetRespectValue - mCurrentRespectValue) / UPDATE_RATE;
					if(mRespectTickIncrement == 0)
						mRespectTickIncrement = mTargetRespectValue > mCurrentRespectValue ? 1 : -1;
				}	
				updateRespect();
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		
		public void updateRespect()
		{
			if(mCurrentRespectValue != mTargetRespectValue)
			{
				long newValue = mCurrentRespectValue + mRespectTickIncrement;
				
				if(mRespectTickIncrement > 0 && newValue > mTargetRespectValue)
					newValue = mTargetRespectValue;
				else if(mRespectTickIncrement < 0 && newValue < mTargetRespectValue)
					newValue = mTargetRespectValue;
				
				mCurrentRespectValue = newValue;
				mRespectTextView.setText(FormatUtil.formatNumberToLocalCurrency(mCurrentRespectValue));
				mHandler.removeCallbacks(mUpdateAllValues);
				mHandler.postDelayed(mUpdateAllValues, 10);
			}
		}

		@Override
		public void update(Observable observable, Object data)
		{
			// Only schedules a tick; it sets no new targets, so it moves counters that have not
			// yet reached targets set through the setters.
			mHandler.removeCallbacks(mUpdateAllValues);
			mHandler.postDelayed(mUpdateAllValues, 10);
		}

		/**
		 * A Handler created with no argument binds to the looper of the constructing thread, so
		 * the class must be built on the UI thread for its TextView updates to be valid.
		 */
		public final Handler mHandler = new Handler();
		/**
		 * Each tick advances all three counters; any counter that is already at its target is left
		 * as is, and the tick posts the next one only while some counter still moves.
		 */
		private Runnable mUpdateAllValues = new Runnable()
		{
			@Override
			public void run()
			{
				updateCash();
				updateGold();
				updateRespect();
			}
		};
	
		@Override
		public void onClick(View view)
		{
			 // Gold and cash rows both open the add-funds screen; the respect row shows an
			 // explanatory dialog instead.
			 if(view.getId() == R.id.gold_title_ll || view.getId() == R.id.cash_title_ll)
			 {
                 Logger.logInfo("start AddFundsActivity from StoreActivity");
                 Intent intent = new Intent();
				 intent.setClass(mActivity, AddFundsActivity.class);
				 mActivity.startActivity(intent);
			 }
			 else if(view.getId() == R.id.respect_title_ll)
			 {
				 AboutRespectDialog dialog = new AboutRespectDialog(mActivity);
				 dialog.show();
			 }
		}

        /**
         * Instance field initializers run before the constructor body, wherever they appear in the
         * class, so this listener and the Handler exist when the constructor uses them.
         */
        private FilteredOnClickListener mFilteredOnClickListener = new FilteredOnClickListener( MoneyBarUtil.this );
    }
}
