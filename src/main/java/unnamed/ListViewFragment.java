/*
 * Shows the command center's resource list. onCreateView inflates the list layout, keeps its
 * ListView in a field exposed through the static getListView, and sets the header text.
 * onActivityCreated then starts a CommandCenterResourcesTask with the "building" argument and the
 * application's database agent.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.AcCommandCenter;

public class ListViewFragment extends Fragment {
    public ListView listView;

    public static ListView getListView(ListViewFragment fragment) {
        return fragment.listView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("ac_command_center_main_list"), container, false);

        listView = view.findViewById(ResourceIds.getId("listview"));

        TextView name = view.findViewById(ResourceIds.getId("header_name"));
        // setText receives the int resource id from ResourceIds, and the TextView resolves the
        // text itself.
        name.setText(ResourceIds.getString("ac_command_center_main_header_resource"));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AcCommandCenter buildingInfo = (AcCommandCenter)getArguments().getSerializable("building");
        // requireNonNull fails at once if there is no database agent. Because this runs after
        // onCreateView, listView is already set when the task starts.
        new CommandCenterResourcesTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), buildingInfo).execute(this);
    }
}
