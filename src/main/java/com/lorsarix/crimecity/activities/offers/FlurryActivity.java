/*
 * Shows the offers of a Flurry AppCircle hook in a list. When a row is tapped, it sets the player
 * id, a per-click transaction id and a reward as user cookies, then accepts that offer. onCreate
 * fills FlurryListAdapter, whose rows carry their position as tag and call back into onClick here.
 */
package com.lorsarix.crimecity.activities.offers;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.flurry.android.Offer;
import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.util.OfferUtil;

import java.util.List;

import jp.talveren.modernwar.R;

public class FlurryActivity extends CCActivity implements View.OnClickListener {

	private ListView mListView;
	/**
	 * Built at field initialisation with this activity, which is both the adapter's Context for
	 * inflating rows and the click listener of every row.
	 */
	private FlurryListAdapter mAdapter = new FlurryListAdapter(FlurryActivity.this);
	private AppCircle appCircle;
	private List<Offer> offers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offers_flurry_layout);
		
		mListView = (ListView) findViewById(R.id.flurry_listview);

		// Any failure while fetching offers goes to the shared offer handler, and the list is then
		// left without an adapter and shows no rows.
		try {
			appCircle = FlurryAgent.getAppCircle();
			offers = appCircle.getAllOffers("EARN_FREE_GOLD_HOOK");
			mAdapter.setList(offers);
			mListView.setAdapter(mAdapter);

		} catch (Throwable e) {
			OfferUtil.offerExceptionHandler(e, "addfunds", "flurry");
		}

	}

	@Override
	public void onClick(View v) {

		// The tag is the row position that FlurryListAdapter.getView stored, so getItem maps the
		// tapped row back to its Offer.
		Offer mOffer = (Offer) mAdapter.getItem(((Integer) v.getTag()).intValue());
		long offerId = mOffer.getId();
		CCActivePlayer mPlayer = CCGameInformation.getInstance().mActivePlayer;
		// Built from the player id, the current time in milliseconds and a fixed suffix, so taps
		// in different milliseconds get different transaction ids.
		String mUniqueID = mPlayer.mPlayerID + System.currentTimeMillis() + "BqKsSnHOIs";
		int reward = 4;

		// Cleared first so cookie values from an earlier tap do not carry over into this
		// acceptance.
		appCircle.clearUserCookies();
		appCircle.addUserCookie("user_id", CCGameInformation.getInstance().mActivePlayer.mPlayerID);
		appCircle.addUserCookie("transaction_id", mUniqueID);
		appCircle.addUserCookie("reward", Integer.toString(reward));
		appCircle.acceptOffer(this, offerId);

	}
}
