package unnamed;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;
import jp.talveren.rpgplus.kingofthehill.command.EventDetailsCommand;
import jp.talveren.rpgplus.kingofthehill.content.RefreshViewBroadcastReceiver;
import jp.talveren.rpgplus.kingofthehill.view.ViewUpdater;

/**
 * The main tab of the King of the Hill screen. It holds one child panel picked from the event
 * state: the join panel while a war is in progress, the "will be matched" panel once the guild
 * has declared, and the declare war panel otherwise. Fresh event details are requested when the
 * tab is created; their arrival and every war broadcast swap the child.
 */
public class EventDetailsScreen extends Fragment {

    /**
     * The war-state actions that make the tab pick its child again.
     */
    public static final IntentFilter warFilter = new IntentFilter();
    static {
        warFilter.addAction("jp.talveren.kingofthehill.war_declaration_sent");
        warFilter.addAction("jp.talveren.kingofthehill.war_declared");
        warFilter.addAction("jp.talveren.kingofthehill.war_started");
        warFilter.addAction("jp.talveren.kingofthehill.war_ended");
        warFilter.addAction("jp.talveren.kingofthehill.war_result_received");
        warFilter.addAction("jp.talveren.kingofthehill.war_updated");
    }

    public ProgressErrorPresenter loadingIndicator;
    public RefreshViewBroadcastReceiver warReceiver;

    /**
     * Called by EventDetailsSuccessHandler once the new details are stored in KothEventState.
     */
    public static void onEventDetailsLoaded(EventDetailsScreen screen) {
        screen.updateChildFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // The host's loading indicator is used for the request and handed to the declare panel.
        if (activity instanceof KingOfTheHillActivity) {
            loadingIndicator = ((KingOfTheHillActivity) activity).getLoadingIndicator();
        }
        warReceiver = new RefreshViewBroadcastReceiver(new ChildUpdater());
        EventDetailsCommand.sendCommandIfInGuild(activity, new EventDetailsSuccessHandler(this, activity, loadingIndicator), loadingIndicator);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab is only a frame for the child panel.
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(ResourceIds.getId("koth_guild_main_war_container"));
        return frame;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updating before registering picks up changes made while paused.
        updateChildFragment();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(warReceiver, warFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(warReceiver);
    }

    public void updateChildFragment() {
        // Details can arrive while detached or after the state was saved; onResume updates then.
        if (!isAdded() || isStateSaved()) {
            return;
        }
        getChildFragmentManager().beginTransaction()
                .replace(ResourceIds.getId("koth_guild_main_war_container"), createWarFragment())
                .commit();
    }

    private Fragment createWarFragment() {
        KothEventState state = KothEventState.getInstance();
        if (state.isWarInProgress()) {
            return new KingOfTheHillJoinFragment();
        } else if (state.optedIn) {
            return new KingOfTheHillWarDeclaredFragment();
        } else {
            DeclareWarFragment declareWarFragment = new DeclareWarFragment();
            declareWarFragment.target = loadingIndicator;
            return declareWarFragment;
        }
    }

    /**
     * Forwards war broadcasts to updateChildFragment.
     */
    private class ChildUpdater implements ViewUpdater {
        @Override
        public void prepare() {
            updateChildFragment();
        }

        @Override
        public void update() {
            updateChildFragment();
        }
    }
}
