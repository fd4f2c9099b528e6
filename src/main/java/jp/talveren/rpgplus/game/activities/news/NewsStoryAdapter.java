/*
 * Backs the newspaper list with one row per Feed and reuses row views through a
 * NewsStoryViewHolder kept in each view's tag. getView fills the title, marker, flag, time, body
 * and action button at once. It then starts a RowDetailsLoadTask that looks up outfit options and
 * consumed-item names through the database and applies them in onPostExecute. The holder's feed
 * field ties each task to its row, so a task that finishes after the row was reused for another
 * feed changes nothing. The action button calls the feed's performAction with a weak reference to
 * the activity.
 */
package jp.talveren.rpgplus.game.activities.news;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Feed;
import jp.talveren.rpgplus.data.NewsConsumedItem;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.util.DateUtils;

import unnamed.NewsStoryViewHolder;

/**
 * Used to populate the news stories in the Newspaper
 *
 */
public class NewsStoryAdapter extends BaseAdapter {

    private final LayoutInflater     inflater;
    /**
     * The caller's list itself, not a copy; getCount, getItem and getView read it directly.
     */
    private final List<Feed>   feeds;
    /**
     * Passed to DateUtils for the time text and, weakly referenced, to Feed.performAction.
     */
    final Activity activity;

    NewsStoryAdapter(Activity activity, List<Feed> newsFeed) {
        this.activity = activity;
        // Cache the layout inflater for later.
        inflater = (LayoutInflater) RPGPlusApplication.getContext()
                                                      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // prep initial feed data
        this.feeds = newsFeed;
    }

    /**
     * Builds "quantity name" pairs joined by ", " and wrapped in news_eaten_template, skipping
     * items the database does not find. It returns null when the list is null or empty or no item
     * resolved. Example: quantities 2 and 1 where only the first id resolves to Apple gives "2
     * Apple" inside the template.
     */
    final String describeConsumedItems(DatabaseAdapter adapter, Feed feed) {
        StringBuffer consumedItems = new StringBuffer();
        List<NewsConsumedItem> consumedItemArr = feed.getNewsConsumedItems();
        if (consumedItemArr != null && consumedItemArr.size() > 0) {
            String delimiter = "";
            for (NewsConsumedItem consumedItem : consumedItemArr) {
                Item item = RPGPlusApplication.database().getItem(adapter, consumedItem.mItemID);
                if (item != null) {
                    consumedItems.append(String.format("%s%d %s", delimiter,
                                                       consumedItem.mQuantity, item.mName));
                    // Set once anything is appended, so it doubles as the flag checked after the
                    // loop.
                    delimiter = ", ";
                }
            }
            if (delimiter.equals("")) {
                return null;
            } else {
                return RPGPlusApplication.getContext()
                                         .getResources()
                                         .getString(R.string.news_eaten_template, consumedItems.toString());
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public Feed getItem(int position) {
        if (position < 0 || position >= feeds.size())
            return null;
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions give -1; otherwise the position doubles as the id.
        if (position < 0 || position >= feeds.size()) {
            return -1;
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final NewsStoryViewHolder holder;
        // Only a freshly inflated row gets a new holder, view lookups and typefaces; a recycled
        // row keeps all of these through its tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.newspaper_detail_view, parent, false);
            holder = new NewsStoryViewHolder(this, null);
            view.setTag(holder);
            holder.portrait = new CCPortraitImage();
            holder.titleView = (TextView) view.findViewById(R.id.news_detail_title);
            holder.timeView = (TextView) view.findViewById(R.id.news_detail_time_ago);
            holder.bodyView = (TextView) view.findViewById(R.id.news_detail_body);
            holder.consumedView = (TextView) view.findViewById(R.id.news_detail_consumed);
            holder.actionButton = (Button) view.findViewById(R.id.news_detail_action_button);
            holder.portraitView = (AsyncImageView) view.findViewById(R.id.news_detail_icon_image);
            holder.attackerView = (TextView) view.findViewById(R.id.news_detail_attacker_name);
            holder.flagView = (AsyncImageView) view.findViewById(R.id.news_detail_flag_image);
            holder.marker = (ImageView) view.findViewById(R.id.news_detail_marker);

            holder.titleView.setTypeface(FontManager.getEuroTileFont());
            holder.timeView.setTypeface(FontManager.getEuroTileFont());
            holder.bodyView.setTypeface(FontManager.getEuroTileFont());
            holder.consumedView.setTypeface(FontManager.getEuroTileFont());
            holder.actionButton.setTypeface(FontManager.getAardvarkFont());
            holder.attackerView.setTypeface(FontManager.getEuroTileFont());
        } else {
            holder = (NewsStoryViewHolder) view.getTag();
        }
        Feed feed = feeds.get(position);
        // portrait
        holder.portraitView = (AsyncImageView) view.findViewById(R.id.news_detail_icon_image);
        final PlayerOutfit outfit = new PlayerOutfit(feed.getOutfitBaseCacheKey());
        // build up async task to grab the outfit option DO images from DB
        holder.feed = feed;
        // A new task runs on every bind, including rebinds of the same position.
        new RowDetailsLoadTask(this, RPGPlusApplication.getDatabaseAgent(), outfit, feed, holder).execute();

        // arrow flag
        if (feed.getTitle()
                .toString()
                .contains("$")) {
            holder.marker.setVisibility(View.VISIBLE);
        } else {
            holder.marker.setVisibility(View.INVISIBLE);
        }

        // The marker check above uses the raw title, while the displayed text is localized first
        // and then has each "$" turned into eight spaces. If localization leaves "$Raid"
        // unchanged, it shows as eight spaces then "Raid".
        String titleText = feed.getTitle();
        holder.titleView.setText(Game.localize(titleText)
                                     .replace("$", "        "));
        holder.titleView.setTextColor(feed.getTextColor());

        holder.attackerView.setText(Game.localize(feed.getAttackerName()));
        // The flag comes from the active player's class, so it is the same on every row.
        holder.flagView.setImageResource(CCGameInformation.getCorrectFlag(CCGameInformation.getInstance().mActivePlayer.getCharacterClassId()));

        String full_time = DateUtils.formatTimeAgo(activity,
                                                   Game.time().getCurrentTimeInMillis(),
                                                   feed.mDate.getTime());

        // Keeps only the text before the first comma, so "3 hours, 12 minutes" shows as "3 hours";
        // with no comma, or one at index 0, the whole string is kept.
        int firstComma = full_time.indexOf(',');
        String friendly_time = (firstComma > 0) ? full_time.substring(0, firstComma) : full_time;

        holder.timeView.setText(friendly_time);

        // A null body becomes an empty string before HTML parsing.
        String body = (feed.getBody() == null) ? "" : feed.getBody();
        holder.bodyView.setText(Html.fromHtml(body));
        holder.actionButton.setText(feed.getActionText());
        // A new listener is attached on each bind, so a reused button acts on the feed now shown.
        holder.actionButton.setOnClickListener(new ActionClickListener(this, feed));

        return view;
    }

    /**
     * Loads one row's outfit options and consumed-item text through the database agent, then
     * applies them to the row's holder.
     */
    public static class RowDetailsLoadTask extends DatabaseAgent.DatabaseTask
    {

        final NewsStoryAdapter adapter;
        final PlayerOutfit outfit;
        final Feed feed;
        final NewsStoryViewHolder holder;

        RowDetailsLoadTask(NewsStoryAdapter adapter, DatabaseAgent databaseagent, PlayerOutfit outfit, Feed feed, NewsStoryViewHolder holder) {
            // Qualified superclass constructor call: DatabaseTask is an inner class of
            // DatabaseAgent and needs this agent as its enclosing instance.
            databaseagent.super();
            this.adapter = adapter;
            this.outfit = outfit;
            this.feed = feed;
            this.holder = holder;
        }

        /**
         * Written by doInBackground and read by onPostExecute.
         */
        private OutfitOption bodyOption;
        private OutfitOption hairOption;
        private String       consumedText;

        @Override
        public void doInBackground(DatabaseAdapter databaseadapter) {
            // Lookups use the adapter the agent passes in; consumedText ends up null when no
            // consumed item resolved.
            bodyOption = RPGPlusApplication.database().getOutfitOption(databaseadapter, outfit.mBody);
            hairOption = RPGPlusApplication.database().getOutfitOption(databaseadapter, outfit.mHair);
            consumedText = adapter.describeConsumedItems(databaseadapter, feed);
        }

        @Override
        public void onPostExecute() {
            // A row recycled for another feed since then is left to its own task.
            if (holder.feed != feed) {
                return;
            }
            // The portrait is built from the outfit's body and hair options, together with the
            // feed's cache key and portrait URL.
            holder.portrait.loadPortraitFromOutfit(feed.getOutfitBaseCacheKey(), outfit, bodyOption, hairOption, feed.getPortraitUrl(), holder.portraitView);
            // The consumed line shows in the feed's colour only when there is text; otherwise it
            // is GONE, so it takes no space in the row.
            if (consumedText != null) {
                holder.consumedView.setText(consumedText);
                holder.consumedView.setTextColor(feed.getTextColor());
                holder.consumedView.setVisibility(View.VISIBLE);
            } else {
                holder.consumedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps the activity in a WeakReference so performAction does not by itself keep it reachable.
     */
    static class ActionClickListener implements View.OnClickListener
    {
        final NewsStoryAdapter adapter;
        final Feed feed;

        ActionClickListener(NewsStoryAdapter adapter,Feed feed) {
         this.adapter = adapter;
         this.feed = feed;
        }

        @Override
        public void onClick(View view)
        {
            feed.performAction(new WeakReference<Activity>(adapter.activity));
        }
    }
}
