package unnamed;

import android.view.View;

import jp.talveren.rpgplus.data.Feed;

/**
 * Performs a feed's action when its view is clicked.
 */
public class FeedClickListener implements View.OnClickListener {

	public final FeedAdapter owner;
	public final Feed feed;

	public FeedClickListener(FeedAdapter owner, Feed feed) {
		this.owner = owner;
		this.feed = feed;
	}

	@Override
	public void onClick(View v) {
		// The activity reference is taken from the adapter at click time, not stored when the
		// listener is created.
		feed.performAction(FeedAdapter.getActivityRef(owner));
	}
}
