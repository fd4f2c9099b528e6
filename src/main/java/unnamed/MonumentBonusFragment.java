/*
 * Lists monument bonus details taken from the hosting MonumentBuildingActivity. onCreateView
 * inflates the building-details layout, keeps the list view and sets the header text.
 * onActivityCreated then wraps the activity's detailList in a MaterialDetailsAdapter. The host
 * must be a MonumentBuildingActivity, otherwise the cast throws.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import jp.talveren.rpgplus.common.alliancecity.monument.MonumentBuildingActivity;

public class MonumentBonusFragment extends Fragment implements View.OnClickListener {
    public ListView listView = null;
    public MaterialDetailsAdapter adapter;

    public MonumentBonusFragment() {
    }

    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MonumentBuildingActivity parent = (MonumentBuildingActivity)this.getActivity();
        // The adapter gets the application context. listView must already be set by onCreateView,
        // which the lifecycle runs first.
        this.adapter = new MaterialDetailsAdapter(this.getActivity().getApplicationContext(), parent.detailList);
        this.listView.setAdapter(this.adapter);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("ac_building_details"), container, false);
        this.listView = (ListView)view.findViewById(ResourceIds.getId("detail_list"));
        ((TextView)view.findViewById(ResourceIds.getId("header_value"))).setText(ResourceIds.getString("ac_monument_bonuses"));
        return view;
    }

    public void onClick(View v) {

    }
}
