package jp.talveren.rpgplus.game.activities.news;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.data.Feed;

/**
 * Forwards a click on the row button to the feed's performAction with the adapter's activity.
 */
class NewsStoryAdapter$2 implements View.OnClickListener
{
    final NewsStoryAdapter adapter;
    final Feed feed;
    
    NewsStoryAdapter$2(NewsStoryAdapter adapter,Feed feed) {
   	 this.adapter = adapter;
   	 this.feed = feed;
    }
    
    @Override
    public void onClick(View view)
    {
        feed.performAction(new WeakReference<Activity>(adapter.activity));
    }
}
