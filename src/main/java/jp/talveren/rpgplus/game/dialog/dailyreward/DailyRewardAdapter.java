/*
 * Supplies one page per daily reward to a ViewPager. For each position it inflates a fresh reward
 * layout and hands it to a view holder that fills it with that day's reward. The adapter keeps the
 * reward list and today's index from the DailyRewards it was given, and uses each page's root view
 * as that page's key.
 */
package jp.talveren.rpgplus.game.dialog.dailyreward;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.DailyRewardItem;
import jp.talveren.rpgplus.data.DailyRewards;

import unnamed.DailyRewardViewHolder;

public class DailyRewardAdapter extends PagerAdapter {

    private final List<DailyRewardItem> rewards;
    private final int today;
    private final Context context;
    private final LayoutInflater inflater;

    public DailyRewardAdapter(Context context, DailyRewards rewards) {
        this.context = context;
        this.rewards = rewards.mRewards;
        this.today = rewards.mToday;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null reward list counts as zero pages.
        return rewards == null ? 0 : rewards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = inflater.inflate(R.layout.daily_reward_view, null);
        DailyRewardViewHolder holder = new DailyRewardViewHolder(layout);
        DailyRewardItem reward = rewards.get(position);
        // Only the page whose position equals today's index is marked as today, but every page
        // also receives that index.
        boolean isToday = position == today;
        holder.rewardView.populate(context, reward, isToday, today);
        container.addView(layout, 0);
        return layout;
    }

}
