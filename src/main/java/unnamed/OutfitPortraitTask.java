/*
 * Fills one feed row's portrait and item text in two phases. The database phase looks up the
 * outfit's body and hair options and builds the consumed-items text, storing them in fields. The
 * post-execute phase reads those fields to load the portrait and to show or hide the item line.
 */
package unnamed;

import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Feed;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;

public class OutfitPortraitTask extends DatabaseAgent.DatabaseTask {

    public final FeedAdapter feedAdapter;
    public final PlayerOutfit outfit;
    public final Feed feed;
    public final FeedAdapter.ViewHolder holder;
    /**
     * Written by doInBackground and read by onPostExecute; null until the database phase has run.
     */
    public OutfitOption bodyOption;
    public OutfitOption hairOption;
    public String outfitName;

    public OutfitPortraitTask(FeedAdapter feedAdapter, DatabaseAgent agent, PlayerOutfit outfit, Feed feed, FeedAdapter.ViewHolder holder) {
        agent.super();
        this.feedAdapter = feedAdapter;
        this.outfit = outfit;
        this.feed = feed;
        this.holder = holder;
    }

    @Override
    public void doInBackground(DatabaseAdapter dbAdapter) {
        this.bodyOption = RPGPlusApplication.database.getOutfitOption(dbAdapter, this.outfit.mBody);
        this.hairOption = RPGPlusApplication.database.getOutfitOption(dbAdapter, this.outfit.mHair);
        this.outfitName = FeedAdapter.buildConsumedItemsText(this.feedAdapter, dbAdapter, this.feed);
    }

    @Override
    public void onPostExecute() {
        this.holder.portrait.loadPortrait(
                this.feed.getOutfitBaseCacheKey(),
                this.outfit,
                this.bodyOption,
                this.hairOption,
                this.feed.getPortraitUrl(),
                this.holder.portraitImage
        );
        // A null text hides the item line with GONE, so the row takes no space for it; otherwise
        // the text, the feed's color and the visibility are all set.
        if (this.outfitName != null) {
            this.holder.itemView.setText(this.outfitName);
            this.holder.itemView.setTextColor(this.feed.getTextColor());
            this.holder.itemView.setVisibility(View.VISIBLE);
        } else {
            this.holder.itemView.setVisibility(View.GONE);
        }
    }
}
