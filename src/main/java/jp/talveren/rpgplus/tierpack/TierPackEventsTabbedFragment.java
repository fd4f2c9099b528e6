/*
 * Builds a tab strip with one tab per tier pack event in the shared tier pack state. Each tab
 * hosts a TierPackTabsFragment that receives its event id as an argument. onCreateView inflates
 * the layout and prepares the tab host, and the tabs are added later in onActivityCreated, once
 * the view exists. With exactly one event the tab widget is hidden, and when hosted by
 * MWTierPacksActivity the event name appears in that activity's title view instead.
 */
package jp.talveren.rpgplus.tierpack;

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
import jp.talveren.rpgplus.common.model.json.TierPackEvent;
import jp.talveren.uilib.common.CustomFragmentTabHost;

import unnamed.GameDataManager;
import unnamed.ResourceIds;
import unnamed.TabHostFragment;
import unnamed.TierPackManagerImpl;
import unnamed.TierPackTabsFragment;

public class TierPackEventsTabbedFragment extends TabHostFragment {

    /**
     * Set up the event tabs once the activity is created
     * @param savedInstanceState saved instance state
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() can be null here, so the single-event layout changes are skipped in that case.
        // Tabs are still added below.
        View view = getView();
        if (view != null) {
            view = getView();
            TierPackManagerImpl tierManager = GameDataManager.INSTANCE.tierPackState;
            int numTiers = tierManager.events.size();
            // The tab widget is hidden only when there is exactly one event. INVISIBLE keeps its
            // space in the layout, unlike GONE.
            if (numTiers == 1) {
                CustomFragmentTabHost tabHost = (CustomFragmentTabHost) view
                            .findViewById(android.R.id.tabhost);
                tabHost.getTabWidget().setVisibility(View.INVISIBLE);

                FragmentActivity activity = getActivity();
                if (activity instanceof MWTierPacksActivity) {
                    TextView titleText = ((MWTierPacksActivity)activity).titleTextView;
                    // The dimension is read in pixels and truncated to int for setPadding. It
                    // pushes the title down to sit where the hidden tabs were.
                    float topPadding = getResources().getDimension(ResourceIds.getDimen("pixel_12dp"));
                    titleText.setText(tierManager.getFirstEvent().name);
                    titleText.setPadding(0, ( int ) topPadding, 0, 0);
                }
            }
        }

        List<TierPackEvent> eventTabs = GameDataManager.INSTANCE.tierPackState.events;
        List<Integer> bgResIds = new ArrayList<Integer>();
        // The background is chosen by position: the first tab gets left, the last gets right, and
        // any between get center. For example, 3 events give left, center, right. A single event
        // only ever hits i == 0 and gets left.
        for (int i = 0; i < eventTabs.size(); i++) {
        	
	        if (i == 0) {
	        	bgResIds.add(R.drawable.tab_selectable_left);
	        }
            else if (i == (eventTabs.size() - 1)) {
                bgResIds.add(R.drawable.tab_selectable_right);
            }
            else {
                bgResIds.add(R.drawable.tab_selectable_center);
            }

            // add tab
            Bundle args = new Bundle();
            TierPackEvent te = eventTabs.get(i);
            args.putSerializable("tier_event_id", te.id);
            // The tag is the event id as a string, so MWTierPacksActivity.onStart can select this
            // tab from its TierEventId extra.
            String tabTag = String.valueOf(te.id);
            String tabTitle = te.eventType.descriptionString();
            addTabWithArgs(PlaybackStateCompatApi21.createTabIndicator(getActivity(), tabTitle, bgResIds.get(i)), tabTag, TierPackTabsFragment.class, args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("tier_pack_events_tab"), container, false);

        // The tab host must be set up here, before onActivityCreated adds tabs to it.
        setupTabHost(view);

        return view;
    }
   
}
