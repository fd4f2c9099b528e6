/*
 * Fragment that shows a research upgrade's requirements in a list. onCreateView only inflates the
 * layout and stores the ListView. onActivityCreated then unpacks the upgrade, materials, research,
 * level maps and building level from the arguments. It hands them with this fragment to a
 * ProductionLoadTask, which can reach the list through getListView.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.AcMaterials;
import jp.talveren.rpgplus.data.databaserow.AcResearch;
import jp.talveren.rpgplus.data.databaserow.AcResearchUpgrade;

public class ResearchUpgradeFragment extends TabHostFragment {
    public static final int NUM_REQUIRED_MATERIALS = 4;
    public static final int NUM_REQUIRED_RESEARCHES = 3;
    public ListView listView;

    public static ListView getListView(ResearchUpgradeFragment fragment) {
        return fragment.listView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.getLayout("ac_building_upgrade_inner_list"), container, false);

        this.listView = (ListView) rootView.findViewById(ResourceIds.getId("listview"));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments must have been set with these keys; with none, getArguments returns null and
        // this throws.
        Bundle args = getArguments();
        AcResearchUpgrade nextUpgrade = (AcResearchUpgrade) args.getSerializable("next_upgrade");
        AcMaterials requiredMaterials = (AcMaterials) args.getSerializable("ac_materials");
        AcResearch acResearch = (AcResearch) args.getSerializable("ac_research");
        HashMap researchLevels = (HashMap) args.getSerializable("research_id_to_level");
        HashMap idToPrerequisite = (HashMap) args.getSerializable("id_to_research");
        // A missing building_level key reads as 0.
        int level = args.getInt("building_level");

        // Runs after onCreateView, so listView is already assigned when the task starts.
        // requireNonNull throws if the application has no database agent.
        new ProductionLoadTask(this,
                               Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()),
                               nextUpgrade,
                               acResearch,
                               level,
                               researchLevels,
                               idToPrerequisite,
                               requiredMaterials).execute(this);
    }
}
