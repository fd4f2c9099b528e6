/*
 * Shows the VIP offer (its cost and its duration in hours) or, while the stored expiry date is
 * still in the future, a live hh:mm:ss countdown. onCreate parses
 * CCGameInformation.mVIPExpireDate; if VIP is active it hides the buy button and posts
 * mUpdateTimeTask, which reposts itself every second and restores the offer views once the time
 * runs out. Buying first checks the player's gold against mVipCost and either opens the
 * need-more-gold dialog or sends get_vip_status with this activity as the callback. On success the
 * new expiry is stored in the shared game info and the countdown is restarted.
 */
package com.lorsarix.crimecity.activities.mafia;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.CCSharedGameProperty;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.dialog.CCNeedMoreGoldDialog;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.ui.ErrorAlert;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import jp.talveren.modernwar.R;

public class MafiaVIPGetStatusActivity extends CCActivity implements FontUser, CommandProtocol {
	private TextView durationTextView;
	private TextView costTextView;
	private TextView timeLeftTextView;
	private ImageButton get_VIP_Button;
	private View goldButtonContainer;
	CCNeedMoreGoldDialog needGoldDialog;
	/**
	 * Field initializers read the singleton when the activity is constructed, before onCreate
	 * runs.
	 */
	CCSharedGameProperty sharedGameProperty = CCGameInformation.getInstance().mSharedGameProperties;
	private Date curDate = new Date(Game.time().inMillis());
	private String vipEndDateRaw = CCGameInformation.getInstance().mVIPExpireDate;
	/**
	 * A placeholder value; onCreate overwrites it with the parsed expiry date.
	 */
	private Date vipEndDate = new Date(Game.time().inMillis());
	CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
	public final Handler mHandler = new Handler();
	private int statusDuration;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mafia_vip_get_status);

		get_VIP_Button = (ImageButton) findViewById(R.id.buy_gold_button);
		durationTextView = (TextView) findViewById(R.id.vip_duration);
		timeLeftTextView = (TextView) findViewById(R.id.vip_time_left);
		costTextView = (TextView) findViewById(R.id.upgrade_gold_cost_textview);
		goldButtonContainer = findViewById(R.id.gold_button_container);

		vipEndDate = Game.time().parseDate(vipEndDateRaw);

		costTextView.setText(String.valueOf(" " + sharedGameProperty.mVipCost));
		// mVipDuration is divided down to whole hours with integer division, so 86400 shows 24 and
		// 5400 shows 1.
		durationTextView.setText(String.valueOf("Become a VIP for " + sharedGameProperty.mVipDuration / 60 / 60
				+ " HOURS"));
		curDate = new Date(Game.time().inMillis());
		// When VIP is not active, the layout's default views stay as they are and no timer is
		// started.
		if (curDate.before(vipEndDate)) {
			get_VIP_Button.setVisibility(View.GONE);
			durationTextView.setText(String.valueOf("VIP Status Time Remaining:"));
			mHandler.postDelayed(mUpdateTimeTask, 1000);
			timeLeftTextView.setVisibility(View.VISIBLE);
		}

		applyFontToLayout();

		// adding animation for buttons
		final AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 0.6f);
		alphaAnimation.setDuration(0);
		alphaAnimation.setFillAfter(true);
		View.OnTouchListener buttonTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.startAnimation(alphaAnimation);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Restore view back to normal state after click.
					v.clearAnimation();
					v.postInvalidate();
				}
				// Returning false lets the normal click handling, and so onBuyGoldClick, still
				// run.
				return false;
			}
		};

		findViewById(R.id.buy_gold_button).setOnTouchListener(buttonTouchListener);

	}

	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			curDate = new Date(Game.time().inMillis());
			// Whole seconds left, truncated; a negative or zero value means the VIP has expired.
			statusDuration = (int) ((vipEndDate.getTime() - curDate.getTime()) / 1000);

			if (statusDuration > 0) {
				// For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as
				// "01:02:05"; hours are not capped, so 90000 shows "25:00:00".
				int hours = (int) Math.floor(statusDuration / 3600);
				int minutes = (int) Math.floor(statusDuration % 3600 / 60);
				int seconds = statusDuration % 3600 % 60;
				NumberFormat formatter = new DecimalFormat("00");
				String statusDurationText = "" + formatter.format(hours) + ":" + formatter.format(minutes) + ":"
						+ formatter.format(seconds);
				get_VIP_Button.setVisibility(View.GONE);
				goldButtonContainer.setVisibility(View.GONE);
				timeLeftTextView.setText(String.valueOf(statusDurationText));
				timeLeftTextView.setVisibility(View.VISIBLE);
				// The task reschedules itself, so the countdown continues only while time remains.
				mHandler.postDelayed(mUpdateTimeTask, 1000);

			} else {
				// No repost happens on this branch, and the offer views and text are restored.
				mHandler.removeCallbacks(mUpdateTimeTask);

				get_VIP_Button.setVisibility(View.VISIBLE);
				goldButtonContainer.setVisibility(View.VISIBLE);
				timeLeftTextView.setVisibility(View.GONE);
				costTextView.setText(String.valueOf(" " + sharedGameProperty.mVipCost));
				durationTextView.setText(String.valueOf("Become a VIP for " + sharedGameProperty.mVipDuration / 60 / 60
						+ " HOURS"));
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Pending ticks are removed so the runnable does not update views after the activity is
		// destroyed.
		mHandler.removeCallbacks(mUpdateTimeTask);
		super.onDestroy();
	}

	@Override
	public void applyFontToLayout() {
		((TextView) findViewById(R.id.title_textview)).setTypeface(FontManager.getRubberFont());
	}

	public void onBuyGoldClick(final View v) {
		long goldOnHand = player.getGold();
		// Gold exactly equal to the cost is enough to buy; only a smaller amount opens the dialog.
		if (goldOnHand < sharedGameProperty.mVipCost) {
			needGoldDialog = new CCNeedMoreGoldDialog(getParent(), sharedGameProperty.mVipCost, goldOnHand);
			needGoldDialog.show();
		} else {
			// The dialogs are shown on the parent activity, the tab container this screen is
			// embedded in.
			WaitDialog.show(getParent());
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sharedGameProperty.mVipCost);
			new CCCommand("get_vip_status", "vip.vip", params, true, null, this);

		}

	}

	@Override
	public void onCommandError(final CCCommandResponse response, final String error, final String message) {
		WaitDialog.close();
		// No alert is shown if the activity is already finishing.
		if (!isFinishing()) {
			if (!"".equals(error)) {
				ErrorAlert.displayGenericError(error, this);
			} else {
				ErrorAlert.Builder alert = new ErrorAlert.Builder(this);
				alert.setTitle("VIP error");
				alert.setMessage("There was an error with your VIP request!");
				alert.setPositiveButton("OK", null);
				alert.show();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCommandSuccess(final CCCommandResponse response) {
		WaitDialog.close();
		durationTextView.setText(String.valueOf("VIP Status Time Remaining:"));
		// The return value is expected to be a map holding the new expiry string under
		// "time_expires".
		String mTimeExpiresString = (String) ((HashMap<String, String>) response.mReturnValue).get("time_expires");
		vipEndDate = Game.time().parseDate(mTimeExpiresString);
		CCGameInformation.getInstance().mVIPExpireDate = mTimeExpiresString;
		
		// Any pending tick is removed before posting, so only one countdown chain runs at a time.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, 1000);

	}

}
