/*
 * Shows rewards two to a list row. getCount rounds half the reward count up, and getView maps row
 * pos to rewards pos*2 and pos*2+1, hiding the right slot when the count is odd and the last row
 * has no partner. Row views are inflated once and reused through a RowHolder stored as the view
 * tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class DoubleItemAdapter extends HardCoreBossRewardsAdapter {

    protected static class RowHolder {
        public final RewardViewHolder leftItem = new RewardViewHolder();
        public final RewardViewHolder rightItem = new RewardViewHolder();
    }

    public DoubleItemAdapter(Context context, List<RankRewardEntry> rewards) {
        super(context, rewards);
    }

    @Override
    public int getCount() {
        if (this.rewards == null) {
            return 0;
        }

        // Five rewards give 5/2 + 5%2 = 2 + 1 = 3 rows, and an empty or null list gives 0.
        return (this.rewards.size() / 2) + (this.rewards.size() % 2);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        DoubleItemAdapter.RowHolder holder;
        View view;

        if (convertView == null) {
            holder = new DoubleItemAdapter.RowHolder();
            view = this.inflater.inflate(ResourceIds.getLayout("hard_core_boss_rewards_double_item"), parent, false);

            //  get the left item
            View leftItemRoot = view.findViewById(ResourceIds.getId("layout_item_a"));
            holder.leftItem.bindViews(leftItemRoot);

            //  get the right item
            View rightItemRoot = view.findViewById(ResourceIds.getId("layout_item_b"));
            holder.rightItem.bindViews(rightItemRoot);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DoubleItemAdapter.RowHolder) convertView.getTag();
        }

        //  setup left item
        int leftItemId = (pos * 2);
        // With five rewards, row 2 binds index 4 on the left; the right index 5 is out of range,
        // so that slot is hidden.
        bindReward(holder.leftItem, this.rewards.get(leftItemId));

        //  setup right item
        int rightItemId = leftItemId + 1;
        if (rightItemId < this.rewards.size()) {
            // The right slot is set back to visible on every bind because a reused row may still
            // have it hidden from an earlier odd last row.
            holder.rightItem.root.setVisibility(View.VISIBLE);
            bindReward(holder.rightItem, this.rewards.get(rightItemId));
        } else {
            holder.rightItem.root.setVisibility(View.GONE);
        }

        //  return the result
        return view;
    }
}
