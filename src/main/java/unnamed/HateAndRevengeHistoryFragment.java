/*
 * Loads and lists the player's hate-and-revenge battle history. When the activity is created, it
 * shows a wait dialog and sends get_battle_history with the use case's HistoryCallback, which
 * holds this fragment weakly as its assignee. assign closes the wait dialog and fills the list,
 * and tapping a row opens the result activity for the HrBattleResult in that row's tag.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.hateandrevenge.history.HateAndRevengeHistoryUseCase;
import jp.talveren.rpgplus.common.hateandrevenge.result.HateAndRevengeResultActivity;
import jp.talveren.rpgplus.common.model.HrBattleResult;
import jp.talveren.rpgplus.data.Command;

public class HateAndRevengeHistoryFragment extends Fragment implements HateAndRevengeHistoryUseCase.Assignee, View.OnClickListener {

    public View rootView;

    public ListView historyList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so historyList already exists when the
        // callback later calls assign.
        WaitDialog.show(getActivity());
        HateAndRevengeHistoryUseCase useCase = new HateAndRevengeHistoryUseCase(new WeakReference<Context>(getActivity()));
        // The weak reference keeps a pending callback from holding the fragment alive.
        WeakReference assigneeRef = new WeakReference<>(this);
        WeakReference<Context> contextRef = useCase.contextRef;
        new Command(contextRef, "get_battle_history", "hateandrevenge.hateandrevenge", null,
                useCase.new HistoryCallback(contextRef, assigneeRef));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.getLayout("hate_and_revenge_history"), container, false);
        historyList = (ListView) rootView.findViewById(ResourceIds.getId("history_list"));
        return rootView;
    }

    @Override
    public void assign(HateAndRevengeHistoryUseCase.HistoryResult historyResult) {
        WaitDialog.close();
        // This fragment becomes the rows' click listener, which routes taps to onClick.
        historyList.setAdapter(new HateRevengeHistoryAdapter(historyResult.results, this));
    }

    @Override
    public void onClick(View v) {
        // Each row view's tag must carry its HrBattleResult.
        HrBattleResult battleResult = (HrBattleResult) v.getTag();
        HateAndRevengeResultActivity.startWithResult(getActivity(), battleResult);
    }
}
