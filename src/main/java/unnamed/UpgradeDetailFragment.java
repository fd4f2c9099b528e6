package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import jp.talveren.rpgplus.RPGPlusApplication;

public class UpgradeDetailFragment extends Fragment {
    /**
     * Starts out empty, but is replaced from the arguments in onActivityCreated.
     */
    public HashMap<Integer, Long> upgradeMap = new HashMap<Integer, Long>();
    public ListView listView;

    public static HashMap getUpgradeMap(UpgradeDetailFragment fragment) {
        return fragment.upgradeMap;
    }

    public static ListView getListView(UpgradeDetailFragment fragment) {
        return fragment.listView;
    }

    /**
     * Runs after onCreateView in the fragment lifecycle, so listView is already set when the load
     * task starts.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unchecked cast of the "upgrade_map" argument. It needs an arguments bundle, and a
        // missing key leaves upgradeMap null.
        upgradeMap = (HashMap<Integer, Long>) getArguments().getSerializable("upgrade_map");
        // The task is given this fragment both in its constructor and as its execute argument.
        new EntryLoadTask(this, RPGPlusApplication.getDatabaseAgent()).execute(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(ResourceIds.getLayout("ac_building_details"), container, false);
        listView = (ListView) parent.findViewById(ResourceIds.getId("detail_list"));
        TextView headerValue = (TextView) parent.findViewById(ResourceIds.getId("header_value"));
        // INVISIBLE hides the header value but keeps its space in the layout, unlike GONE.
        headerValue.setVisibility(View.INVISIBLE);
        return parent;
    }
}
