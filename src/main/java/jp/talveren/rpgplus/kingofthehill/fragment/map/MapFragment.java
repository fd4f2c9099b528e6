/*
 * Builds the war map screen. onCreateView inflates the layout, looks up a ProgressBarManager by
 * the integer id in the arguments, and has a WarHeaderController prepare the header. It then
 * creates three broadcast receivers, places the war progress, war info and chat fragments through
 * the child fragment manager, and starts the war event listener. The header controller, progress
 * bar manager, child fragment manager and final listeners are shared among the receivers and
 * controllers. Receivers are registered with LocalBroadcastManager in onResume and unregistered in
 * onPause, so setupReceivers must have run in onCreateView before the first resume.
 */
package jp.talveren.rpgplus.kingofthehill.fragment.map;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.raidboss.manager.ProgressBarManager;
import jp.talveren.rpgplus.kingofthehill.content.RefreshViewBroadcastReceiver;
import jp.talveren.rpgplus.kingofthehill.fragment.map.chat.ChatFragment;

import unnamed.BattleEndedReceiver;
import unnamed.BattleResultReceiver;
import unnamed.WarEventListener;
import unnamed.WarHeaderController;
import unnamed.ProgressListener;
import unnamed.RefreshListener;

/**
 * The map fragment. It prepares the war header, the war progress and war info fragments and the
 * chat fragment, and registers the broadcast receivers while it is resumed.
 *
 * Fragment tags are saved as Strings here.
 */
public class MapFragment extends Fragment {

    // Member variables

    // --- Static Member Variables --- //
    private static final String nodeInfoTag = NodeInfoFragment.class.getSimpleName();
    /**
     * Tags are class simple names. warProgressTag and warInfoTag label the children added in
     * onCreateView, and all five are exposed through static getters so a fragment can be looked up
     * by the same string.
     */
    private static final String warInfoTag = WarInfoFragment.class.getSimpleName();
    private static final String warProgressTag = WarProgressFragment.class.getSimpleName();
    private static final String warActiveBattleHeaderTag = WarActiveBattleHeaderFragment.class.getSimpleName();
    private static final String warNoBattleHeaderTag = WarNoBattleHeaderFragment.class.getSimpleName();

    /**
     * One instance of each animation is shared by every caller of the getters, and the static
     * block sets both to 500 ms.
     */
    private static final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    private static final AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);

    // Filters for the receivers.
    private static final IntentFilter battleEndedFilter = new IntentFilter("jp.talveren.kingofthehill.battle_ended");
    /**
     * Each of these filters matches one action. refreshFilter starts empty and gets two actions in
     * the static block, so refreshViewReceiver hears both battles_updated and war_updated.
     */
    private static final IntentFilter battleResultFilter = new IntentFilter("jp.talveren.kingofthehill.battle_result_received");
    private static final IntentFilter refreshFilter = new IntentFilter();

    static {
        // This block runs once at class load, so the filters already hold their actions before any
        // instance registers receivers.
        fadeInAnimation.setDuration(500L);
        fadeOutAnimation.setDuration(500L);

        refreshFilter.addAction("jp.talveren.kingofthehill.battles_updated");
        refreshFilter.addAction("jp.talveren.kingofthehill.war_updated");
    }

    // --- Member Variables --- //

    // Header
    private WarHeaderController warHeaderController;

    // The key for getting the ProgressBarManager from the arguments bundle.
    public static final String PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME = "jp.talveren.rpgplus.progressBarManagerTag";

    // Receivers
    private BattleEndedReceiver battleEndedReceiver;
    /**
     * These receivers stay null until setupReceivers runs in onCreateView, and registerReceivers
     * relies on that having happened.
     */
    private BattleResultReceiver battleResultReceiver;
    private RefreshViewBroadcastReceiver refreshViewReceiver;

    // Listeners
    private final ProgressListener progressListener = new ProgressListener(this);
    /**
     * The listeners are created with the fragment itself and are final, so the same objects are
     * handed to the header controller and receivers and are kept if the view is recreated.
     */
    private final RefreshListener refreshListener = new RefreshListener(this);
    private final WarEventListener warEventListener = new WarEventListener(this);

    // --- Static Accessors --- //
    public static String getWarProgressTag() {
        return warProgressTag;
    }

    public static String getWarInfoTag() {
        return warInfoTag;
    }

    public static AlphaAnimation getFadeInAnimation() {
        return MapFragment.fadeInAnimation;
    }

    public static AlphaAnimation getFadeOutAnimation() {
        return MapFragment.fadeOutAnimation;
    }

    public static String getNodeInfoTag() {
        return MapFragment.nodeInfoTag;
    }

    public static String getWarActiveBattleHeaderTag() {
        return MapFragment.warActiveBattleHeaderTag;
    }

    public static String getWarNoBattleHeaderTag() {
        return MapFragment.warNoBattleHeaderTag;
    }

    // --- Life cycle Methods --- //
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the main layout for this fragment
        ViewGroup main = (ViewGroup) inflater.inflate(R.layout.map_fragment, container, false);

        // Used for war header
        ProgressBarManager progMan = ProgressBarManager.getProgressBarManager(
                getArguments().getInt(PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME));

        // Manages the child fragments of the map.
        FragmentManager childFragmentManager = getChildFragmentManager();

        // Prepare the header
        warHeaderController = new WarHeaderController(this, main, childFragmentManager, progMan, progressListener, warEventListener);
        // The controller is built before setupReceivers because two receivers take it as an
        // argument. It is refreshed again on every onResume.
        warHeaderController.prepare();
        // The inflated root is passed as the header view, and setupReceivers searches it for
        // war_info_container and active_battle_container.
        setupReceivers(main, progMan);

        // Prepare the war progress and war info fragments
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // Both children are added in one transaction. replace removes any fragment already in each
        // container, so recreating the view does not stack duplicates.
        WarProgressFragment warProgFragment = new WarProgressFragment();
        // The progress bar manager reaches WarInfoFragment through its constructor, not through
        // arguments.
        WarInfoFragment warInfoFragment= new WarInfoFragment(progMan);
        transaction.replace(R.id.map_fragment_id_039f, warProgFragment, warProgressTag);
        transaction.replace(R.id.map_fragment_id_03a0, warInfoFragment, warInfoTag);
        transaction.commit();

        // the chat fragment
        ChatFragment chatFrag = new ChatFragment();
        // The chat fragment is added without a tag, so it can only be found by its container id.
        FragmentTransaction chatFragTransaction = childFragmentManager.beginTransaction();
        chatFragTransaction.replace(R.id.map_fragment_id_039e, chatFrag);
        chatFragTransaction.commit();

        warEventListener.start();

        return main;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on every pause pairs with registering on every resume, so no broadcasts
        // reach these receivers while the fragment is paused.
        unregisterReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Update war header
        warHeaderController.update();
        // This runs on every resume, including the first one after onCreateView, so the header
        // controller and receivers already exist.
        registerReceivers();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only refreshListener is stopped here; the same listener is also held by both battle
        // receivers.
        refreshListener.stop();
    }

    // Creates the broadcast receivers and wires them to the views and listeners
    private void setupReceivers(View header, ProgressBarManager progMan) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        View warInfoContainer = header.findViewById(R.id.war_info_container);
        ViewGroup activeBattleContainer = (ViewGroup) header.findViewById(R.id.active_battle_container);
        // BattleEndedReceiver receives both containers, both listeners, the activity and the
        // progress manager. getActivity is read during onCreateView, when the fragment is
        // attached.
        battleEndedReceiver = new BattleEndedReceiver(this, childFragmentManager, warInfoContainer, activeBattleContainer, progressListener, refreshListener, getActivity(), progMan);
        battleResultReceiver = new BattleResultReceiver(this, warHeaderController, childFragmentManager, progMan, refreshListener);
        refreshViewReceiver = new RefreshViewBroadcastReceiver(warHeaderController);
    }

    // Registers these receivers. Must be called when this fragment is seen (resume)
    private void registerReceivers() {
        // The activity serves as the context; broadcasts through LocalBroadcastManager stay within
        // the app process.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        manager.registerReceiver(battleEndedReceiver, battleEndedFilter);
        manager.registerReceiver(battleResultReceiver, battleResultFilter);
        manager.registerReceiver(refreshViewReceiver, refreshFilter);
    }

    // Unregisters receivers. This must be done when the view is no longer seen (pause)
    private void unregisterReceivers() {
        // unregisterReceiver removes each receiver from every filter it was registered with.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        manager.unregisterReceiver(battleEndedReceiver);
        manager.unregisterReceiver(battleResultReceiver);
        manager.unregisterReceiver(refreshViewReceiver);
    }

}
