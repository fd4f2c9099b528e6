/*
 * Hosts three tabs, each running its own activity: news, faction news and requests. It opens the
 * tab named by the starting-tab extra, defaulting to news, and wires a close button. The tab
 * constants are indexes in the order the tabs are added, so reordering the addIntentTab calls
 * means changing them too.
 */
package jp.talveren.rpgplus.game.activities.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCTabActivity;
import jp.talveren.rpgplus.game.activities.mafia.MafiaRequestsActivity;

import unnamed.CloseButtonListener;

public class NewsRequestActivity extends CCTabActivity {
	// Extras
	public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.startingTab";

	public static final int NEWS_TAB = 0;
	public static final int FACTION_HQ_TAB = 1;
	public static final int REQUESTS_TAB = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_request_layout);
		int startingTab = getIntent().getIntExtra(INTENT_EXTRA_STARTING_TAB, NEWS_TAB);

		// NEWS TAB
		addIntentTab(getString(R.string.news), R.id.name, R.layout.tab_button, R.drawable.tabstore_left, new Intent(this,
				NewspaperTabActivity.class));

		// FACTION TAB
		Intent intent2 = NewspaperTabActivity.createIntent(this, getString(R.string.faction_city));
		// The faction tab passes the faction_city string as its type, which makes
		// NewspaperTabActivity show alliance feeds; the news tab passes no type and gets the other
		// feeds.
		addIntentTab(getString(R.string.faction_city), R.id.name, R.layout.tab_button, R.drawable.tabstore_center, intent2);

		// REQUESTS TAB
		Intent request = new Intent(this, MafiaRequestsActivity.class);
		request.putExtra("jp.talveren.rpgplus.extras.updateMafiaActivity", false);
		addIntentTab(getString(R.string.mafia_requests), R.id.name, R.layout.tab_button, R.drawable.tabstore_center, request);

		getTabHost().setCurrentTab(startingTab);

		View closeButton = findViewById(R.id.close_button);
		// The listener reaches the activity only through a WeakReference.
		WeakReference<Activity> activity = new WeakReference<Activity>(this);
		closeButton.setOnClickListener(new CloseButtonListener(activity));
	}
}
