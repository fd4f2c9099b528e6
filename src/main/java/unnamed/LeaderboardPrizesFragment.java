/*
 * Fragment that shows the parent leaderboard fragment's rewards for its current tab in a
 * horizontal list. onCreateView inflates the layout and finds the list; onActivityCreated builds a
 * card adapter from a shared populator factory, loads the rewards and attaches a
 * BackButtonListener to the back button. returnToParent hides this fragment and shows the parent
 * again.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.ui.adapter.BaseCardSubjectAdapter;
import jp.talveren.uilib.common.HorizontalListView;

public class LeaderboardPrizesFragment extends Fragment {
   
    public View rootView;
    public HorizontalListView prizeList;
    /**
     * Set from outside; it must be non-null before onActivityCreated or returnToParent, which use
     * it with no check.
     */
    public HateAndRevengeLeaderboardFragment parentFragment;
    
    public static void returnToParent(LeaderboardPrizesFragment prizesFragment) {
        FragmentActivity parentActivity = prizesFragment.getActivity();
        // Outside a TabFragmentActivity nothing happens and this fragment stays visible.
        if (parentActivity instanceof TabFragmentActivity) {
            FragmentTransaction transaction = ((TabFragmentActivity)parentActivity).getSupportFragmentManager().beginTransaction();
            transaction.hide(prizesFragment);
            transaction.show(prizesFragment.parentFragment);
            // Hide and show sit in one transaction, so both take effect together on commit.
            transaction.commit();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity parentActivity = getActivity();
        int layoutId = ResourceIds.getLayout("hr_prize_double");
        // The shared populator factory is created on first use.
        if (PlaybackStateCompatApi21.cardPopulatorFactory == null) {
            PlaybackStateCompatApi21.cardPopulatorFactory = new HateCardPopulatorFactory();
        }
        jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory populatorFactory = PlaybackStateCompatApi21.cardPopulatorFactory;
        // Each prize card uses the hr_prize_double layout.
        BaseCardSubjectAdapter prizeAdapter = new CardSubjectAdapter<>(parentActivity, layoutId, populatorFactory);
        // The rewards are fetched once, for the tab that is current at this point.
        prizeAdapter.setItems(parentFragment.getRewardsForTab(parentFragment.currentTab));
        prizeList.setAdapter(prizeAdapter);
        rootView.findViewById(ResourceIds.getId("back_button")).setOnClickListener(new BackButtonListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both fields are set here and used in onActivityCreated, which runs after the view
        // exists.
        rootView = inflater.inflate(ResourceIds.getLayout("hate_and_revenge_leaderboard_prizes"), container, false);
        prizeList = (HorizontalListView)rootView.findViewById(ResourceIds.getId("list"));
        return rootView;
    }
}
