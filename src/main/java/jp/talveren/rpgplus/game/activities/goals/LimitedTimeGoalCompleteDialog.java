/*
 * Modal dialog built on DialogView. It shows a localized message with the chain's name in place of
 * $NAME and previews the chain's reward item. The exit button and a second button share one
 * FilteredOnClickListener that wraps this dialog, so both end in onClick and dismiss.
 * RewardItemLoadTask looks up the reward by the chain's item reward id. Its post-execute step
 * either fills name, attack, defense and icon, or hides those views when there is no item. A
 * runnable posted on the scroll view then hands the exit button to useTouchDelegate.
 */
package jp.talveren.rpgplus.game.activities.goals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LimitedTimeGoalChainInterface;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.ui.widget.FilteredOnClickListener;

/**
 * Modal dialog shown when a limited time goal chain is completed, previewing the chain's reward item.
 */
public class LimitedTimeGoalCompleteDialog extends DialogView implements View.OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = LimitedTimeGoalCompleteDialog.class.getSimpleName();

    /**
     * One wrapper is shared by both buttons. Clicks reach this dialog's onClick only through it.
     */
    private final FilteredOnClickListener clickListener = new FilteredOnClickListener(this);

    public LimitedTimeGoalCompleteDialog(final Context ctxt, LimitedTimeGoalChainInterface chain) {
        super(R.layout.limited_time_goal_complete_dialog, R.style.shared_style_001d, ctxt, DialogView.Flag.MODAL);

        ((TextView)findViewById(R.id.limited_time_goal_complete_dialog_id_017f)).setText(Game.localize(ctxt.getString(R.string.limited_time_goal_complete_dialog_string_00a5).replace("$NAME", chain.getName())));

        // Hidden from the start. Nothing in this class makes it visible again.
        findViewById(R.id.limited_time_goal_complete_dialog_id_0186).setVisibility(View.INVISIBLE);

        // Throws NullPointerException if no database agent is available, before the buttons are
        // wired below.
        new RewardItemLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), chain).execute();

        findViewById(R.id.exit_button).setOnClickListener(clickListener);
        findViewById(R.id.limited_time_goal_complete_dialog_id_0187).setOnClickListener(clickListener);

        View scrollView = findViewById(R.id.scroll_view);
        scrollView.post(new ExitTouchDelegateSetup(this, scrollView));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    static class RewardItemLoadTask extends DatabaseAgent.DatabaseTask
    {

        final LimitedTimeGoalCompleteDialog dialog;
        Item item;
        final LimitedTimeGoalChainInterface chain;
        /**
         * Read once from the chain when the task is built, so the lookup uses the id at
         * construction time.
         */
        final int rewardId;

        @Override
        public void doInBackground(DatabaseAdapter databaseAdapter)
        {
            // A reward id of 0 skips the lookup and leaves item null. onPostExecute then takes the
            // hiding branch.
            if(rewardId != 0)
                item = RPGPlusApplication.database().getItem(databaseAdapter, rewardId);
        }

        @Override
        public void onPostExecute()
        {
            if(item != null && item.mId != 0)
            {
                ((TextView)dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0182)).setText((new StringBuilder()).append("").append(item.mName).toString());
                ((TextView)dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0184)).setText((new StringBuilder()).append("").append(item.mAttack).toString());
                ((TextView)dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0185)).setText((new StringBuilder()).append("").append(item.mDefense).toString());
                // The extra true argument selects the icon form of the path. A null path leaves
                // the icon view as the layout has it.
                String rewardIconPath = AssetUtils.getItemImagePath(item, true);
                if(rewardIconPath != null)
                    ((AsyncImageView)dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0183)).setUrl(rewardIconPath);
            } else
            {
                // Invisible rather than gone, so the hidden views keep their space in the layout.
                dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0181).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0182).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0184).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0185).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0183).setVisibility(View.INVISIBLE);
            }
        }

        RewardItemLoadTask(LimitedTimeGoalCompleteDialog limitedtimegoalcompletedialog, DatabaseAgent agent, LimitedTimeGoalChainInterface ltgci)
        {
            agent.super();
            dialog = limitedtimegoalcompletedialog;
            chain = ltgci;
            rewardId = chain.getItemRewardId();
            // Explicit null so that a skipped lookup reads as no item in onPostExecute.
            item = null;
        }
    }

    /**
     * Runnable posted from the constructor so the exit button's touch delegate is set up after the
     * current setup, once layout has had a chance to size the views.
     */
    static class ExitTouchDelegateSetup
        implements Runnable
    {

        final LimitedTimeGoalCompleteDialog dialog;
        final View view;

        @Override
        public void run()
        {
            dialog.useTouchDelegate(dialog.findViewById(R.id.exit_button), view);
        }

        ExitTouchDelegateSetup(LimitedTimeGoalCompleteDialog limitedtimegoalcompletedialog, View view)
        {
            dialog = limitedtimegoalcompletedialog;
            this.view = view;
        }
    }
}
