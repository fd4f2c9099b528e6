package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.uilib.common.HorizontalListView;

/**
 * Competition tab of the hard core boss rewards: lists the daily group rank rewards of the
 * current event, loaded from the database.
 */
public class DailyRewardsActivity extends Fragment {

    public HorizontalListView rewardsListView;

    public static HorizontalListView getRewardsListView(DailyRewardsActivity fragment) {
        return fragment.rewardsListView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("hard_core_boss_rewards_competition"), parent, false);
        this.rewardsListView = (HorizontalListView) view.findViewById(ResourceIds.getId("reward_list"));
        // The list gets its adapter once the rewards are loaded.
        new DailyRewardLoadTask2(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(getActivity());
        return view;
    }
}
