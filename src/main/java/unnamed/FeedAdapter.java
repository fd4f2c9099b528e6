/*
 * List adapter that binds news feed entries into reusable rows, caching each row's child views in
 * a ViewHolder stored as the view tag. The activity is held weakly. Binding stops early when the
 * activity is gone. Portrait, item and alliance building details are handed to database tasks
 * together with the row's holder. buildConsumedItemsText turns a feed's consumed items into one
 * localized message, and static bridges expose it and the activity reference to other classes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.AcFeed;
import jp.talveren.rpgplus.data.Feed;
import jp.talveren.rpgplus.data.NewsConsumedItem;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

public class FeedAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * Held weakly so the adapter does not keep a closed activity alive; getView checks it before
     * binding any data.
     */
    public final WeakReference<Activity> activityRef;
    public final List<Feed> feeds;

    public FeedAdapter(Activity a, List<Feed> newsfeeds) {
        activityRef = new WeakReference(a);
        inflater = (LayoutInflater) RPGPlusApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The caller's list is kept as given, so getCount and getView always read its current
        // contents.
        this.feeds = newsfeeds;

    }

    /**
     * Static bridge that lets other classes call the instance method with an explicit adapter.
     */
    public static String buildConsumedItemsText(FeedAdapter feedAdapter, DatabaseAdapter adapter, Feed feed) {
        return feedAdapter.buildConsumedItemsText(adapter, feed);
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        if(position >= 0 && position < feeds.size()) {
            return feeds.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, with -1 for a position outside the list.
        if(i >= 0 && i < feeds.size()) {
            return i;
        }
        return -1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;


        // A new row inflates the layout, looks up its children and sets fonts once. A recycled row
        // reuses the holder from its tag.
        if(view == null) {
            view = inflater.inflate(R.layout.news_entry_layout, viewGroup, false);

            vh = new ViewHolder();
            view.setTag(vh);

            vh.portrait = new CCPortraitImage();
            vh.titleView = (TextView) view.findViewById(R.id.news_title_textview);
            vh.amountView = (TextView) view.findViewById(R.id.news_title_amount_textview);
            vh.whenView = (TextView) view.findViewById(R.id.news_when_textview);
            vh.bodyView = (TextView) view.findViewById(R.id.news_body_textview);
            vh.itemView = (TextView) view.findViewById(R.id.news_item_textview);
            vh.actionButton = (TextView) view.findViewById(R.id.news_action_button);
            vh.portraitImage = (RPGPlusAsyncImageView) view.findViewById(R.id.news_imageview);
            vh.nameView = (TextView) view.findViewById(R.id.news_name_textview);
            vh.flagImage = (RPGPlusAsyncImageView) view.findViewById(R.id.flag_imageview);
            vh.currencyIcon = (ImageView) view.findViewById(R.id.news_title_currency);

            vh.titleView.setTypeface(FontLibrary.eurotileFont);
            vh.amountView.setTypeface(FontLibrary.eurotileFont);
            vh.whenView.setTypeface(FontLibrary.eurotileFont);
            vh.bodyView.setTypeface(FontLibrary.eurotileFont);
            vh.itemView.setTypeface(FontLibrary.eurotileFont);
            vh.actionButton.setTypeface(FontLibrary.aardvarkFont);
            vh.nameView.setTypeface(FontLibrary.eurotileFont);

        }
        else {
            vh = (ViewHolder) view.getTag();
        }

        Activity a;
        // With no live activity the row is returned unbound, so a recycled row keeps whatever it
        // showed before.
        if((a = activityRef.get()) == null || a.isFinishing()) {
            return view;
        }

        final Feed f = feeds.get(i);

        // Portrait entries build the outfit portrait in a background task that gets the holder.
        // requireNonNull throws if no database agent is available.
        if(f.isPortraitImage()) {
            vh.portraitImage = (RPGPlusAsyncImageView) view.findViewById(R.id.news_imageview);
            PlayerOutfit outfit = new PlayerOutfit(f.getOutfitBaseCacheKey());
            DatabaseAgent databaseAgent = RPGPlusApplication.getDatabaseAgent();
            new OutfitPortraitTask(this, Objects.requireNonNull(databaseAgent), outfit, f, vh).execute(a);
        }
        else {
            // Rows without a portrait hide the item text and the flag.
            vh.portraitImage.loadImage(f.getImagePath());
            vh.itemView.setVisibility(View.GONE);
            vh.flagImage.setVisibility(View.GONE);
        }

        // The icon appears whenever "$" occurs anywhere in the title, while the amount split below
        // needs " $" with a leading space.
        if(f.getTitle().toString().contains("$")) {
            vh.currencyIcon.setVisibility(View.VISIBLE);
        }
        else {
            vh.currencyIcon.setVisibility(View.INVISIBLE);
        }

        String title = f.getTitle();
        GameServices.identity(title);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.whenView.getLayoutParams();
        // Splits at the last " $": "Won $500" gives title "Won" and amount "500". The time view is
        // then placed right of the amount instead of the title.
        if(title.contains(" $")) {
            vh.titleView.setText(title.substring(0, title.lastIndexOf(" $")));
            vh.amountView.setText(title.substring(title.lastIndexOf(" $") + 2));
            vh.amountView.setTextColor(f.getTextColor());
            vh.amountView.setVisibility(View.VISIBLE);

            lp.addRule(RelativeLayout.RIGHT_OF, R.id.news_title_amount_textview);
            vh.whenView.setLayoutParams(lp);
        }
        else {
            vh.titleView.setText(title);
            vh.amountView.setVisibility(View.GONE);
            // addRule on the reused params replaces the earlier RIGHT_OF anchor, so a recycled row
            // switches back to the title anchor.
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.news_title_textview);
            vh.whenView.setLayoutParams(lp);
        }

        vh.titleView.setTextColor(f.getTextColor());
        vh.amountView.setTextColor(f.getTextColor());

        String nameText = f.getAttackerName();

        GameServices.identity(nameText);

        vh.nameView.setText(nameText);

        // The flag comes from the current player's character class, not from the feed entry.
        vh.flagImage.setImageResource(
                GameDataManager.getFlagResource(GameDataManager.INSTANCE.playerState.player.mCharacterClassId)
        );

        // Only the text before the first comma is kept, so "2 days, 3 hours" shows "2 days". A
        // comma at index 0 keeps the whole string.
        String whenString = ItemUtils.formatElapsedTime(a, GameServices.messageCenter.nowMillis(), f.mDate.getTime());
        int firstCommaIndex = whenString.indexOf(',');
        //Only display the first part of the date
        if(firstCommaIndex > 0) {
            whenString = whenString.substring(0, firstCommaIndex);
        }
        vh.whenView.setText(whenString);

        // A null body becomes an empty string so Html.fromHtml always gets text.
        String body = f.getBody() == null ? "" : f.getBody();


        if(f instanceof AcFeed) {
            final AcFeed acFeed = (AcFeed) f;
            vh.actionButton.setTextSize(10f);
            int itemId = acFeed.getItemId();
            int acBuildingId = acFeed.getAcBuildingId();

            // An item id takes precedence over a building id, and -1 means absent. Each loader
            // gets the holder, and only the fallback sets the body text here.
            if(itemId != -1) {
                new FeedItemLoader(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), itemId, acFeed, vh).execute(a);
            }
            else {
                if(acBuildingId != -1) {
                    new AcFeedLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), acBuildingId, acFeed, vh).execute(a);
                }
                else {
                    vh.bodyView.setText(Html.fromHtml(body));
                }

            }

        }
        else {
            vh.bodyView.setText(Html.fromHtml(body));
        }

        vh.actionButton.setText(f.getActionText());
        // A new listener is made on every bind so it captures the feed now shown in the row.
        vh.actionButton.setOnClickListener(new FeedClickListener(this, f));

        return view;
    }

    public static WeakReference getActivityRef(FeedAdapter feedAdapter) {
        return feedAdapter.activityRef;
    }

    /**
     * Joins "quantity name" pairs with ", " and skips ids missing from the database. Two of
     * "Medkit" and one of "Armor" give "2 Medkit, 1 Armor" inside news_consumed_item_lost. A null
     * or empty list, or one with no known item, returns null.
     */
    public final String buildConsumedItemsText(DatabaseAdapter adapter, Feed feed) {
        String toastMessage = null;
        StringBuffer buffer = new StringBuffer();
        List<NewsConsumedItem> consumedItems = feed.getNewsConsumedItems();
        if(consumedItems != null && consumedItems.size() > 0) {
            String delimeter = "";
            for(NewsConsumedItem newsConsumedItem : consumedItems) {
                Item item = RPGPlusApplication.database.getItem(adapter, newsConsumedItem.mItemID);
                if(item != null) {
                    buffer.append(String.format("%s%d %s", delimeter, newsConsumedItem.mQuantity, item.mName));
                    delimeter = ", ";
                }
            }
            // The delimiter turns non-empty only after the first item is appended, so it shows
            // whether any item was found.
            if(!delimeter.equals("")) {
                toastMessage = RPGPlusApplication.context.getResources().getString(R.string.news_consumed_item_lost, buffer.toString());
            }
        }
        return toastMessage;
    }

    /**
     * Per-row cache of child views, so repeated binds avoid findViewById and font setup.
     */
    class ViewHolder {
        public CCPortraitImage portrait;
        public TextView titleView;
        public TextView amountView;
        public TextView whenView;
        public TextView bodyView;
        public TextView itemView;
        public TextView actionButton;
        public RPGPlusAsyncImageView portraitImage;
        public TextView nameView;
        public RPGPlusAsyncImageView flagImage;
        public ImageView currencyIcon;
    }
}
