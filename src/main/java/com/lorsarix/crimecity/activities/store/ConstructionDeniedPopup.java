package com.lorsarix.crimecity.activities.store;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.dialog.CCNeedMoreGoldDialog;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.ui.ErrorAlert;
import com.lorsarix.crimecity.ui.TimerTextView;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.util.AssetUtils;

import java.util.HashMap;

import jp.talveren.modernwar.R;

/**
 * This is a popup that shows the construction time remaining of the
 * selected CCPlayerBuilding and allows the user to complete it if they have enough gold.
 */
public class ConstructionDeniedPopup extends Dialog{

	// convienience pointer
	private CCMapPlayerBuilding mBuilding;
	private ProgressBar mTimeLeftProgress;
	private TextView mGoldCostTextView;
	private TimerTextView.TimerTextSynchronizer mSynchronizer;
	
	// the length of time that it takes for this player_building to complete
	protected volatile int mTimeToCompleteBuildingSeconds;
	// the time of completion using Date()
	protected volatile long mCompletionTimeSecs;
	/**
	 * Created on the constructing thread, so onTimerUpdateProgress runs on that thread's looper.
	 */
	private final Handler mHandler = new Handler();

	// To be notified when the player_building is complete
	protected TimerTextView.OnTimeUpListener onTimeUpListener = new TimerTextView.OnTimeUpListener() {
		public void onTimeUp(View v) {
			dismiss();
		}
	};
	private Activity mActivity;

	/**
	 * building.mPlayerBuilding needs both construction and production start times, since the gold
	 * cost is computed during construction.
	 */
	public ConstructionDeniedPopup(Activity activity, CCMapPlayerBuilding building){
		super(activity, R.style.Theme_Translucent_Dim);
		mBuilding = building;
		mActivity = activity;
		setContentView(R.layout.cant_construct_popup);

		TextView title = (TextView) findViewById(R.id.cant_construct_title);
		title.setText(String.format(mActivity.getResources().getString(R.string.cant_construct_is_under_construction), mBuilding.mBuilding.mName));

		final Button closeButton = (Button) findViewById(R.id.close_button);
		closeButton.setOnClickListener(closeButtonOnClick);
		
		final View finishButton = findViewById(R.id.cant_construct_instantly_button);
		finishButton.setOnClickListener(onFinishButtonClick);
		
		mGoldCostTextView = (TextView) findViewById(R.id.cant_construct_gold_cost_textview);
		mGoldCostTextView.setText(String.valueOf(getInstantConstructionGoldCost()));
		
		// Order matters: getInstantConstructionGoldCost above overwrote
		// mTimeToCompleteBuildingSeconds, and the next assignment replaces it with
		// mHoursToConstruct * 3600 for the progress maximum.
		mTimeLeftProgress = (ProgressBar) findViewById(R.id.cant_construct_progressbar);
		// get the amount of time this building takes to build
		mTimeToCompleteBuildingSeconds = (int) (mBuilding.mBuilding.mHoursToConstruct * 3600);
		// set max
	    mTimeLeftProgress.setMax(mTimeToCompleteBuildingSeconds);

	    // get the time 
		final TimerTextView timerTv = (TimerTextView) findViewById(R.id.cant_construct_complete_time_textview);
		timerTv.setTimeFormat(1);
		timerTv.setInterval(1000L);
		// timeUntilCompletion is in seconds and is converted to ms on the game clock. For example,
		// 90 s left gives an end time of now + 90000.
		timerTv.setEndTime(building.mPlayerBuilding.timeUntilCompletion() * 1000L + Game.time().inMillis());
		timerTv.setTimeUpListener(onTimeUpListener);
		// Ticks once a second. It is started in show() and stopped in dismiss().
		mSynchronizer = new TimerTextView.TimerTextSynchronizer(1000L);
		mSynchronizer.registerTimerTextView(timerTv);
		
		// button animation
	    final AlphaAnimation alphaAnim = new AlphaAnimation(0.6f, 0.6f);
	    // A zero duration with fillAfter applies the 0.6 alpha at once and holds it until
	    // clearAnimation.
	    alphaAnim.setDuration(0);
	    alphaAnim.setFillAfter(true);
	    
		final AsyncImageView image = (AsyncImageView) findViewById(R.id.cant_construct_building_imageview);
		image.setUrl(AssetUtils.getStoreBuildingImagePath(mBuilding.mPlayerBuilding.getBuilding().mBaseCacheKey));
		
		View.OnTouchListener buttonTouchListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
		        	// make buttons dark when it's pushed
		        	v.startAnimation(alphaAnim);
		        } else if (event.getAction() == MotionEvent.ACTION_UP) {
		        	// undo animation
		        	v.clearAnimation();
		        	// Redraws the button at full alpha once the held animation is cleared.
		        	v.postInvalidate();
		        }
				
				// a false return to continue child processing
	        	return false;
	        }
		};
		// The listener returns false, so the click listener set earlier still fires.
		findViewById(R.id.cant_construct_instantly_button).setOnTouchListener(buttonTouchListener);

		// Post in the parent's message queue to make sure the parent
		// lays out its children before we call getHitRect()
		final View parent = findViewById(R.id.parent_layout);
		parent.post(new Runnable() {
			public void run() {
				// The bounds for the delegate view (the close button)
				Rect delegateArea = new Rect();
				Button closeButton = (Button) findViewById(R.id.close_button);
				closeButton.getHitRect(delegateArea);
				// Extend hit bounds
				delegateArea.right += activity.getResources().getDimension(R.dimen.pixel_50dp);
				delegateArea.left -= activity.getResources().getDimension(R.dimen.pixel_50dp);
				delegateArea.top -= activity.getResources().getDimension(R.dimen.pixel_50dp);
				delegateArea.bottom += activity.getResources().getDimension(R.dimen.pixel_50dp);
				
				TouchDelegate touchDelegate = new TouchDelegate(delegateArea, closeButton);
				if (View.class.isInstance(closeButton.getParent())) {
					((View) closeButton.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}

	

	/**
	 * Listens for a click on the finish instantly button;
	 */
	protected View.OnClickListener onFinishButtonClick = new View.OnClickListener() {
		public void onClick(View v) {
			// we can only do this if the player has enough gold, otherwise offer to get more
			CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
			// The cost is recomputed after this check. The recomputed value is the one sent to the
			// server.
			if(activePlayer.getGold() >= getInstantConstructionGoldCost()){
				final int goldCost = getInstantConstructionGoldCost();
				// Both callbacks of onCommandComplete close this wait dialog, success or error.
				WaitDialog.show(getContext());
				// calls the server here
				new CCCommand("construct_instantly", "buildings.buildings", CCCommand.makeParams(mBuilding.mObjectId, goldCost), true,	 goldCost+ "", onCommandComplete);
			} else {
				// Shows the cost against the player's current gold instead of calling the server.
				CCNeedMoreGoldDialog needMoreGoldDialog = new CCNeedMoreGoldDialog(mActivity,getInstantConstructionGoldCost(), activePlayer.getGold());
				needMoreGoldDialog.show();
			}
		}
	};
	
	/**
	 * Listen for a response from the server.
	 */
	private CommandProtocol onCommandComplete = new CommandProtocol() {
		public void onCommandSuccess(CCCommandResponse response) {
			// close the waitdialog popup
			WaitDialog.close();

			// read the player_building response and update our local player_building model
			@SuppressWarnings("unchecked")
			HashMap<String, Object> returnValue = (HashMap<String, Object>) response.mReturnValue;
			// The response must hold a "player_building" entry. It is copied into the local model
			// before the map is told construction completed.
			CCPlayerBuilding playerBuilding = CrimeCityApplication.getObjectMapper().convertValue(returnValue.get("player_building"), CCPlayerBuilding.class);
			// update the player_building we got with it
			mBuilding.mPlayerBuilding.updateWith(playerBuilding);
			// update our local model
			CCMapCity.getInstance().mPlayerAreaMgr.onConstructionCompleted(mBuilding);
			// exit this popup
			dismiss();
		}
		public void onCommandError(CCCommandResponse original, String errorMsg, String server) {
			// close the waitdialog popup
			WaitDialog.close();
			// An empty message shows no alert, but the popup is still dismissed.
			if (!"".equals(errorMsg)) {
				ErrorAlert.displayGenericError(errorMsg, mActivity);
			}
			// exit this popup
			dismiss();
		}
	};
	
	/**
	 * Cost = GoldCostToInstantlyFinish * PercentLeftToFinishTime
	 * This makes sure that if a player_building is half finished that they don't have to pay
	 * all the gold.
	 */
	protected int getInstantConstructionGoldCost(){
		// The total span is measured from construction start to production start. For example,
		// starts at 1000 s and 4600 s give 3600 s. With 900 s left, percentLeft is 0.25, and a 40
		// gold price costs ceil(10) = 10. Both fields are overwritten on every call, including
		// each timer tick.
		mCompletionTimeSecs = mBuilding.mPlayerBuilding.mTimeLastProductionStarted.getTime() / 1000;
		mTimeToCompleteBuildingSeconds = (int) (this.mCompletionTimeSecs - (mBuilding.mPlayerBuilding.mTimeLastConstructionStarted.getTime() / 1000));

	    int instantUpgradeAmount = mBuilding.mPlayerBuilding.mGeneratedPlayerBuildingValues.mInstantConstructionGoldCost;
	    // Float division: a zero span does not throw. 0/0 gives NaN, which casts to 0 and becomes
	    // 1 gold. A positive remainder over 0 gives Infinity, which casts to Integer.MAX_VALUE.
	    float percentLeft = (float) mBuilding.mPlayerBuilding.timeUntilCompletion() / mTimeToCompleteBuildingSeconds;
	    // this makes sure that the user always pays at least 1 gold
	    int costToFinishInstantly = Math.max(1, (int) Math.ceil(instantUpgradeAmount * percentLeft));
	    return costToFinishInstantly;
	}

	@Override
	public void show() {
		super.show();
		mSynchronizer.startUpdate();
		// Removing before posting keeps repeated show() calls from running two update loops.
		mHandler.removeCallbacks(onTimerUpdateProgress);
		mHandler.post(onTimerUpdateProgress);
	}

	@Override
	public void dismiss() {
		// The time-up listener is detached first, so onTimeUp cannot call back into dismiss.
		// Exceptions are swallowed, so the repeated dismiss calls (time up, server reply, close)
		// do not propagate errors.
		try {
    		// stop oldTime ticking
    		TimerTextView oldTime = (TimerTextView) findViewById(R.id.cant_construct_complete_time_textview);
    		oldTime.setTimeUpListener(null);
    		mSynchronizer.unregisterTimerTextView(oldTime);
    		mSynchronizer.stopUpdate();
    		
    		// Without this, the one-second loop would keep reposting itself after the popup
    		// closes.
    		mHandler.removeCallbacks(onTimerUpdateProgress);
    		super.dismiss();
		} catch (Exception e) {
		}
	}
	
	/**
	 * This updates the progress bar and the gold cost as time goes on.
	 */
	private Runnable onTimerUpdateProgress = new Runnable() {
		public void run() {
			// Keeps at most one pending copy queued.
			mHandler.removeCallbacks(onTimerUpdateProgress);

		    // Elapsed = total - remaining, e.g. 3600 - 900 = 2700. From the first tick on, total
		    // is the span set by the previous cost calculation.
		    mTimeLeftProgress.setProgress((int) (mTimeToCompleteBuildingSeconds - mBuilding.mPlayerBuilding.timeUntilCompletion()));
		    mGoldCostTextView.setText(String.valueOf(getInstantConstructionGoldCost()));
			
		    // run again in a second
			mHandler.postDelayed(onTimerUpdateProgress, 1000L);
		}
	};

    /**
     * This is used by the close button, it simply exits out of this popup.
     */
    private View.OnClickListener closeButtonOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			dismiss();			
		}
	};

}
