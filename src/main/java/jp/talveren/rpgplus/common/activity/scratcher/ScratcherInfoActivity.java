/*
 * Shows a two-tab popup in which each tab is a child activity started from its own Intent: a web
 * help page first and the payout table second. The scratcher item list from the calling intent is
 * forwarded as is to the payout tab. The calling intent's tab index picks the tab shown first, so
 * setCurrentTab runs only after both tabs exist.
 */
package jp.talveren.rpgplus.common.activity.scratcher;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.game.activities.CCTabActivity;

import unnamed.CloseButtonListener;
import unnamed.ResourceIds;

public class ScratcherInfoActivity extends CCTabActivity {

	/**
	 * Extra key for the zero-based index of the tab to open first; 0, the info tab, is used when
	 * the extra is absent.
	 */
	public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.startingTab";

	public int startingTab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getLayout("scratcher_info_popup"));

		Intent callingIntent = getIntent();
		startingTab = callingIntent.getIntExtra(INTENT_EXTRA_STARTING_TAB, 0);

		View closeButton = findViewById(ResourceIds.getId("close_button"));
		closeButton.setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));

		TabHost tabHost = getTabHost();
		Resources res = getResources();
		// add the info tab
		Intent intent = new Intent().setClass(this, ScratcherInfoTabActivity.class);
		addDrawableTab(res.getString(ResourceIds.getString("scratcher_info_tab")),
				res.getDrawable(ResourceIds.getDrawable("button_tab_left_corner")), intent);

		// add the payout table
		intent = new Intent().setClass(this, ScratcherPayoutTabActivity.class);
		// If the caller sent no list, null is forwarded and the payout tab falls back to the
		// scratcher manager's current items.
		intent.putParcelableArrayListExtra(ScratcherPayoutTabActivity.INTENT_EXTRA_SCRATCHER_ITEMS,
				callingIntent.getParcelableArrayListExtra(ScratcherPayoutTabActivity.INTENT_EXTRA_SCRATCHER_ITEMS));
		addDrawableTab(res.getString(ResourceIds.getString("scratcher_payout_table_tab")),
				res.getDrawable(ResourceIds.getDrawable("button_tab_right_corner")), intent);

		// Tabs are numbered in the order they were added, so 0 is the info tab and 1 is the payout
		// table.
		tabHost.setCurrentTab(startingTab);
	}

}
