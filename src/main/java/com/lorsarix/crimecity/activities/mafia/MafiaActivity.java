/*
 * Hosts the four mafia tabs (friend code, VIP, requests, my mob) and shows the player's total
 * mafia attack, defense and clan size above them. onCreate reads the starting tab index from the
 * intent and binds the three stat views. It then fills them, builds the tabs and only afterwards
 * registers itself as the tab-change listener. The tab-index constants work only because
 * createTabs adds the tabs in that same order. Leaving the friend-code tab hides the soft keyboard
 * opened for code entry.
 */
package com.lorsarix.crimecity.activities.mafia;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCTabActivity;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;

import jp.talveren.modernwar.R;

public class MafiaActivity extends CCTabActivity implements TabHost.OnTabChangeListener
{

	/**
	 * Intent extra key whose int value should be one of the tab index constants below.
	 */
	public static final String INTENT_EXTRA_STARTING_TAB = "com.lorsarix.crimecity.extras.startingTab";
	/**
	 * These indexes match the order of the addTab calls in createTabs, because setCurrentTab
	 * selects by position.
	 */
	public static final int FRIEND_CODE_TAB = 0;
	public static final int VIP_TAB = 1;
	public static final int REQUESTS_TAB = 2;
	public static final int MY_MOB_TAB = 3;

	private int mStartingTab = FRIEND_CODE_TAB;

	private TextView mMafiaAttackTextView;
	private TextView mMafiaDefenseTextView;
	private TextView mMafiaNumTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mafia_layout);

		// If the extra is missing, the friend-code tab (index 0) is used.
		mStartingTab = getIntent().getIntExtra(MafiaActivity.INTENT_EXTRA_STARTING_TAB, FRIEND_CODE_TAB);

		// initViews must run before updateMafiaNum, which writes into the fields it sets.
		initViews();
		updateMafiaNum();
		createTabs();
		// The listener is attached after createTabs, so the initial setCurrentTab does not reach
		// onTabChanged.
		getTabHost().setOnTabChangedListener(this);

		// Make the Close Button clickable
		final View parent = findViewById(R.id.parent_layout);
		// The call is deferred through the parent's message queue, so it runs after onCreate has
		// returned and the layout is attached.
		parent.post(new Runnable()
		{
			@Override
			public void run()
			{
				useTouchDelegate((Button)findViewById(R.id.close_button), parent);
			}
		});
	}

	private void initViews()
	{
		final View parent = findViewById(R.id.parent_layout);

		mMafiaAttackTextView = (TextView) parent.findViewById(R.id.attack_textview);
		mMafiaDefenseTextView = (TextView) parent.findViewById(R.id.defense_textview);
		mMafiaNumTextView = (TextView) parent.findViewById(R.id.mafia_num_textview);
	}

	/**
	 * Public so that other screens can refresh the totals. It reads the active player from the
	 * CCGameInformation singleton, which must already be set.
	 */
	public void updateMafiaNum()
	{
		CCActivePlayer mActivePlayer = CCGameInformation.getInstance().mActivePlayer;
		mMafiaAttackTextView.setText(String.valueOf(mActivePlayer.mTotalMafiaAttack));
		mMafiaDefenseTextView.setText(String.valueOf(mActivePlayer.mTotalMafiaDefense));
		mMafiaNumTextView.setText(String.valueOf(mActivePlayer.getClanSize()));
	}

	private void createTabs()
	{
		TabHost tabHost = getTabHost();
		Resources res = getResources();

		Intent intent = new Intent().setClass(this, MafiaCodeActivity.class);
		// The left, center and right backgrounds follow each tab's position in the row.
		addTab(res.getString(R.string.mafia_friend_code), R.id.tab_button_tv, R.layout.tab_button, R.drawable.tabstore_left, intent);

		intent = new Intent().setClass(this, MafiaVIPActivity.class);
		addTab(res.getString(R.string.mafia_vip), R.id.tab_button_tv, R.layout.tab_button, R.drawable.tabstore_center, intent);

		intent = new Intent().setClass(this, MafiaRequestsActivity.class);
		addTab(res.getString(R.string.mafia_requests), R.id.tab_button_tv, R.layout.tab_button, R.drawable.tabstore_center, intent);

		intent = new Intent().setClass(this, MafiaMobActivity.class);
		addTab(res.getString(R.string.mafia_my_mob), R.id.tab_button_tv, R.layout.tab_button, R.drawable.tabstore_right, intent);

		tabHost.setCurrentTab(mStartingTab);
	}

	/**
	 * Has the public single-View signature Android requires for a click handler named in a layout.
	 */
	public void closeButtonOnClick(View v)
	{
		finish();
	}

	@Override
	public void onTabChanged(String tabId)
	{
		// The tab id is compared against the friend-code label string. This depends on that tab
		// being registered under the same string passed to addTab.
		if (!tabId.equals(getString(R.string.mafia_friend_code)))
		{
			// We need to hide the soft keyboard when we click off of the MafiaCode tab
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getTabHost().getWindowToken(), 0);
		}
	}
}
