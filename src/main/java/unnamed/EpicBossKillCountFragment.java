/*
 * Builds the epic boss milestone screen. onCreateView inflates the layout and keeps the reward
 * list, which MilestoneLoadTask reaches through getRewardList. It then starts that database task,
 * shows a wait dialog and sends the "get_epic_boss_kill_count" command. KillCountCallback takes
 * the command result, closes the wait dialog, and either writes the returned count into the view's
 * "count" text or shows an error dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.common.HorizontalListView;

public class EpicBossKillCountFragment extends Fragment {
    public HorizontalListView rewardList;

    /**
     * Static accessor for the reward list; it stays null until onCreateView has run.
     */
    public static HorizontalListView getRewardList(EpicBossKillCountFragment fragment) {
        return fragment.rewardList;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("hard_core_boss_rewards_milestone"),
                container, false);
        rewardList = (HorizontalListView) view.findViewById(ResourceIds.getId("reward_list"));
        // requireNonNull throws NullPointerException here if the application has no database
        // agent, before the task is built.
        MilestoneLoadTask loadTask = new MilestoneLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        loadTask.execute(getActivity());
        // The wait dialog opened here is closed by both callback paths, success and error.
        WaitDialog.show(getActivity());
        KillCountCallback callback = new KillCountCallback(new WeakReference<Context>(
                getActivity()), view);
        new Command(new WeakReference<Context>(getActivity()), "get_epic_boss_kill_count", "epicbosses.epicbosses", null,
                callback);
        return view;
    }
    
    /**
     * The activity is held weakly, so a pending command does not keep a finished activity alive;
     * the view is held strongly.
     */
    private class KillCountCallback implements CommandProtocol {
        public final WeakReference<Context> contextRef;
        public final View view;
        
        public KillCountCallback(WeakReference<Context> contextRef, View view) {
            this.contextRef = contextRef;
            this.view = view;
        }
        
        @Override
        public void onCommandError(CommandResponse response, String error_code, String message) {
            WaitDialog.close();
            // The error dialog is shown only while the activity is still reachable; the wait
            // dialog is closed either way.
            if (contextRef.get() != null) 
                ErrorDialogs.showError(message, error_code, contextRef.get());
        }

        /**
         * On success, shows the kill count.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            // The result is read as a map, and String.valueOf turns a missing key into the text
            // "null" rather than throwing.
            String killcount = String.valueOf(((Map<String, Object>) response.mReturnValue).get("epic_boss_kill_count"));
            TextView killC = (TextView) view.findViewById(ResourceIds.getId("count"));
            killC.setText(killcount);
        }

    }
}
