/*
 * Fragment that lists monument upgrade rewards as flagged lines. onCreateView inflates the layout
 * and keeps a reference to the list view. onActivityCreated runs after it and builds LabeledFlag
 * items from the activity's detail list, then attaches them through the adapter. Entries with
 * empty labels are skipped, and only the entry for the level right after the current one is
 * flagged.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.alliancecity.monument.MonumentBuildingUpgradeActivity;

/**
 * Fragment to display what available rewards exist for the next level monument building.
 */
public class MonumentUpgradeRewardsFragment extends Fragment implements View.OnClickListener {
    public ListView rewardsList = null;
    public final RewardsAdapter adapter = new RewardsAdapter(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MonumentBuildingUpgradeActivity activity = (MonumentBuildingUpgradeActivity) getActivity();
        ArrayList<LabeledFlag> labeledFlags = new ArrayList<LabeledFlag>();
        int nextLevel = activity.monumentBuilding.buildingLevel;
        // This relies on detailList being sorted by index, because the loop stops at the first
        // entry past the next level. For example, at building level 3, entries with index up to 4
        // are kept and only index 4 is flagged.
        for (TimestampedRecord flag : activity.detailList) {
            String description = flag.label;
            if (description.isEmpty()) {
                continue;
            }
            int level =  flag.index;
            if (level > nextLevel + 1) {
                break;
            }
            int userLevel = nextLevel + 1;
            labeledFlags.add(new LabeledFlag( level == userLevel, description));
        }
        adapter.items = labeledFlags;
        rewardsList.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("ac_monument_building_upgrade_rewards"), container, false);
        rewardsList = (ListView) view.findViewById(ResourceIds.getId("monument_rewards_list"));
        return view;
    }

    @Override
    public void onClick(View v) {
        // no-op
    }
}
