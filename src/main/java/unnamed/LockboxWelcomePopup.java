/*
 * Fills a modal popup from the shared game data: the event name, the box and currency images and
 * descriptions, and one reward card. The card subject is the smallest leaderboard reward or, when
 * there are none, the smallest level-appropriate lockbox item, and that second case also hides the
 * leaderboard footer. The constructor then starts a LockboxRewardCardTask for the card, stores the
 * event's object id, and wires the background and the close button to one listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.LeaderboardRewardInterface;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.LockboxEventItem;

/**
 * Modal dialog introducing the current lockbox event, filled from GameDataManager.INSTANCE. Showing it
 * records the event id so its welcome is remembered.
 */
public class LockboxWelcomePopup extends CenteredDialog{
	
	public LockboxWelcomePopup(Context context) {
		super(R.layout.lockbox_welcome_popup, R.style.Theme_Translucent_Dim, context, DialogFlag.MODAL);
		
		LockboxEvent event = GameDataManager.INSTANCE.lockboxEvent;
		Resources res = context.getResources();
		
		//title and description setup
		((TextView) findViewById(R.id.lockbox_welcome_popup_subtitle)).setText(event.mName);
		((RPGPlusAsyncImageView) findViewById(R.id.lockbox_welcome_popup_box_image)).loadImage(GameDataManager.INSTANCE.lockboxItemName);
		// Falls back to "?S" when the item or its plural name is missing. Otherwise the plural is
		// uppercased with Locale.US, so the result does not depend on the device locale.
		String name = (GameDataManager.INSTANCE.lockboxItem != null && GameDataManager.INSTANCE.lockboxItem.mPluralName != null)
				? GameDataManager.INSTANCE.lockboxItem.mPluralName.toUpperCase(Locale.US) : "?S";
		// The resource string is a format pattern that takes the name, and the result is parsed as
		// HTML, so markup in the resource is rendered.
		String desc = String.format(res.getString(R.string.lockbox_welcome_box_desc), name);
		((TextView) findViewById(R.id.lockbox_welcome_popup_box_text)).setText(Html.fromHtml(desc), TextView.BufferType.SPANNABLE);
		
		((RPGPlusAsyncImageView) findViewById(R.id.lockbox_welcome_popup_item_image)).loadImage(GameDataManager.INSTANCE.eventCurrencyName);
		name = (GameDataManager.INSTANCE.eventCurrencyItem != null && GameDataManager.INSTANCE.eventCurrencyItem.mPluralName != null)
				? GameDataManager.INSTANCE.eventCurrencyItem.mPluralName.toUpperCase(Locale.US) : "?S";
		desc = String.format(res.getString(R.string.lockbox_welcome_item_desc), name);
		((TextView) findViewById(R.id.lockbox_welcome_popup_item_text)).setText(Html.fromHtml(desc), TextView.BufferType.SPANNABLE);
		
		//card populating
		CardPopulatorList cpl;
		LeaderboardRewardInterface lri;
		Resources leaderboardResources = context.getResources();
		
		View template = findViewById(R.id.lockbox_welcome_leaderboard_reward_cell);
		// All four populators share the one template view, and they are grouped into the
		// CardPopulatorList that is handed to the card task.
		List populators = new ArrayList<>();
		populators.add(DefaultCardPopulatorFactory.createPopulator(template));
		populators.add(new AttackDefenseArrowPopulator(template));
		populators.add(new RankRewardPopulator(template));
		populators.add(new BuildingDescriptionPopulator(template));
		cpl = new CardPopulatorList(template, populators);
		
		List lriList = GameDataManager.INSTANCE.leaderboardRewards;
		if(lriList != null && !lriList.isEmpty()){
			// Sorts the shared leaderboardRewards list in place and takes its smallest element.
			// The raw list's elements must be Comparable and LeaderboardRewardInterface instances
			// for this to succeed.
			lri = (LeaderboardRewardInterface) getFirstSorted(lriList);
			String leaderText = leaderboardResources.getString(R.string.lockbox_welcome_first_place);
			String finalLeaderText = leaderboardResources.getString(R.string.lockbox_welcome_leader_title, leaderText);
			TextView tv = (TextView) findViewById(R.id.lockbox_welcome_popup_leader_title);
			tv.setText(Html.fromHtml(finalLeaderText), TextView.BufferType.SPANNABLE);
		}else{
			//THERE ARE NO LEADERBOARD REWARDS SET UP
			//shows the first lockbox item instead
			List<LockboxEventItem> leventItems = LockboxEventManager.getLevelAppropriateLockboxItems();
			// Null when there are no level-appropriate items. The title then keeps its layout
			// text, the footer is still hidden, and null is passed on to the card task.
			lri = getFirstSorted(leventItems);
			if(lri != null){
				//we'll show this LockboxEventItem
				LockboxEventItem lei = (LockboxEventItem) lri;
				final String leaderText = String.valueOf(lei.mCurrencyRequirement);
				final String finalLeaderText = leaderboardResources.getString(R.string.lockbox_welcome_leader_title, leaderText);
				TextView tv = (TextView) findViewById(R.id.lockbox_welcome_popup_leader_title);
				tv.setText(Html.fromHtml(finalLeaderText), TextView.BufferType.SPANNABLE);
			}
			findViewById(R.id.lockbox_welcome_leader_footer).setVisibility(View.GONE);
		}
		
		Context applicationContext = RPGPlusApplication.getContext();
		// requireNonNull throws NullPointerException when the application context is unavailable,
		// before the task starts or the id is stored.
		LockboxRewardCardTask yourTask = new LockboxRewardCardTask(this, Objects.requireNonNull(applicationContext), lri, cpl);
		yourTask.execute(context);
		//remember which event's welcome was shown
		GameServices.getUpdateManager().edit().putInt("lastLockboxWelcomeDisplayed", event.mObjectId).commit();

		HoodErrorListener closeListener = new HoodErrorListener(this);
		CommonUtils.setDialogButtonListeners(this, R.id.lockbox_welcome_background, closeListener, R.id.close_button, closeListener);

	}

	
	/**
	 * Sorts the given list in place and returns its first element, or null for a null or empty
	 * list. For example, with [3, 1, 2] the caller's list becomes [1, 2, 3] and 1 is returned.
	 */
	public final <T extends Comparable<? super T>>T getFirstSorted(List<T> ob){
		if(ob != null && ob.size() > 0){
			Collections.sort(ob);
			return ob.get(0);
		}
		return null;
	}
}
