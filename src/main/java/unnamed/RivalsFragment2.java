/*
 * Fragment whose whole view is the rivals ListView. Creating the view starts a PvpRankLoadTask on
 * the application's database agent and hides the hosting PVPActivity's refresh button; the static
 * getter gives other code access to the list view.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.rivals.PVPActivity;

public class RivalsFragment2 extends Fragment {
    public ListView rivalsListView;

    public static ListView getRivalsListView(RivalsFragment2 fragment) {
        return fragment.rivalsListView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout's root must be a ListView, since it is cast and returned as the fragment's
        // view.
        rivalsListView = (ListView) inflater.inflate(ResourceIds.getLayout("rivals_table_listview"), container, false);

        // rivals list refresh
        PvpRankLoadTask refreshTable= new PvpRankLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        // The load starts before the view is returned; requireNonNull throws if there is no
        // database agent.
        refreshTable.execute(this);

        // The cast requires the host to be a PVPActivity; a null refresh button is skipped.
        View refresh = ((PVPActivity)getActivity()).refreshButton;
        if (refresh != null) {
            refresh.setVisibility(View.INVISIBLE);
        }

        return rivalsListView;
    }
}
