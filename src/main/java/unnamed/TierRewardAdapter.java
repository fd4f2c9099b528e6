/*
 * List adapter for tier reward cards. rewards can be replaced at any time; a null list shows no
 * rows. Each row reuses convertView, is filled through CardPopulatorHolder, and is hidden when its
 * reward has no cardSubject.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.talveren.rpgplus.common.model.json.TierReward;

public class TierRewardAdapter extends BaseAdapter {
    /**
     * Null until assigned; getCount then returns 0, so getView is not called.
     */
    public List<TierReward> rewards;
    public final Context context;

    public TierRewardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return rewards == null ? 0 : rewards.size();
    }

    @Override
    public Object getItem(int position) {
        return rewards == null ? null : rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.getLayout("reward_card_tier_pack"), parent, false);
        }

        // The holder is taken from the row view, whether it was just inflated or reused.
        CardPopulatorHolder holder = CardPopulatorHolder.forView(convertView);

        TierReward card = rewards.get(position);
        if (card.cardSubject != null) {
            convertView.setVisibility(View.VISIBLE);
            holder.populator.populate(card.cardSubject);
        } else {
            // A reused row may have been visible before. INVISIBLE hides it while keeping its
            // space, so the cards stay aligned.
            convertView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
