/*
 * Shows one tier of a tier-pack event inside a fragment, using data from
 * GameDataManager.INSTANCE.tierPackState. onCreateView inflates the layout and caches its views.
 * onActivityCreated reads the event and tier ids from the arguments, fills the texts and reward
 * list, and hands the buy button to an MWTierPacksActivity parent. onResume relies on those ids:
 * it starts a countdown to the event end (or shows a "limited" label) and enables the buy button
 * only while the tier is purchasable. onStop stops the countdown and detaches timeUpListener, and
 * onResume attaches it again.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.TierPack;
import jp.talveren.rpgplus.common.model.json.TierPackEvent;
import jp.talveren.rpgplus.common.model.json.TierReward;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.tierpack.MWTierPacksActivity;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.TimerTextView;

public class TierPackFragment extends Fragment {

	/** tier pack event id */
	public int tierEventId;
	/** tier id */
	public int tierId;

	/** Title of event */
	public AutoResizeTextView titleView;
	/** Overall description of event */
	public AutoResizeTextView descriptionView;
	/** Rewards of this tier */
	public HorizontalListView rewardList;

	/** description of this tier pack */
	public AutoResizeTextView packDescriptionView;

	/** Timer to show remaining duration */
	public FormattingTimerTextView timerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views are kept in fields because onActivityCreated, onResume and onStop all use them
		// after this method returns.
		View view = inflater.inflate(ResourceIds.getLayout("tier_pack_content"), container, false);
		this.titleView = (AutoResizeTextView) view.findViewById(R.id.tier_event_title_textview);
		this.descriptionView = (AutoResizeTextView) view.findViewById(R.id.tier_event_description_textview);
		this.rewardList = (HorizontalListView) view.findViewById(R.id.reward_list);		
		this.packDescriptionView = (AutoResizeTextView) view.findViewById(R.id.tier_pack_description);
		this.timerView = (FormattingTimerTextView) view.findViewById(R.id.tier_pack_timer);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		TierPackManagerImpl packManager = GameDataManager.INSTANCE.tierPackState;

		// The arguments Bundle must be set and must carry "tier_event_id" and "tier_id", since a
		// missing Bundle fails on getInt.
		Bundle args = getArguments();
		this.tierEventId = args.getInt("tier_event_id");
		this.tierId = args.getInt("tier_id");

		int pagerSize = packManager.tierPackEvents.size();
		TierPackEvent event = packManager.getEvent(this.tierEventId);

		// Initialize title
		if (pagerSize == 1) {
			// With only one event loaded the title is hidden, and INVISIBLE keeps its space in the
			// layout.
			this.titleView.setVisibility(View.INVISIBLE);
		} else {
			this.titleView.setText(event.name);
		}

		this.descriptionView.setText(event.description);

		TierPack tier = packManager.getTierPack(this.tierEventId, this.tierId);

		this.packDescriptionView.setText(tier.description());

		// Look up the rewards of this tier, if any are loaded
		int tierId = this.tierId;
		TierRewardData rewardData = packManager.rewardData;
		HashMap<Integer, List<TierReward>> rewardsByTier;
		List<TierReward> rewards;
		// rewards stays null when the reward data, its map or this tier's entry is missing, and
		// the adapter then receives null.
		if (rewardData != null && (rewardsByTier = rewardData.rewardsByTier) != null) {
			rewards = rewardsByTier.get(tierId);
		} else {
			rewards = null;
		}

		// Create adapter for list view
		TierRewardAdapter adapter = new TierRewardAdapter(RPGPlusApplication.context);
		adapter.rewards = rewards;
		this.rewardList.setAdapter(adapter);

		// Hook up buy button.
		FragmentActivity activity = getActivity();

		// Hand the buy button to the parent activity
		if (activity instanceof MWTierPacksActivity) {
			View view = getView();
			// The button is only handed over when the fragment's view exists.
			if (view != null) {
				((MWTierPacksActivity) activity).setActionButton((StyleableButton) view.findViewById(R.id.add_funds_buy_button));
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Initialize timer
		long endTime = GameDataManager.INSTANCE.tierPackState.getEndTime(this.tierEventId);

		// 1000*60*60*24*7 = 604,800,000 ms, or seven days, which fits in int range. An end time
		// more than seven days away shows the "limited" text and starts no countdown.
		long maxTime = GameServices.messageCenter.nowMillis() + 1000 * 60 * 60 * 24 * 7;
		if (endTime > maxTime) {
			this.timerView.setText(getString(ResourceIds.getString("limited")));
		} else {
			// The format takes four integer arguments, with the last three padded to two digits,
			// and the timer ticks every 1000 ms.
			this.timerView.setTimeFormat("%1$dd:%2$02dh:%3$02dm:%4$02ds");
			this.timerView.setEndTime(endTime);
			this.timerView.startTimer(1000);
			// The listener is set on each resume and cleared in onStop, so a stopped fragment gets
			// no time-up call.
			this.timerView.setOnTimeUpListener(this.timeUpListener);
		}
		
		TierPack tier = GameDataManager.INSTANCE.tierPackState.getTierPack(this.tierEventId, this.tierId);
		StyleableButton buy = ((StyleableButton) getView().findViewById(R.id.add_funds_buy_button));
		// Purchasability is checked again on every resume, so the button reflects the tier's
		// current state when the fragment returns.
		if (tier.isPurchasable()) {
			buy.enable();
		} else {
			buy.disable();
		}
	}
	

	@Override
	public void onStop() {
		super.onStop();
		this.timerView.stopTimer();
		this.timerView.setOnTimeUpListener(null);
	}

	/**
	 * Listener notified when the tier pack timer runs out.
	 */
	public final TimerTextView.OnTimeUpListener timeUpListener = new TierPackTimeUpListener(this);
	
}
