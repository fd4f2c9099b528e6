/*
 * Fragment showing the rivals list, whose adapter is filled in one of two ways. Outside the
 * tutorial, onCreateView reuses cached rivals from GameDataManager or starts a BattleListProtocol
 * load with the fragment's handler and adapter. During the tutorial, onResume instead fills a
 * fresh adapter from the host PVPActivity's items and sets up the list's scrolling. loadRivals
 * starts another load into whichever adapter is current.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.rivals.PVPActivity;

public class RivalsFragment extends Fragment {

    /**
     * Created with the fragment, so it posts to the thread that constructed the fragment.
     */
    public final Handler handler = new Handler();
    public ListView listView;
    public RivalsAdapter adapter;

    public static ListView getListView(RivalsFragment fragment) {
        return fragment.listView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("battle_list_rivals"), container, false);
        listView = (ListView) view.findViewById(ResourceIds.getId("rivals_listview"));

        boolean tutorialStarted = TutorialManager.INSTANCE.started;
        // While the tutorial runs, no adapter is created here; the list stays empty until onResume
        // supplies tutorial items.
        if (!tutorialStarted) {
            adapter = GameUiHelper.createItemDialogFactory(getActivity());
            GameDataManager gameDataManager = GameDataManager.INSTANCE;
            List<RivalListItem> guildCityStates = gameDataManager.guildCityStates;

            // Cached rivals are reused when present. Otherwise BattleListProtocol gets the adapter
            // and handler to load them. The list shows the adapter either way.
            if (guildCityStates != null && !guildCityStates.isEmpty()) {
                adapter.setRivals(gameDataManager.guildCityStates);
            } else {
                FragmentActivity activity = getActivity();
                new BattleListProtocol(this.handler, activity, adapter);
            }
            listView.setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean tutorialStarted = TutorialManager.INSTANCE.started;
        if (tutorialStarted) {
            FragmentActivity activity = getActivity();
            // The host activity must be a PVPActivity, or this cast throws ClassCastException.
            ArrayList<RivalListItem> items = ((PVPActivity) activity).items;
            // Without tutorial items the list keeps whatever adapter it had.
            if (items != null) {
                FragmentActivity activityAgain = this.getActivity();
                adapter = GameUiHelper.createItemDialogFactory(activityAgain);
                adapter.setRivals(items);
                listView.setAdapter(adapter);
                listView.setVerticalScrollBarEnabled(false);
                // Scroll bar is hidden and a HeaderScrollListener tied to this fragment handles
                // scrolling, with the selection placed after the header.
                listView.setOnScrollListener(new HeaderScrollListener(this));
                listView.setSelectionAfterHeaderView();
                listView.invalidateViews();
            }
        }
    }

    /**
     * Loads into the current adapter field, so it targets whichever adapter onCreateView or
     * onResume set last.
     */
    public void loadRivals() {
        new BattleListProtocol(handler, getActivity(), adapter);
    }
}
