/*
 * Looks up the AC building name for a feed on the database worker and stores it on the feed. After
 * that, the feed's title and its HTML-parsed body are written into the given view holder.
 * doInBackground has to run before onPostExecute, so the building name is already on the feed when
 * its title and body are read.
 */
package unnamed;

import android.text.Html;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.AcFeed;

public class AcFeedLoadTask extends DatabaseAgent.DatabaseTask {

        public final FeedAdapter.ViewHolder viewHolder;
        public final AcFeed                 feed;
        public final int                    buildingId;

        public AcFeedLoadTask(final FeedAdapter feedAdapter, final DatabaseAgent databaseAgent, final int buildingId, final AcFeed feed, final FeedAdapter.ViewHolder holder) {
            // This qualified super call binds the inner DatabaseTask to the given agent as its
            // enclosing instance.
            databaseAgent.super();
            this.buildingId = buildingId;
            this.feed = feed;
            this.viewHolder = holder;
        }

        @Override
        public void doInBackground(DatabaseAdapter dbAdapter) {
            final String buildingName = RPGPlusApplication.gameDatabase.getAcBuildingName(dbAdapter, this.buildingId);
            this.feed.setAcBuildingName(buildingName);
        }

        @Override
        public void onPostExecute() {
            viewHolder.titleView.setText(feed.getTitle());
            // The body is parsed as HTML, so its markup shows as styled text instead of raw tags.
            viewHolder.bodyView.setText(Html.fromHtml(feed.getBody()));
        }
    }
