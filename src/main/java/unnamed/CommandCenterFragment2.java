/*
 * Shows a command center's material list. onCreateView inflates the layout by resource name, keeps
 * its ListView and sets the header text. onActivityCreated then starts a MaterialsTask for the
 * building from the arguments; the fragment lifecycle runs onCreateView first, so listView is set
 * by then.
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

public class CommandCenterFragment2 extends Fragment {
    public ListView listView;
    
    /**
     * Static accessor for the list view, which is null until onCreateView has run.
     */
    public static ListView getListView(final CommandCenterFragment2 fragment) {
        return fragment.listView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final AcCommandCenter acCommandCenter = (AcCommandCenter)this.getArguments().getSerializable("building");
        // requireNonNull throws when the application has no database agent, so the task never
        // starts without one.
        new MaterialsTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), acCommandCenter).execute(this);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(ResourceIds.getLayout("ac_command_center_main_list"), viewGroup, false);
        this.listView = (ListView)inflate.findViewById(ResourceIds.getId("listview"));
        ((TextView)inflate.findViewById(ResourceIds.getId("header_name"))).setText(ResourceIds.getString("ac_command_center_main_header_material"));
        return inflate;
    }
}
