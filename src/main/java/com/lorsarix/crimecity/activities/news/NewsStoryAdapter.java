/*
 * Feeds a list of CCFeed entries into list rows, one news_entry_layout per row. getView inflates a
 * row only when no recycled view is supplied, caching its child views and fonts in a ViewHolder
 * stored as the view's tag. On every call it refills those views from the entry at the given
 * position: portrait, title and colour, name, shortened relative time, HTML body, action button
 * and an optional consumed-item line. The activity is held for time formatting and as the context
 * for each entry's button action.
 */
package com.lorsarix.crimecity.activities.news;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.datamodel.CCPortraitImage;
import com.lorsarix.crimecity.datamodel.newsfeed.CCFeed;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.framework.util.DateUtils;

import java.util.List;

import jp.talveren.modernwar.R;

public class NewsStoryAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<CCFeed> mNewsFeed;
    private final Activity mActivity;

    /**
     * Construct a new adapter for a given array of news entries
     * 
     * @param newsFeed
     *            The news feed we want to display
     */
    NewsStoryAdapter(final Activity target, final List<CCFeed> newsFeed) {
        // The activity is kept for DateUtils formatting and as the argument to each entry's
        // performAction.
        mActivity = target;
        // The inflater comes from the application context, not from the activity.
        mInflater = (LayoutInflater) CrimeCityApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mNewsFeed = newsFeed;
    }

    @Override
    public int getCount() {
        return mNewsFeed.size();
    }

    @Override
    public CCFeed getItem(int i) {
        // Out-of-range positions return null instead of throwing.
        if (i >= 0 && i < mNewsFeed.size()) {
            return mNewsFeed.get(i);
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id; -1 marks an out-of-range position.
        if (i >= 0 && i < mNewsFeed.size()) {
            return i;
        }
        return -1;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls to findViewById() on each row.
        ViewHolder holder;
        View view;
        if (convertView == null) {
            // Inflate a new view hierarchy from the news_entry_layout resource.
            view = mInflater.inflate(R.layout.news_entry_layout, parent, false);

            // The holder is tagged onto the new row, and fonts are set only here, because a
            // recycled row keeps both.
            holder = new ViewHolder();
            view.setTag(holder);
            holder.mPortrait = new CCPortraitImage();
            holder.mTitleView = (TextView) view.findViewById(R.id.news_title_textview);
            holder.mWhenView = (TextView) view.findViewById(R.id.news_when_textview);
            holder.mBodyView = (TextView) view.findViewById(R.id.news_body_textview);
            holder.mItemView = (TextView) view.findViewById(R.id.news_item_textview);
            holder.mActionButton = (Button) view.findViewById(R.id.news_action_button);
            holder.mImageView = (AsyncImageView) view.findViewById(R.id.news_imageview);
            holder.mNameView = (TextView) view.findViewById(R.id.news_name_textview);

            holder.mTitleView.setTypeface(FontManager.getEuroTileFont());
            holder.mWhenView.setTypeface(FontManager.getEuroTileFont());
            holder.mBodyView.setTypeface(FontManager.getEuroTileFont());
            holder.mItemView.setTypeface(FontManager.getEuroTileFont());
            holder.mActionButton.setTypeface(FontManager.getAardvarkFont());
            holder.mNameView.setTypeface(FontManager.getEuroTileFont());

        } else {
            // On reused views just retrieve the holder.
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field below is rewritten on each call, since a recycled row still shows the
        // previous entry's data.
        final CCFeed feedEntry = mNewsFeed.get(pos);

        // Prepare all fields
        holder.mImageView = (AsyncImageView) view.findViewById(R.id.news_imageview);
        // The portrait loads from the entry's outfit cache key and portrait URL into this row's
        // image view, using the holder's own CCPortraitImage.
        holder.mPortrait.loadPortraitFromOutfit(feedEntry.getOutfitBaseCacheKey(), feedEntry.getPortraitUrl(),
                holder.mImageView);

        holder.mTitleView.setText(feedEntry.getTitle());
        holder.mTitleView.setTextColor(feedEntry.getTextColor());

        holder.mNameView.setText(feedEntry.getAttackerName());

        final String whenText = DateUtils.formatTimeAgo(mActivity, Game.time().inMillis(), feedEntry.mDate.getTime());
        // Only the text before the first comma is shown. For example, "2 hours, 5 minutes ago"
        // displays as "2 hours". With no comma, or a comma at index 0, the full text stays.
        final int cutPos = whenText.indexOf(',');
        String displayWhen;
        if (cutPos > 0) {
            displayWhen = whenText.substring(0, cutPos);
        } else {
            displayWhen = whenText;
        }
        holder.mWhenView.setText(displayWhen);

        // The body is HTML markup, rendered to styled text.
        holder.mBodyView.setText(Html.fromHtml(feedEntry.getBody()));

        holder.mActionButton.setText(feedEntry.getActionText());
        // A new listener on each bind makes a recycled button act on this row's entry rather than
        // an earlier one.
        holder.mActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                feedEntry.performAction(mActivity);
            }
        });

        final String itemText = feedEntry.getConsumedItemText();
        // The line is hidden explicitly when there is no item text, because a recycled row may
        // have left it visible.
        if (itemText != null) {
            holder.mItemView.setText(itemText);
            holder.mItemView.setTextColor(feedEntry.getTextColor());
            holder.mItemView.setVisibility(View.VISIBLE);
        } else {
            holder.mItemView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * A ViewHolder keeps references to children views to avoid unneccessary calls to findViewById() on each row.
     */
    private class ViewHolder {
        TextView mTitleView;
        TextView mWhenView;
        TextView mBodyView;
        TextView mItemView;
        TextView mNameView;
        Button mActionButton;
        AsyncImageView mImageView;
        CCPortraitImage mPortrait;
    }
}
