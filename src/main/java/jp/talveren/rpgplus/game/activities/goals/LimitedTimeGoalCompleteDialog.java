package jp.talveren.rpgplus.game.activities.goals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LimitedTimeGoalChainInterface;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.ui.widget.FilteredOnClickListener;

/**
 * Modal dialog shown when a limited time goal chain is completed, previewing the chain's reward item.
 */
public class LimitedTimeGoalCompleteDialog extends DialogView implements View.OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = LimitedTimeGoalCompleteDialog.class.getSimpleName();

    /**
     * Both buttons go through this wrapper, which calls this dialog's onClick.
     */
    private final FilteredOnClickListener clickListener = new FilteredOnClickListener(this);

    public LimitedTimeGoalCompleteDialog(final Context ctxt, LimitedTimeGoalChainInterface chain) {
        super(R.layout.limited_time_goal_complete_dialog, R.style.shared_style_001d, ctxt, DialogView.Flag.MODAL);

        ((TextView)findViewById(R.id.limited_time_goal_complete_dialog_id_017f)).setText(Game.localize(ctxt.getString(R.string.limited_time_goal_complete_dialog_string_00a5).replace("$NAME", chain.getName())));

        // Hidden from the start, and nothing here shows it again.
        findViewById(R.id.limited_time_goal_complete_dialog_id_0186).setVisibility(View.INVISIBLE);

        // The lookup starts before the listeners are attached. The reward views are filled or
        // hidden once it finishes.
        new LimitedTimeGoalCompleteDialog$1(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), chain).execute();

        findViewById(R.id.exit_button).setOnClickListener(clickListener);
        findViewById(R.id.limited_time_goal_complete_dialog_id_0187).setOnClickListener(clickListener);

        View scrollView = findViewById(R.id.scroll_view);
        // Posted to run after layout, when view bounds are final.
        scrollView.post(new LimitedTimeGoalCompleteDialog$2(this, scrollView));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
