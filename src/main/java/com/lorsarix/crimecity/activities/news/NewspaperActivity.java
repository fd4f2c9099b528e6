/*
 * Shows the newspaper screen. onCreate reads the news entries from CCGameInformation once and
 * lists them through NewsStoryAdapter, or shows a no-news text and hides the list when there are
 * none. Each resume stores the current game time as newsReadTime and resets the news count on
 * CCGameController.
 */
package com.lorsarix.crimecity.activities.news;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.datamodel.CCNewspaper;
import com.lorsarix.crimecity.datamodel.newsfeed.CCFeed;
import com.lorsarix.crimecity.game.CCGameController;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;

import java.util.List;

import jp.talveren.modernwar.R;

public class NewspaperActivity extends CCActivity {

    /**
     * Assigned only when there are entries; otherwise it stays null.
     */
    private NewsStoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_layout);

        // Read the news feed from the game information
        final CCNewspaper newspaper = CCGameInformation.getInstance().mNewsFeed;
        // A missing newspaper and an empty entry list are both treated as no news.
        final List<CCFeed> newsEntries = (newspaper == null) ? null : newspaper.mFeed;

        // Show the stories if there are any
        if (newsEntries != null && !newsEntries.isEmpty()) {
            final TextView noNewsTextView = (TextView) findViewById(R.id.request_no_news_textview);
            noNewsTextView.setVisibility(View.GONE);
            final ListView newsList = (ListView) findViewById(R.id.news_entries_listview);
            mAdapter = new NewsStoryAdapter(this, newsEntries);
            newsList.setAdapter(mAdapter);

        } else {
            final TextView noNewsTextView = (TextView) findViewById(R.id.request_no_news_textview);
            noNewsTextView.setVisibility(View.VISIBLE);
            final ListView newsList = (ListView) findViewById(R.id.news_entries_listview);
            newsList.setVisibility(View.GONE);

        }

        final View parent = findViewById(R.id.parent_layout);
        // Deferred until after layout so the close button has real bounds when handed to
        // useTouchDelegate.
        parent.post(new Runnable() {

            @Override
            public void run() {
                Button closeButton = (Button) findViewById(R.id.close_button);
                useTouchDelegate(closeButton, parent);
            }
        });

    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        // Record now as the time we last read the news feed
        final long currentTimeMillis = Game.time().inMillis();
        Game.preferences().startEdit().putLong("newsReadTime", currentTimeMillis).commit();
        // Runs after the read time is committed, so the stored time and the reset count agree.
        CCGameController.getInstance().resetNewsCount();
    }

    public void closeButtonOnClick(View target) {
        finish();
    }
}
