/*
 * Shows a countdown to the event end and a declare-war button. The button is wired to a
 * DeclareWarClickListener that uses the ProgressBarManager passed to the constructor. If
 * KingOfTheHillManager reports the war as almost over, the button is relabelled and disabled
 * instead. The timer is set up in onCreateView and runs only between onStart and onStop.
 */
package jp.talveren.rpgplus.kingofthehill.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.raidboss.manager.ProgressBarManager;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.ui.widget.FilteredOnClickListener;
import jp.talveren.rpgplus.util.GameTimeFormatter;
import jp.talveren.rpgplus.widget.FormattingTimerTextView;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.TimerTextView;
import jp.talveren.rpgplus.util.ViewUtil;

import unnamed.DeclareWarClickListener;

public class DeclareWarFragment extends Fragment {

    private ProgressBarManager progressBarManager;

    /**
     * The no-argument constructor leaves progressBarManager null, and that null is what
     * setupButton would pass to its click listener.
     */
    public DeclareWarFragment() {}

    public DeclareWarFragment(ProgressBarManager progressBarManager) {
        this.progressBarManager = progressBarManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.koth_fragment_main_war_pending, null);

        setupTimer(v);
        setupButton(v);

        return v;
    }

    private void setupButton(View v) {
        StyleableButton declareWarButton = (StyleableButton) v.findViewById(R.id.koth_main_war_pending_action);
        // In the almost-over case no click listener is attached, so the disabled button has no
        // action.
        if (KingOfTheHillManager.getInstance().isWarAlmostOver()) {
            declareWarButton.setText(R.string.koth_unable_to_declare_war_button);
            ViewUtil.enableView(declareWarButton, false);
        } else {
            DeclareWarClickListener listener = new DeclareWarClickListener(progressBarManager);
            FilteredOnClickListener filteredListener = new FilteredOnClickListener(listener);
            declareWarButton.setOnClickListener(filteredListener);
        }
    }

    private void setupTimer(View v) {
        FormattingTimerTextView timerView = (FormattingTimerTextView) v.findViewById(R.id.koth_main_war_days_remaining);
        long endTime = KingOfTheHillManager.getInstance().getEventEndTime();
        // Set up the same way as the timer in WarDeclaredFragment, then bound to the event end
        // time from KingOfTheHillManager.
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
        // getView returns the layout built in onCreateView; start is paired with stop in onStop,
        // so the timer runs only while the fragment is started.
        timer.start(500);
    }

    @Override
    public void onStop() {
        super.onStop();
        TimerTextView timer = (TimerTextView) getView().findViewById(R.id.koth_main_war_days_remaining);
        timer.stop();
    }
}
