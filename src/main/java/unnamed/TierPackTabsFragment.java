/*
 * Hosts one tab per tier pack of a tier event, each showing a TierPackFragment given the event id
 * and that tier's id. The event id comes from the fragment arguments, tab tags are the tiers' tier
 * numbers, and getSelectedTier maps the current tag back to its tier. The tab host is set up in
 * onCreateView, before onActivityCreated adds the tabs and registers this fragment as purchase
 * helper with an MWTierPacksActivity.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.json.TierPack;
import jp.talveren.rpgplus.tierpack.MWTierPacksActivity;
import jp.talveren.uilib.common.CustomFragmentTabHost;

public class TierPackTabsFragment extends TabHostFragment {
    public int tierEventId;

    /**
     * Parses the current tab tag back into a tier number. Returns null when no tier has that
     * number, and Integer.parseInt throws if the tag is not numeric.
     */
    public TierPack getSelectedTier() {
        TierPackManagerImpl tierPackState = GameDataManager.INSTANCE.tierPackState;
        int lastSelectedTier = Integer.parseInt(getCurrentTabTag());

        List<TierPack> orderedTiers = tierPackState.getTiers(tierEventId);
        for (TierPack tier : orderedTiers) {
            if (lastSelectedTier == tier.tierNum) {
                return tier;
            }
        }

        return null;
    }

    public void updateTabTitles() {

        TierPackManagerImpl tierPackState = GameDataManager.INSTANCE.tierPackState;
        List<TierPack> orderedTiers = tierPackState.getTiers(tierEventId);
        // Tab i is titled from tier i, so the tabs must follow the order getTiers returns and
        // there must be no more tabs than tiers.
        for (int i = 0; i < getTabWidget2().getTabCount(); i++) {
            View mIndicator = getTabWidget2().getChildAt(i);
            TextView title = (TextView) mIndicator.findViewById(R.id.name);
            title.setText(orderedTiers.get(i).headerText());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read the tier event from the fragment arguments
        tierEventId = getArguments().getInt("tier_event_id");

        // Set the tier pack activity to use this fragment as the purchase helper
        FragmentActivity activity = getActivity();
        if (activity instanceof MWTierPacksActivity) {
            ((MWTierPacksActivity) activity).setPurchaseHelper(this);
        }
        // Hide the tab widget when there is only one tier
        if (getView() != null) {

            // INVISIBLE still reserves the widget's layout space, unlike GONE.
            if (GameDataManager.INSTANCE.tierPackState.getTiers(tierEventId).size() == 1) {
                CustomFragmentTabHost mTabHost = (CustomFragmentTabHost) getView().findViewById(android.R.id.tabhost);
                mTabHost.getTabWidget().setVisibility(View.INVISIBLE);
            }
        }

        TierPackManagerImpl tierPackState = GameDataManager.INSTANCE.tierPackState;
        List<TierPack> tiers = tierPackState.getTiers(tierEventId);
        List<Integer> tabTypes = new ArrayList<>();
        // Backgrounds run left, middle, right: three tiers get left, middle and right, while a
        // single tier gets only left because the i == 0 check comes first.
        for (int i = 0; i < tiers.size(); i++) {
            if (i == 0) {
                tabTypes.add(R.drawable.tab_selectable_sub_left);
            } else if (i == tiers.size() - 1) {
                tabTypes.add(R.drawable.tab_selectable_sub_right);
            } else {
                tabTypes.add(R.drawable.tab_selectable_sub_middle);
            }

            Bundle args = new Bundle();
            TierPack tier = tiers.get(i);
            args.putSerializable("tier_event_id", this.tierEventId);
            args.putSerializable("tier_id", tier.id);

            // The tag is the tier number as text, which getSelectedTier parses back.
            String tabTag = String.valueOf(tier.tierNum);
            String tabTitle = tier.headerText();
            int subTab = tabTypes.get(i);

            addTabWithArgs(PlaybackStateCompatApi21.createTabIndicator(getActivity(), tabTitle, subTab), tabTag, TierPackFragment.class, args);
        }
        // This runs after all tabs exist, so every indicator's name text is set from the tier
        // list.
        updateTabTitles();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = ResourceIds.getLayout("tier_pack_tiers_tab_new");
        View view = inflater.inflate(layout, container, false);
        // The host is set up here because the Fragment lifecycle calls onCreateView before
        // onActivityCreated, which adds the tabs to it.
        setupTabHost(view);
        return view;
    }

}
