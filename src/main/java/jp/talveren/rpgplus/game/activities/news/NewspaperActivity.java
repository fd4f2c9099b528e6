/*
 * Shows the current news feed from CCGameInformation in a list through NewsStoryAdapter, or a
 * no-stories message when there is none. On each resume it records the read time and resets the
 * news counter.
 */
package jp.talveren.rpgplus.game.activities.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.Feed;
import jp.talveren.rpgplus.data.Newspaper;
import jp.talveren.rpgplus.game.CCGameController;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.CCActivity;

public class NewspaperActivity extends CCActivity {
	private NewsStoryAdapter adapter;

	public void closeButtonOnClick(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newspaper);
		List<Feed> feed = null;
		// mNewsFeed can be null, which is handled the same as an empty feed.
		Newspaper newsData = CCGameInformation.getInstance().mNewsFeed;
		if (newsData != null) {
			feed = newsData.mFeed;
		}
		// If there are no stories, then display a "No stories" message.
		if (feed == null || feed.isEmpty()) {
			(findViewById(R.id.no_stories_message)).setVisibility(View.VISIBLE);
			(findViewById(R.id.news_list)).setVisibility(View.GONE);
			// We have stories; display the news_list
		} else {
			(findViewById(R.id.no_stories_message)).setVisibility(View.GONE);
			ListView newsList = (ListView) findViewById(R.id.news_list);
			adapter = new NewsStoryAdapter(this, feed);
			newsList.setAdapter(adapter);
		}
		
		final View contentView = findViewById(R.id.newspaper_activity_root);
		
		// Deferred with post so the header touch delegate is set up after onCreate returns.
		contentView.post(new HeaderTouchDelegateSetup(this, contentView));
	}

	@Override
	public void onResume() {
		// Runs on every return to the screen, not only on creation, so the stored read time
		// reflects the latest viewing.
		super.onResume();
		// store timestamp of reading news and clear new news counter.
		Game.preferences()
		    .startEdit()
		    .putLong("newsReadTime", Game.time()
		                                              .getCurrentTimeInMillis())
		    .commit();
		CCGameController.getInstance()
		                .resetNewsCount();
	}

	/**
	 * Posted runnable that passes the header view and the root view to useTouchDelegate.
	 */
	static class HeaderTouchDelegateSetup implements Runnable
	{
		final NewspaperActivity activity;
		final View view;

		HeaderTouchDelegateSetup(NewspaperActivity activity, View view)
		{
			this.activity = activity;
			this.view = view;
		}

		@Override
		public void run()
		{
			activity.useTouchDelegate(activity.findViewById(R.id.newspaper_activity_header_root), view);
		}
	}
}
