/*
 * Inflates the building detail screen and hides its header value. When a research building
 * activity hosts the fragment, it also starts a background task that fills the detail list. The
 * task gets this fragment, the database agent, the activity's research building and the activity
 * itself. The static accessor gives outside callers the list view that was set during view
 * creation.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.research.ResearchBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcResearchBuilding;

public class BuildingDetailsFragment extends Fragment {
    public ListView detailList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("ac_building_details"), container, false);

        this.detailList = (ListView) view.findViewById(ResourceIds.getId("detail_list"));
        view.findViewById(ResourceIds.getId("header_value")).setVisibility(View.INVISIBLE);

        // Under any other host activity no task starts, and the list stays as it was inflated.
        if (getActivity() instanceof ResearchBuildingActivity) {
            ResearchBuildingActivity activity = (ResearchBuildingActivity) getActivity();
            AcResearchBuilding building = activity.researchBuilding;
            ResearchCache cache = activity.researchCache;
            // Fails at once with NullPointerException if the database agent is not available.
            DatabaseAgent agent = Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent());
            new ResearchBuildingTask(this, agent, building, activity).execute(
                    activity
            );
        }

        return view;
    }

    /**
     * @return the detail list view of the given fragment.
     */
    public static ListView getDetailList(BuildingDetailsFragment fragment) {
        // This is null until onCreateView has run for the given fragment.
        return fragment.detailList;
    }
}
