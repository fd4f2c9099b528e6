/*
 * Shows a list of leaderboard rewards as recycled rows. Each row is inflated from the configured
 * layout and bound through a LeaderboardRewardViewHolder. The holder's rewardView receives the
 * context, the reward item and the short-text flag. A holder is created once per inflated view and
 * kept as the view's tag, so a recycled view skips inflation and only rebinds.
 */
package jp.talveren.rpgplus.game.activities.guildtournament;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.talveren.modernwar.R;
import unnamed.LeaderboardRewardViewHolder;

public class LeaderboardRewardAdapter<T extends LeaderboardRewardInterface> extends BaseAdapter {

    private final Context                    context;
    private final LayoutInflater             inflater;
    private final int                        layoutId;
    private final List<T>                    rewards;
    private final boolean                    useShortText;

    public LeaderboardRewardAdapter(Context context, List<T> rewards) {
        // Defaults to the standard leaderboard reward row layout with short text enabled.
        this(context, rewards, R.layout.leaderboard_reward_adapter, true);
    }

    public LeaderboardRewardAdapter(Context context, List<T> rewards, int layoutId, boolean useShortText) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rewards = rewards;
        this.layoutId = layoutId;
        this.useShortText = useShortText;
    }

    @Override
    public int getCount() {
        // A null reward list shows as an empty list rather than failing.
        return rewards == null ? 0 : rewards.size();
    }

    @Override
    public T getItem(int position) {
        return rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final T item = getItem(position);
        final int layoutId = this.layoutId;

        LeaderboardRewardViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new LeaderboardRewardViewHolder(this, convertView);
            // The tag lets the else branch below recover this holder when the view comes back for
            // reuse.
            convertView.setTag(holder);
        } else {
            holder = (LeaderboardRewardViewHolder) convertView.getTag();
        }

        // Rebinding happens on every call, because a recycled view still shows the reward of its
        // previous position.
        holder.rewardView.setData(context, item, useShortText);

        return convertView;
    }
}
