/*
 * Inflates the active-boost layout and keeps a reference to its horizontal list. Once the hosting
 * activity exists, it starts a background database task that loads that building's current boosts.
 * onCreateView must run before onActivityCreated, so activeBoostList is already set when the task,
 * which receives this fragment, runs.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.uilib.common.HorizontalListView;

public class ActiveBoostFragment extends Fragment {

    /**
     * Stays null until onCreateView has run.
     */
    public HorizontalListView activeBoostList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("ac_temporary_boost_building_active"), container, false);
        activeBoostList = (HorizontalListView)view.findViewById(ResourceIds.getId("active_boost_list"));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle inState) {
        super.onActivityCreated(inState);

        // The cast assumes the host is a TemporaryBoostBuildingActivity; any other host throws
        // ClassCastException here.
        TemporaryBoostBuildingActivity activity = (TemporaryBoostBuildingActivity) getActivity();

        DatabaseAgent dbAgent = RPGPlusApplication.getDatabaseAgent();
        ArrayList boostList = activity.building.currentBoost;
        // requireNonNull throws NullPointerException at this point if no database agent is
        // available, instead of failing later inside the task.
        TemporaryBoostLoadTask boostTask = new TemporaryBoostLoadTask(this, Objects.requireNonNull(dbAgent), boostList, activity);
        boostTask.execute(activity);
    }

}
