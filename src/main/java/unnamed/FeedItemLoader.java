/*
 * Database task that loads an item by id in the background and stores it in the feed as its
 * produced item. On completion it sets the holder's body text from the feed's HTML body. The
 * adapter argument is not kept.
 */
package unnamed;

import android.text.Html;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.AcFeed;
import jp.talveren.rpgplus.data.databaserow.Item;

public class FeedItemLoader extends DatabaseAgent.DatabaseTask {

    public final int itemId;
    public final AcFeed feed;
    public final FeedAdapter.ViewHolder holder;

    public FeedItemLoader(FeedAdapter adapter, DatabaseAgent databaseAgent, int itemId, AcFeed feed, FeedAdapter.ViewHolder holder) {
        databaseAgent.super();
        this.itemId = itemId;
        this.feed = feed;
        this.holder = holder;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        Item item = RPGPlusApplication.database.getItem(adapter, itemId);
        feed.setProducedItem(item);
    }

    @Override
    public void onPostExecute() {
        // Html.fromHtml turns the body's markup into styled text for the TextView.
        holder.bodyView.setText(Html.fromHtml(feed.getBody()));
    }
}
