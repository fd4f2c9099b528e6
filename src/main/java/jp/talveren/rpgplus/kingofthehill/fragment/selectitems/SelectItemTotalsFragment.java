package jp.talveren.rpgplus.kingofthehill.fragment.selectitems;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.kingofthehill.activity.SelectItemsActivity;
import jp.talveren.rpgplus.kingofthehill.data.Battle;
import jp.talveren.rpgplus.kingofthehill.model.ItemContainer;
import jp.talveren.uilib.text.TimerTextView;

/**
 * Hosts the deploy totals panel. The view updater exists only after onCreateView, so
 * getViewUpdater returns null before then.
 */
public class SelectItemTotalsFragment extends Fragment {
    final SelectItemsActivity activity;
    final int nodePosition;
    final List<ItemContainer> units;
    final Battle battle;

    private SelectItemTotalsFragment$SelectItemsViewUpdater viewUpdater;

    public SelectItemTotalsFragment(int nodePosition, Battle battle, List<ItemContainer> units, SelectItemsActivity activity) {
        this.nodePosition = nodePosition;
        this.battle = battle;
        this.units = units;
        this.activity = activity;
    }

    public SelectItemTotalsFragment$SelectItemsViewUpdater getViewUpdater() {
        return viewUpdater;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_koth_unit_selection_totals, container, false);
        viewUpdater = new SelectItemTotalsFragment$SelectItemsViewUpdater(this, rootView);
        viewUpdater.prepare();
        return rootView;
    }

    @Override
	public void onStart() {
        super.onStart();
        // Refreshes on every start, so deploy counts and the countdown are current when the screen
        // is shown again.
        viewUpdater.update();
	}

    @Override
    public void onStop() {
        // Stops the countdown that update started, so it no longer fires time-up refreshes while
        // the fragment is stopped.
        super.onStop();
        ((TimerTextView) getView().findViewById(R.id.fragment_koth_unit_selection_deploy_time)).stopTimer();
    }
}
