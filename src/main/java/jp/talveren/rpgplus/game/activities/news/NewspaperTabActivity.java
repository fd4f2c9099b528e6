package jp.talveren.rpgplus.game.activities.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Feed;
import jp.talveren.rpgplus.data.Newspaper;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.AreaSessionManager;
import unnamed.FeedAdapter;
import unnamed.GameDataManager;
import unnamed.GameServices;

public class NewspaperTabActivity extends CCActivity {

	private static final String NEWSPAPER_TYPE = "newspaper.type";
	public FeedAdapter feedAdapter;
	public String newspaperType;


	public static Intent createIntent(Context context, String paperType) {
		Intent intent = new Intent(context, NewspaperTabActivity.class);
		intent.putExtra(NEWSPAPER_TYPE, paperType);
		return intent;
	}

	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_tab_layout);
		Intent intent = getIntent();
		if (intent != null) {
			// Stays null when the extra is absent, which selects the non-alliance feeds.
			this.newspaperType = intent.getStringExtra(NEWSPAPER_TYPE);
		}
        
		// Determine which feeds to show
		List<Feed> feeds;
		Newspaper newspaper = GameDataManager.INSTANCE.newspaper;
		// With no newspaper loaded, the no-news message is shown.
		if (newspaper == null) {
			feeds = null;
		} else if (getString(R.string.faction_city).equals(this.newspaperType)) {
			feeds = newspaper.getAllianceFeeds();
		} else {
			feeds = newspaper.getOtherFeeds();
		}

		if (feeds != null && !feeds.isEmpty()) {
			// Remove the no feeds view and show the feeds
			TextView tv = (TextView) findViewById(R.id.request_no_news_textview);
			tv.setVisibility(View.GONE);

			ListView lv = (ListView) findViewById(R.id.news_entries_listview);
			// Inside a tab host the parent activity is the adapter's context; when standalone,
			// this activity is.
			Activity instance = getParent() != null ? getParent() : this;
			feedAdapter = new FeedAdapter(instance, feeds);
			lv.setAdapter(feedAdapter);
		} else {
			// If no feeds, display message indicating no feeds of that type
			TextView tv = (TextView) findViewById(R.id.request_no_news_textview);
			tv.setVisibility(View.VISIBLE);
			ListView lv = (ListView) findViewById(R.id.news_entries_listview);
			lv.setVisibility(View.GONE);
		}
	}

	/**
	 * When we resume our Activity, set a new news read time preference
	 */
	@Override
	public void onResume() {
		// Runs on every resume, not only the first show, so returning to this screen also marks
		// news as read and clears the count.
		super.onResume();

		// Update our preference to reflect the last time
		// we read the news
		SharedPreferences.Editor prefEditor = GameServices.getUpdateManager().edit();
		// The read time comes from the message center clock rather than the device clock.
		long readTime = GameServices.messageCenter.nowMillis();
		prefEditor.putLong("newsReadTime", readTime);
		prefEditor.commit();

		// Reset news count
		AreaSessionManager.instance.newsCount = 0;
	}
}
