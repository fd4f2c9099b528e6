/*
 * Shows the declared-war state: a countdown to the event end, and an explanation that embeds the
 * war duration string from KingOfTheHillManager. The timer uses the same formatter settings as
 * DeclareWarFragment and runs only between onStart and onStop.
 */
package jp.talveren.rpgplus.kingofthehill.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.util.GameTimeFormatter;
import jp.talveren.rpgplus.widget.FormattingTimerTextView;
import jp.talveren.uilib.text.TimerTextView;

public class WarDeclaredFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.koth_fragment_main_war_declared, null);

        setupEndTimer(v);

        // The duration string fills the explanation resource's format argument; this text is set
        // as plain text, not parsed as HTML like the leaderboard hints.
        String durationInfo = getString(R.string.koth_main_war_declared_explanation,
                KingOfTheHillManager.getInstance().getWarDurationString());
        TextView durationInfoView = (TextView) v.findViewById(R.id.koth_main_war_declared_explanation);
        durationInfoView.setText(durationInfo);

        return v;
    }

    private void setupEndTimer(View v) {
        FormattingTimerTextView timerView = (FormattingTimerTextView) v.findViewById(R.id.koth_main_war_days_remaining);
        long endTime = KingOfTheHillManager.getInstance().getEventEndTime();
        GameTimeFormatter timeFormatter = new GameTimeFormatter();
        timeFormatter.setShowOnlyNeededFigures(false);
        timeFormatter.setDaysIncreasesSignificantFigures(true);
        timerView.setTimeFormatter(timeFormatter);
        timerView.setEndTime(endTime);
    }

    @Override
    public void onStart() {
        super.onStart();
        TimerTextView timer = (TimerTextView) getView().findViewById(R.id.koth_main_war_days_remaining);
        // Started here and stopped in onStop, so the countdown updates only while the fragment is
        // started.
        timer.start(500);
    }

    @Override
    public void onStop() {
        super.onStop();
        TimerTextView timer = (TimerTextView) getView().findViewById(R.id.koth_main_war_days_remaining);
        timer.stop();
    }
}
