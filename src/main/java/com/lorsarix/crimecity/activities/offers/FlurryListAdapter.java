/*
 * Turns a list of Flurry offers into rows that show each offer's icon, name, price and reward.
 * setList supplies the list, and while it is null the count is zero. Each row is inflated fresh,
 * gets its position as tag and sends its clicks to the owning FlurryActivity.
 */
package com.lorsarix.crimecity.activities.offers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.AdImage;
import com.flurry.android.Offer;

import java.util.List;

import jp.talveren.modernwar.R;

public class FlurryListAdapter extends BaseAdapter {

	/**
	 * Null until setList is called; getItem and getView assume it holds the requested position.
	 */
	private List<Offer> mList;
	private FlurryActivity mActivity;

	public FlurryListAdapter(FlurryActivity mActivity) {
		this.mActivity = mActivity;
		mList = null;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; it is not the offer's own getId value.
		return position;
	}

	public void setList(List<Offer> list) {
		this.mList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so every call inflates a new row and builds a new holder; the
		// holder only groups the views looked up below.
		ViewHolder holder = new ViewHolder();
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.offers_flurry_item, parent, false);
		holder.mLayout = (LinearLayout) view.findViewById(R.id.flurry_layout);
		holder.mOfferIcon = (ImageView) view.findViewById(R.id.flurry_imageview);
		holder.mName = (TextView) view.findViewById(R.id.flurry_name_textview);
		holder.mReward = (TextView) view.findViewById(R.id.flurry_earn_textview);
		holder.mCost = (TextView) view.findViewById(R.id.flurry_cost_textview);

		Offer mOffer = mList.get(position);

		// The price is divided by 100 for display, e.g. 199 gives 1.99, and 0 gives 0.0, which is
		// shown as FREE.
		double cost = ((double) mOffer.getPrice()) / 100.0;
		int reward = 4;

		if (cost == 0.0) {
			holder.mCost.setText("FREE");
			holder.mCost.setTextColor(Color.GREEN);
		} else {
			// Printed as a raw double, so a price of 150 shows as $1.5 rather than $1.50.
			holder.mCost.setText("$" + (((double) mOffer.getPrice()) / 100.0));
			holder.mCost.setTextColor(Color.CYAN);
		}
		holder.mName.setText(mOffer.getName());
		// The reward is formatted into the offers_flurry_earn string; it is the same 4 that
		// FlurryActivity sends as the reward cookie.
		holder.mReward.setText(mActivity.getString(R.string.offers_flurry_earn, reward));

		view.setClickable(true);
		view.setOnClickListener(mActivity);
		// Must stay an Integer position, because FlurryActivity.onClick casts the tag back to find
		// the offer.
		view.setTag(Integer.valueOf(position));
		AdImage mImage = mOffer.getImage();
		byte[] imageData = mImage.getImageData();
		// A null bitmap from data that cannot be decoded leaves the icon view as the layout
		// defines it.
		Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		if (bmp != null) {
			holder.mOfferIcon.setImageBitmap(bmp);
		}

		return view;

	}

	private class ViewHolder {
		LinearLayout mLayout;
		ImageView mOfferIcon;
		TextView mName;
		TextView mReward;
		TextView mCost;

	}

}
