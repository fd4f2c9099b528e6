package jp.talveren.rpgplus.kingofthehill.fragment.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.modernwar.R;
import jp.talveren.uilib.text.TimerTextView;

import unnamed.BattleTimeUpListener;
import unnamed.BattleHeaderController;

/**
 * This header fragment is shown when a battle is active. It also creates a battle header
 * controller object so that the View will be updated whenever the fragment is resumed.
 */
public class WarActiveBattleHeaderFragment extends Fragment {

    // Member Variables
    private BattleHeaderController battleHeader; // Used to create the view

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prepare this layout
        View v = inflater.inflate(R.layout.war_active_battle_header_fragment, container, false);

        // Prepare the battle header controller. This controller is needed to force an update when
        // this fragment is resumed.
        battleHeader = new BattleHeaderController(this, v);
        // The controller is prepared once per view and updated on every resume.
        battleHeader.prepare();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Update the view by calling the controller.
        battleHeader.update();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Wire up the Timer's time up listener and start the timer.
        TimerTextView timer = (TimerTextView)getView().findViewById(R.id.timer);
        // The timer runs between onStart and onStop, so time-up is delivered only while the
        // fragment is started.
        timer.setOnTimeUpListener(new BattleTimeUpListener(this, getActivity()));
        timer.start(500);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stop the timer and then set the timer listener back to null.
        TimerTextView timer = (TimerTextView)getView().findViewById(R.id.timer);
        timer.stop();
        // Clearing the listener drops its references to this fragment and the activity.
        timer.setOnTimeUpListener(null);
    }
}
