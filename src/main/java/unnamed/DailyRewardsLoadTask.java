/*
 * Database task that builds the cards for the daily rewards pager. `doInBackground` looks up the
 * item for each reward and keeps two lists in step: the cards, and each reward's collected flag.
 * Rewards whose item lookup returns null are skipped in both lists. `onPostExecute` reads those
 * lists, so it must run after `doInBackground`; it sets up the pager, gives it the adapter and
 * jumps to `rewards.mToday`.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.DailyRewardItem;
import jp.talveren.rpgplus.data.DailyRewards;
import jp.talveren.rpgplus.data.databaserow.Item;

import net.gree.uilib.R;

/**
 * Loads the data for the daily rewards task.
 */
public class DailyRewardsLoadTask extends DatabaseAgent.DatabaseTask {
	public final DailyRewards rewards;
	public final List<CardSubject> cards = new ArrayList<CardSubject>();
	public final List<Boolean> collected = new ArrayList<Boolean>();
	public final ViewPager pager;
	public final Context context;

	public DailyRewardsLoadTask(DailyRewardPopup popup, DatabaseAgent connector, DailyRewards rewards, ViewPager pager,
			Context context) {
		// `DatabaseTask` is an inner class of `DatabaseAgent`, so its constructor needs an
		// enclosing agent instance, which is supplied through this qualified `super()` call.
		connector.super();
		this.rewards = rewards;
		this.pager = pager;
		this.context = context;
	}

	@Override
	public void doInBackground(DatabaseAdapter database) {
		for (DailyRewardItem rewardItem : rewards.mRewards) {
			final Item item = RPGPlusApplication.database.getItem(database, rewardItem.mItemId);
			if (item != null) {
				CardSubject cardSubject = new CardSubject(item);
				cards.add(cardSubject);
				collected.add(rewardItem.mCollected);
			}
		}
	}

	@Override
	public void onPostExecute() {
		pager.setPageMargin((int)context.getResources().getDimension(R.dimen.pixel_neg_240dp));
		// Keeps at most 30 pages alive off screen. With 7 rewards the limit is 7; with 45 it is
		// capped at 30.
		pager.setOffscreenPageLimit(Math.min(30, rewards.mRewards.size()));
		pager.setAdapter(new DailyRewardPagerAdapter(context, collected, cards, rewards.mToday));
		pager.setCurrentItem(rewards.mToday);
		pager.setVisibility(View.VISIBLE);
	}
}
