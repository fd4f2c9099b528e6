package jp.talveren.rpgplus.game.activities.news;

import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Feed;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;

import unnamed.NewsStoryViewHolder;

/**
 * Bound to one row. Lookups run in doInBackground, and onPostExecute applies the results to the
 * holder's views.
 */
public class NewsStoryAdapter$1 extends DatabaseAgent.DatabaseTask
{
       
    final NewsStoryAdapter adapter;
    final PlayerOutfit outfit;
    final Feed feed;
    final NewsStoryViewHolder holder;

    NewsStoryAdapter$1(NewsStoryAdapter adapter, DatabaseAgent databaseagent, PlayerOutfit outfit, Feed feed, NewsStoryViewHolder holder) {
        databaseagent.super();
        this.adapter = adapter;
        this.outfit = outfit;
        this.feed = feed;
        this.holder = holder;
    }

    /**
     * Results are held here between the two steps.
     */
    private OutfitOption bodyOption;
    private OutfitOption hairOption;
    private String       consumedText;

    @Override
    public void doInBackground(DatabaseAdapter databaseadapter) {
        bodyOption = RPGPlusApplication.database().getOutfitOption(databaseadapter, outfit.mBody);
        hairOption = RPGPlusApplication.database().getOutfitOption(databaseadapter, outfit.mHair);
        // Null means nothing was consumed or found, so the consumed view is hidden.
        consumedText = adapter.describeConsumedItems(databaseadapter, feed);
    }

    @Override
    public void onPostExecute() {
        // A row recycled for another feed since then is left to its own task.
        if (holder.feed != feed) {
            return;
        }
        holder.portrait.loadPortraitFromOutfit(feed.getOutfitBaseCacheKey(), outfit, bodyOption, hairOption, feed.getPortraitUrl(), holder.portraitView);
        if (consumedText != null) {
            holder.consumedView.setText(consumedText);
            holder.consumedView.setTextColor(feed.getTextColor());
            holder.consumedView.setVisibility(View.VISIBLE);
        } else {
            holder.consumedView.setVisibility(View.GONE);
        }
    }
}
