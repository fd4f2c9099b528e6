/*
 * Shows the active-war view: the player's mafia unit count, a countdown to the event end and a
 * details button. The countdown is set up in onCreateView and runs only between onStart and
 * onStop. Its start argument is 10000, where the other war fragments pass 500.
 */
package jp.talveren.rpgplus.kingofthehill.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;
import jp.talveren.rpgplus.widget.FormattingTimerTextView;
import jp.talveren.uilib.text.TimerTextView;

import unnamed.JoinWarClickListener;

public class JoinWarFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.koth_fragment_main_war_active, null);

        setupMafiaUnits(view);

        setupEndTimer(view);

        setupDetailsClick(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        TimerTextView timer = (TimerTextView) getView().findViewById(R.id.koth_main_war_days_remaining);
        timer.start(10000);
    }

    @Override
    public void onStop() {
        super.onStop();
        TimerTextView timer = (TimerTextView) getView().findViewById(R.id.koth_main_war_days_remaining);
        timer.stop();
    }

    private void setupDetailsClick(View view) {
        View warDetailsButton = view.findViewById(R.id.koth_main_war_active_details);
        FragmentActivity activity = getActivity();
        if (activity instanceof KingOfTheHillActivity) {
            KingOfTheHillActivity kothActivity = (KingOfTheHillActivity) activity;
            // The details listener is attached only when the host is a KingOfTheHillActivity;
            // under any other activity the button has no click handler.
            warDetailsButton.setOnClickListener(new JoinWarClickListener(this, kothActivity));
        }
    }

    private void setupMafiaUnits(View view) {
        CCGameInformation gameInformation = CCGameInformation.getInstance();
        TextView troopsText = (TextView) view.findViewById(R.id.koth_main_war_mafia);
        // Reads the unit count from the active player in CCGameInformation and formats it with the
        // manager's shared DECIMAL_FORMAT.
        String mafiaUnits = KingOfTheHillManager.DECIMAL_FORMAT.format(gameInformation.mActivePlayer.mMafiaUnits);
        troopsText.setText(mafiaUnits);
    }

    private void setupEndTimer(View view) {
        FormattingTimerTextView timerView = (FormattingTimerTextView) view.findViewById(R.id.koth_main_war_days_remaining);
        long endTime = KingOfTheHillManager.getInstance().getEventEndTime();
        // Uses a fixed format string instead of a GameTimeFormatter; given 3, 5 and 7 the pattern
        // yields 3d:05h:07m.
        timerView.setTimeFormat("%1$dd:%2$02dh:%3$02dm");
        timerView.setEndTime(endTime);
    }
}
