/*
 * Displays the king-of-the-hill war map and keeps it in step with the shared KothEventState. It
 * inflates the map, installs header, war-info, deploy and footer child fragments, and draws one
 * node view per visible battle node at positions scaled to the map section. MapUpdater.update
 * redraws the header and nodes; the fragment calls it on resume, on the hotspot broadcast, and on
 * node and background clicks, and the refresh receivers are handed the same updater. It renders at
 * once when the map section is laid out, otherwise through a ViewTreeRunner after layout. Node
 * views, node centres and the deploy-arrow pool live in the DeployAnimator mapState, which
 * placement fills and which pause or a battle-end broadcast empties, while receivers and polling
 * run only from onResume to onPause.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.kingofthehill.command.EventDetailsCommand;
import jp.talveren.rpgplus.kingofthehill.content.RefreshViewBroadcastReceiver;
import jp.talveren.rpgplus.kingofthehill.data.Battle;
import jp.talveren.rpgplus.kingofthehill.data.BattleNode;
import jp.talveren.rpgplus.kingofthehill.data.GuildInfo;
import jp.talveren.rpgplus.kingofthehill.data.GuildNodePoints;
import jp.talveren.rpgplus.kingofthehill.data.MapArea;
import jp.talveren.rpgplus.kingofthehill.data.Node;
import jp.talveren.rpgplus.kingofthehill.data.War;
import jp.talveren.rpgplus.kingofthehill.fragment.map.WarProgressFragment;
import jp.talveren.rpgplus.kingofthehill.uplink.UplinkDisconnectCommandPolling;
import jp.talveren.rpgplus.kingofthehill.view.ViewUpdater;
import jp.talveren.uilib.text.TimerTextView;

public class KothMapFragment extends Fragment {

    /**
     * Tags for the header, war-info and deploy child fragments added in MapUpdater.prepare, taken
     * from each fragment class's simple name; the footer fragment gets no tag.
     */
    public static final String topRightTag = KothWarInfoFragment.class.getSimpleName();
    public static final String contextTag = KothDeployFragment.class.getSimpleName();
    public static final String mapHeaderTag = KothHeaderFragment.class.getSimpleName();

    /**
     * Each filter is paired with one receiver in onResume: battle ended to BattleEndedReceiver,
     * battle result to battlesReceiver, the two update actions to warReceiver, and hotspot started
     * to mapUpdateReceiver.
     */
    public static final IntentFilter battleEndedFilter = new IntentFilter(
            "jp.talveren.kingofthehill.battle_ended");

    public static final IntentFilter battleResultFilter = new IntentFilter(
            "jp.talveren.kingofthehill.battle_result_received");

    /**
     * Built empty and given its two actions by the static block, since the IntentFilter
     * constructor takes only one action.
     */
    public static final IntentFilter updatesFilter = new IntentFilter();
    public static final IntentFilter hotspotStartedFilter = new IntentFilter("jp.talveren.kingofthehill.hotspot_started");

    static {
        updatesFilter.addAction("jp.talveren.kingofthehill.battles_updated");
        updatesFilter.addAction("jp.talveren.kingofthehill.war_updated");
    }

    /**
     * Receivers are created in onCreateView against that view's objects, registered in onResume
     * and unregistered in onPause, so broadcasts reach them only while the fragment is resumed.
     */
    public BattleEndedReceiver battleEndedReceiver;
    public BroadcastReceiver battlesReceiver;
    public RefreshViewBroadcastReceiver warReceiver;
    public MapUpdateReceiver mapUpdateReceiver;

    /**
     * Shared animation state: placement writes node views and node centres into it, update fills
     * its arrow pool and container, and onPause and BattleEndedReceiver clear its maps. It is
     * added as an observer of DeployTracker.instance only between onStart and onStop.
     */
    public final DeployAnimator mapState = new DeployAnimator();
    /**
     * Wraps the list of HotspotNodeViews from the latest render together with mapState, so
     * BattleEndedReceiver can clear both through one reference.
     */
    public final NodeViewRegistry nodeViews = new NodeViewRegistry(mapState);
    /**
     * The process-wide selection singleton; it outlives this fragment, which is why onCreateView
     * clears it before the first render.
     */
    public final BattleNodeSelection selection = BattleNodeSelection.INSTANCE;
    /**
     * Replaced by each update that passes its war and map-area check and null before that; only
     * render and the work it defers read it.
     */
    public ViewTreeRunner viewTreeQueue;
    public MapUpdater mapUpdater;
    public NodeInfoPanel nodeInfoPanel;
    public UplinkDisconnectCommandPolling uplinkPolling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup the uplink
        final EventDetailsCommand command = new EventDetailsCommand(new WeakReference<>(getActivity()), new EventDetailsListener(this, null, null), null);
        // The interval is taken as seconds, so 30 gives 30000 ms; the cast to long before
        // multiplying keeps large intervals from overflowing int.
        final long pollingPeriod = ((long) GameDataManager.INSTANCE.sharedGameProperty.kothPollingInterval) * 1000; // Convert to milliseconds
        // The poller is created here and only started and stopped by onResume and onPause.
        uplinkPolling = new UplinkDisconnectCommandPolling(getActivity(), pollingPeriod, command);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(ResourceIds.getLayout("king_of_the_hill_map"), container, false);

        // The bubble's panel is hidden at the start of every render and filled only for the
        // selected node.
        ViewGroup panel = (ViewGroup) rootView.findViewById(ResourceIds.getId("node_info_bubble"));
        nodeInfoPanel = new NodeInfoPanel(panel);

        FragmentManager fragmentManager = getChildFragmentManager();
        // The updater gets the whole root view, so its later lookups of the map sections and arrow
        // views search the full layout; prepare must run before any update because update calls
        // into the header fragment that prepare creates.
        mapUpdater = new MapUpdater(rootView, fragmentManager, nodeViews, selection);
        // Set up the map's child fragments and click handling
        mapUpdater.prepare();

        // Fetched again for BattleEndedReceiver, which swaps the context fragment through this
        // same child manager when a battle ends.
        fragmentManager = getChildFragmentManager();
        // The map image view, whose clicks BattleEndedReceiver disables; mapSection holds the node
        // views it makes unclickable.
        View mapView = rootView.findViewById(ResourceIds.getId("map"));
        ViewGroup mapSection = (ViewGroup) rootView.findViewById(ResourceIds.getId("viewable_map_section"));

        battleEndedReceiver = new BattleEndedReceiver(fragmentManager, mapView, mapSection, nodeViews);
        // Both refresh receivers drive the same updater; they differ only in the filters they are
        // registered with.
        battlesReceiver = new RefreshViewBroadcastReceiver(mapUpdater);
        warReceiver = new RefreshViewBroadcastReceiver(mapUpdater);
        mapUpdateReceiver = new MapUpdateReceiver(mapUpdater);

        // Clearing the shared selection means a newly created view starts with no node selected
        // and no info panel.
        selection.clearSelection();

        final KothEventState store = KothEventState.getInstance();
        final War war = store.war;
        // With no war or no map area the map image is left unloaded; a map area named desert would
        // load images/koth_maps/desert.png.
        final MapArea mapArea = (war != null) ? war.mapArea : null;
        final RPGPlusAsyncImageView imageView = (RPGPlusAsyncImageView) rootView.findViewById(ResourceIds.getId("map"));
        if (mapArea != null) {
            imageView.loadImage("images/koth_maps/" + mapArea.imageName + ".png");
        }
        store.mapReady = true;
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Node views and cached node centres belong to a view tree that may be rebuilt, so they
        // are dropped here and refilled by the next render after resume.
        nodeViews.nodeViews.clear();
        mapState.nodeViews.clear();
        mapState.nodeTimings.clear();
        mapState.arrowPool.clear();
        // Pausing polling and unregistering every receiver stops background updates from touching
        // views while the fragment is not resumed.
        uplinkPolling.pause();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        lbm.unregisterReceiver(battleEndedReceiver);
        lbm.unregisterReceiver(battlesReceiver);
        lbm.unregisterReceiver(warReceiver);
        lbm.unregisterReceiver(mapUpdateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume redraws the map for state that changed while paused; update itself
        // returns early if the fragment is not added.
        if (mapUpdater != null) {
            mapUpdater.update();
        }
        if (mapState != null) {
            mapState.clearNodeViews();
        }
        // Polling and receivers restart only after the refresh, each receiver with its matching
        // filter.
        uplinkPolling.resume();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        lbm.registerReceiver(battleEndedReceiver, battleEndedFilter);
        lbm.registerReceiver(battlesReceiver, battleResultFilter);
        lbm.registerReceiver(warReceiver, updatesFilter);
        lbm.registerReceiver(mapUpdateReceiver, hotspotStartedFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Balanced by deleteObserver in onStop, so mapState hears of deploys only while the
        // fragment is started.
        DeployTracker.instance.addObserver(mapState);
    }

    @Override
    public void onStop() {
        super.onStop();
        DeployTracker.instance.deleteObserver(mapState);
    }
    
    /**
     * The list is rebuilt on every render; its entries are the HotspotNodeViews created for
     * visible nodes with non-negative points.
     */
    private static class NodeViewRegistry {
        public final List<HotspotNodeView> nodeViews = new ArrayList<HotspotNodeView>();
        public final DeployAnimator mapState;

        public NodeViewRegistry(DeployAnimator mapState) {
            this.mapState = mapState;
        }
    }

    /**
     * On a hotspot-started broadcast, redraws the whole map through the updater.
     */
    private static class MapUpdateReceiver extends BroadcastReceiver {
        public MapUpdater mapUpdater;

        public MapUpdateReceiver(MapUpdater mapUpdater) {
            this.mapUpdater = mapUpdater;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            mapUpdater.update();
        }
    }

    /**
     * Binds one map node view to a node's current state: picks its icon and control flag, runs the
     * hotspot countdown, shows or hides the points label, and flashes a capture banner when the
     * node's owning side changes. A new instance is made for each drawn node on every render.
     */
    private static class HotspotNodeView implements Animation.AnimationListener, TimerTextView.OnTimeUpListener {
        /**
         * Last side seen per node id, shared by all instances and kept across renders and fragment
         * instances; it is what lets a freshly built view tell whether ownership changed.
         */
        public static final SparseArray<TileColor> guildStates = new SparseArray<TileColor>();

        public final Node node;
        public final TextView pointsText;
        public final ImageView controlledIcon;
        public final ImageView hotspotControlledIcon;
        public final ImageView iconView;
        public final TextView captureText;
        public final Animation fadeAnimation;
        public final FormattingTimerTextView timerView;
        public final TileColor state;
        /**
         * MapNodesRenderer.render always passes false for both bonus flags, so views built there
         * use only the hotspot or no-bonus icons.
         */
        public final boolean hasPositiveBonus;
        public final boolean hasNegativeBonus;

        public HotspotNodeView(Node node, TileColor state, String name, boolean hasPositiveBonus, boolean hasNegativeBonus, View view) {
            this.node = node;
            this.state = state;
            this.hasPositiveBonus = hasPositiveBonus;
            this.hasNegativeBonus = hasNegativeBonus;
            iconView = (ImageView) view.findViewById(ResourceIds.getId("icon"));
            timerView = (FormattingTimerTextView) view.findViewById(ResourceIds.getId("tv_hotspot_timer"));
            controlledIcon = (ImageView) view.findViewById(ResourceIds.getId("controlled"));
            hotspotControlledIcon = (ImageView) view.findViewById(ResourceIds.getId("hotspot_controlled"));
            captureText = (TextView) view.findViewById(ResourceIds.getId("capture_text"));
            pointsText = (TextView) view.findViewById(ResourceIds.getId("points"));
            // The banner reads the takes_node string filled with the given name, which render
            // passes as the winner guild's tag, or null when no guild info is found.
            captureText.setText(captureText.getResources().getString(ResourceIds.getString("takes_node"), name));
            // This object listens to the fade, so the banner is shown when the fade starts and
            // hidden once it ends.
            fadeAnimation = AnimationUtils.loadAnimation(captureText.getContext(), ResourceIds.getAnim("koth_unit_deploy_fade_out"));
            fadeAnimation.setAnimationListener(this);
        }

        /**
         * True only when a node is selected and its node id equals this node's id; a null
         * selection gives false.
         */
        public final boolean isSelectedNode() {
            BattleNode selectedNode = BattleNodeSelection.INSTANCE.selectedNode;
            return selectedNode != null && selectedNode.nodeId.equals(node.id);
        }

        public void refresh() {
            updateView(isSelectedNode());
        }

        /**
         * When an active hotspot's countdown ends, an EventDetailsCommand with no listener is run
         * against the current activity, held weakly, and the view is redrawn right away from the
         * node data it already has.
         */
        @Override
        public void onTimeUp() {
            // Timer is done. Process hotspot ended.
            new EventDetailsCommand(new WeakReference<>(RPGPlusApplication.currentActivity), null, null).execute();
            updateView(isSelectedNode());
        }
        @Override
        public void onAnimationEnd(Animation animation) {
            captureText.setVisibility(View.INVISIBLE);
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
            // Unused.
        }
        @Override
        public void onAnimationStart(Animation animation) {
            captureText.setVisibility(View.VISIBLE);
        }
        /**
         * The icon is chosen by priority: both bonuses, positive bonus, negative bonus, hotspot,
         * then plain node, each with a selected and an unselected image, and hotspots also split
         * on whether they are active. For example a selected, inactive hotspot with no bonuses
         * gets koth_hotspot_grey_tapped.
         */
        public void updateView(boolean selected) {
            int resId;
            if (selected) {
                if (hasPositiveBonus && hasNegativeBonus) {
                    resId = ResourceIds.getDrawable("map_node_both_bonuses_selected");
                } else if (hasPositiveBonus) {
                    resId = ResourceIds.getDrawable("map_node_positive_bonus_selected");
                } else if (hasNegativeBonus) {
                    resId = ResourceIds.getDrawable("map_node_negative_bonus_selected");
                } else if (node.isHotspot) {
                    if (node.isHotspotActive()) {
                        resId = ResourceIds.getDrawable("koth_hotspot_tapped");
                    } else {
                        resId = ResourceIds.getDrawable("koth_hotspot_grey_tapped");
                    }
                } else {
                    resId = ResourceIds.getDrawable("map_node_no_bonuses_selected");
                }
            } else { // the view is not selected
                if (hasPositiveBonus && hasNegativeBonus) {
                    resId = ResourceIds.getDrawable("map_node_both_bonuses_unselected");
                } else if (hasPositiveBonus) {
                    resId = ResourceIds.getDrawable("map_node_positive_bonus_unselected");
                } else if (hasNegativeBonus) {
                    resId = ResourceIds.getDrawable("map_node_negative_bonus_unselected");
                } else if (node.isHotspot) {
                    if (node.isHotspotActive()) {
                        resId = ResourceIds.getDrawable("koth_hotspot");
                    } else {
                        resId = ResourceIds.getDrawable("koth_hotspot_grey");
                    }
                } else {
                    resId = ResourceIds.getDrawable("map_node_no_bonuses_unselected");
                }
            }
            iconView.setImageResource(resId);
            // Only active hotspots show the timer; formatter, end time and listener are set again
            // on every call, and the timer ticks every 1000 ms with onTimeUp called when it ends.
            if (node.isHotspotActive()) {
                timerView.setVisibility(View.VISIBLE);
                timerView.setTimeFormatter(new TimeFormatter2(2, 2, true));
                timerView.setEndTime(node.getEndTime());
                timerView.setOnTimeUpListener(this);
                timerView.startTimer(1000);
            } else {
                timerView.setVisibility(View.GONE);
            }
            // For hotspots the points label sits at 48dp from the top when active, the case where
            // the timer is shown, and at 40dp when not; other nodes keep the margin from their
            // layout.
            if (node.isHotspot) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointsText.getLayoutParams();
                Resources res = RPGPlusApplication.currentActivity.getResources();

                if (node.isHotspotActive()) {
                    params.topMargin = res.getDimensionPixelSize(ResourceIds.getDimen("pixel_48dp"));
                } else {
                    params.topMargin = res.getDimensionPixelSize(ResourceIds.getDimen("pixel_40dp"));
                }

                pointsText.setLayoutParams(params);
            }
            // Points show only for an unselected node that is either not a hotspot or an active
            // hotspot. The check reads the live selection, not the selected argument, so
            // BattleEndedReceiver's updateView(false) still hides points on the selected node.
            if (!isSelectedNode() && (!node.isHotspot || node.isHotspotActive())) {
                pointsText.setVisibility(View.VISIBLE);
            } else {
                pointsText.setVisibility(View.INVISIBLE);
            }
            // Flag image for the owning side, with greyed flag art for hotspots; EMPTY and any
            // other side give 0, which leaves the flag with no image.
            switch (state) {
            case BLUE:
                resId = node.isHotspot ?
                    ResourceIds.getDrawable("map_flag_blue_greyed") :
                    ResourceIds.getDrawable("map_node_blue_no_bonuses_unselected");
                break;
            case ORANGE:
                resId = node.isHotspot ?
                        ResourceIds.getDrawable("map_flag_orange_greyed") :
                        ResourceIds.getDrawable("map_node_orange_no_bonuses_unselected");
                break;
            case GREEN:
                resId = node.isHotspot ?
                    ResourceIds.getDrawable("map_flag_green_greyed") :
                    ResourceIds.getDrawable("map_node_green_no_bonuses_unselected");
                break;
            default:
                resId = 0;
            }
            // Hotspots show their flag in hotspotControlledIcon and hide controlledIcon, other
            // nodes the reverse; the icon in use keeps whatever visibility its layout gave it.
            if (node.isHotspot) {
                hotspotControlledIcon.setImageResource(resId);
                controlledIcon.setVisibility(View.GONE);
            } else {
                controlledIcon.setImageResource(resId);
                hotspotControlledIcon.setVisibility(View.GONE);
            }
            // A node seen for the first time has no stored side, so any non-EMPTY side flashes the
            // banner; later calls flash only when the side differs from the one stored on the
            // previous call.
            final TileColor lastState = guildStates.get(node.id);
            guildStates.append(node.id, state);
            if (lastState != state && state != TileColor.EMPTY) {
                // Flash the capture banner if the state has changed to something besides empty.
                KothEventState store = KothEventState.getInstance();
                // The banner takes the flag color resource for the new side before the fade
                // starts.
                int colorResId = store.getFlagColor(state);
                Resources resources = captureText.getResources();
                captureText.setTextColor(resources.getColor(colorResId));
                captureText.startAnimation(fadeAnimation);
            }
        }
    }

    /**
     * Freezes the map when a battle ends: makes the map and each node view unclickable, redraws
     * each registered node unselected, empties the registry and the mapState caches, and swaps the
     * context area to an EmptyContextFragment.
     */
    private static class BattleEndedReceiver extends BroadcastReceiver {
        public final NodeViewRegistry nodeViews;
        public final FragmentManager fragmentManager;
        public final View mapView;
        public final ViewGroup container;

        public BattleEndedReceiver(FragmentManager fragmentManager, View mapView, ViewGroup container, NodeViewRegistry nodeViewRegistry) {
            this.fragmentManager = fragmentManager;
            this.mapView = mapView;
            this.container = container;
            this.nodeViews = nodeViewRegistry;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final ViewGroup container = this.container;
            for (int i = 0, n = container.getChildCount(); i < n; ++i) {
                container.getChildAt(i).setClickable(false);
            }
            mapView.setClickable(false);

            for (HotspotNodeView view : nodeViews.nodeViews) {
                // Redrawn with selected false so each icon switches to its unselected image before
                // the registry is cleared.
                view.updateView(false);
            }

            // Clear the node views and replace the context fragment.
            nodeViews.nodeViews.clear();
            nodeViews.mapState.nodeViews.clear();
            nodeViews.mapState.nodeTimings.clear();
            nodeViews.mapState.arrowPool.clear();

            // commitAllowingStateLoss does not throw if the child fragment manager's state was
            // already saved; the cost is that this replacement may not be restored.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            EmptyContextFragment endedFragment = new EmptyContextFragment();
            transaction.replace(ResourceIds.getId("context_fragment_layout"), endedFragment);
            transaction.commitAllowingStateLoss();
        }
    }
    /**
     * Inner rather than static because it needs the fragment for getString and for the static
     * accessors that read mapState, viewTreeQueue and nodeInfoPanel; each update creates a new
     * one.
     */
    class MapNodesRenderer {
        public final LayoutInflater inflater;
        public final MapUpdater mapUpdater;
        public final ViewGroup container;
        public final NodeViewRegistry nodeViews;
        public final BattleNodeSelection selection;

        public MapNodesRenderer(LayoutInflater inflater, MapUpdater mapUpdater, ViewGroup container, NodeViewRegistry nodeViewRegistry, BattleNodeSelection selection) {
            this.inflater = inflater;
            this.mapUpdater = mapUpdater;
            this.container = container;
            this.nodeViews = nodeViewRegistry;
            this.selection = selection;
        }

        /**
         * Draws node views for the next battle, or the current one when there is none: reuses
         * existing children of the container, skips nodes with no id or hidden hotspots, places
         * each view at its scaled position now or after layout, and fills the info panel for the
         * selected node.
         */
        public void render() {
            final LayoutInflater inflater = this.inflater;
            final ViewGroup container = this.container;
            final KothEventState store = KothEventState.getInstance();
            final War war = store.war;
            final BattleNode selectedNode = selection.selectedNode;

            // With no war the method returns before touching the info panel or any node view.
            if (war == null) return;

            // Inflate the next battle if possible, otherwise use the current battle
            Battle currentBattle = store.getNextBattle();
            if (currentBattle == null)
                currentBattle = store.getCurrentBattle();

            // Hide the node info panel.
            getNodeInfoPanel(KothMapFragment.this).container.setVisibility(View.INVISIBLE);

            // The prune count uses every battle node, including those skipped below, so the
            // container keeps at most that many children. With 7 children and 5 nodes the first 2
            // children are removed; with fewer children than nodes nothing is removed and new
            // views are inflated.
            List<BattleNode> allNodes = currentBattle.getAllBattleNodes();
            int nodesCount = allNodes.size();

            // If we ever have more than nodeCount views, prune some
            final int pruneCount = container.getChildCount() - nodesCount;
            for (int j = 0; j < pruneCount; ++j)
                container.removeViewAt(0);

            final int poolCount = container.getChildCount();
            int poolIndex = 0;
            // Cleared so the registry holds only views built in this pass.
            nodeViews.nodeViews.clear();

            for (BattleNode node : allNodes) {
                if (node.nodeId == null) {
                    continue;
                }

                // Hotspots that are not visible are skipped; a node whose getNode returns null is
                // not skipped by this check.
                final Node gameNode = node.getNode();
                if (gameNode != null && gameNode.isHotspot && !gameNode.isHotspotVisible()) {
                    continue;
                }

                final View nodeView;
                // Reused children already have a parent; newly inflated ones are built without
                // attaching and are added to the container further down.
                if (poolIndex < poolCount) {
                    nodeView = container.getChildAt(poolIndex++);
                } else {
                    nodeView = inflater.inflate(ResourceIds.getLayout("king_of_the_hill_map_node"), container, false);
                }
                final String guildId = node.winnerGuildId;
                final NodeViewRegistry nodeViewRegistry = nodeViews;

                KothEventState store2 = KothEventState.getInstance();
                if (store2.war != null) {
                    ImageView iconView = (ImageView) nodeView.findViewById(ResourceIds.getId("icon"));
                    TextView pointsView = (TextView) nodeView.findViewById(ResourceIds.getId("points"));

                    long nodePoints = node.points;
                    // Only nodes with non-negative points get text, a position, a HotspotNodeView
                    // and a click listener; a node with negative points still has its view added,
                    // unchanged.
                    if (nodePoints >= 0) {
                        pointsView.setText(getString(ResourceIds.getString("n_pts"), nodePoints));

                        // Calculate node position
                        int width = container.getWidth();
                        int height = container.getHeight();
                        // The node's stored coordinates are offset by 75 and 80, then scaled from
                        // the 610x350 image to the container. For positionX 230 and width 1220,
                        // relX is 305 and absX is 610; for positionY 95 and height 700, relY is
                        // 175 and absY is 350. Integer division truncates any remainder.
                        int relX = (node.getNode().positionX + 75);
                        int relY = (node.getNode().positionY + 80);
                        // Stated image size is 610x350 px
                        int absX = (relX * width) / 610;
                        int absY = (relY * height) / 350;
                        final NodeViewPositioner partialDrawable = new NodeViewPositioner(nodeView, absX, absY);

                        // placeAt reads on-screen locations and sizes, which are only right after
                        // layout; the node id is copied into a final local so the queued task can
                        // use it.
                        if (nodeView.getHeight() == 0) {
                            // The view tree has not yet been updated to contain this view. Queue a task to place it.
                            final int nodeId = node.nodeId;
                            getViewTreeQueue(KothMapFragment.this).enqueue(new Runnable() {
                                @Override
                                public void run() {
                                    partialDrawable.placeAt(nodeId);
                                }
                            });
                        } else {
                            // The view tree has already been updated; place it now.
                            partialDrawable.placeAt(node.nodeId);
                        }
                        // A node without a winner is EMPTY; otherwise the side comes from the
                        // winner guild, and that guild's tag becomes the name in the capture
                        // banner.
                        TileColor state = (guildId == null) ? TileColor.EMPTY : store2.getGuildSide(guildId);
                        final GuildInfo guild = store2.getGuildInfo(guildId);
                        final String clan = guild == null ? null : guild.tag;

                        HotspotNodeView nodeDrawable = new HotspotNodeView(node.getNode(), state, clan, false, false, nodeView);
                        nodeDrawable.refresh();
                        nodeViewRegistry.nodeViews.add(nodeDrawable);

                        // Only the icon takes clicks; a click selects this node and redraws the
                        // map.
                        iconView.setOnClickListener(new NodeClickListener(node, selection, mapUpdater));
                    }
                }
                if (nodeView.getParent() == null) {
                    container.addView(nodeView);
                }

                // Selection is matched by node id, so a BattleNode kept from an earlier render
                // still selects the same node.
                final boolean isSelectedNode = selectedNode != null && selectedNode.nodeId.equals(node.nodeId);

                if (isSelectedNode) {
                    // Your guild's points for this node come from the battle's nodePoints; if
                    // several entries match, the last one wins, and a missing entry or a null
                    // value gives 0.
                    Long guildPoints = 0L;
                    for (GuildNodePoints points: currentBattle.nodePoints) {
                        if (points.nodeId.equals(node.nodeId))
                            guildPoints = points.guildPoints;
                    }
                    if (guildPoints == null)
                        guildPoints = 0L;

                    NodeInfoPanel nodeInfoPanel = getNodeInfoPanel(KothMapFragment.this);
                    ViewGroup mapContainer = this.container;
                    ViewTreeRunner treeQueue = getViewTreeQueue(KothMapFragment.this);
                    nodeInfoPanel.nameLabel.setText(node.getNode().name);

                    NodeInfoPanel panel = nodeInfoPanel;
                    ViewGroup container2 = mapContainer;

                    Resources resources = RPGPlusApplication.currentActivity.getResources();

                    // Hotspot names are shown in koth_yellow, other nodes in koth_bright_green.
                    if (node.getNode().isHotspot) {
                        CommonUtils.setTextColorByName("koth_yellow", resources, panel.nameLabel);
                    } else {
                        panel.nameLabel.setTextColor(resources.getColor(R.color.koth_bright_green));
                    }

                    // The panel has three layouts: an active hotspot shows minimum points, all
                    // points and your points; an ended hotspot shows the winner or a not-captured
                    // note plus the total; a plain node shows all points and your points.
                    if (node.getNode().isHotspot) {
                        if (node.getNode().isHotspotActive()) {
                            // Set values in the panel
                            panel.hotspotMinPointsLayout.setVisibility(View.VISIBLE);
                            panel.hotspotWonLayout.setVisibility(View.GONE);

                            // No capture text
                            panel.hotspotNotCaptured.setVisibility(View.GONE);

                            // Show ALL and YOUR
                            panel.allPointsLayout.setVisibility(View.VISIBLE);
                            panel.yourPointsLayout.setVisibility(View.VISIBLE);

                            // Set values
                            panel.hotspotMinPoints.setText(Long.toString(node.getNode().minParticipationPoints));
                            panel.allPoints.setText(Long.toString(node.points));
                            if (store2.guild != null) {
                                // The flag image id comes from panel.measureText for the guild id;
                                // with no guild in the state the flag keeps whatever image it had.
                                panel.yourFlag.setImageResource(panel.measureText(store2.guild.id));
                            }
                            panel.yourPoints.setText(Long.toString(guildPoints));
                        } else {
                            // Don't show min points - no longer active
                            panel.hotspotMinPointsLayout.setVisibility(View.GONE);

                            // Show ALL, not YOUR
                            panel.allPointsLayout.setVisibility(View.VISIBLE);
                            panel.yourPointsLayout.setVisibility(View.GONE);

                            // Set guild won layout, if not existent set the not_captured text
                            if (!TextUtils.isEmpty(node.winnerGuildId)) {
                                panel.hotspotNotCaptured.setVisibility(View.GONE);
                                panel.hotspotWonLayout.setVisibility(View.VISIBLE);
                                panel.hotspotWonFlag.setImageResource(panel.measureText(node.winnerGuildId));

                                GuildInfo guildInfo = KothEventState.getInstance().getGuildInfo(node.winnerGuildId);
                                String guildName = guildInfo == null ? null : guildInfo.name;
                                if (guildName != null) {
                                    panel.hotspotWonGuild.setText(guildName);
                                }
                            } else {
                                panel.hotspotWonLayout.setVisibility(View.GONE);
                                panel.hotspotNotCaptured.setVisibility(View.VISIBLE);
                            }

                            // Reuse the ALL row for the node's total points.
                            panel.allPointsLabel.setText(RPGPlusApplication.currentActivity.getString(ResourceIds.getString("koth_node_info_total_label")));
                            panel.allPoints.setText(Long.toString(node.points));
                        }
                    } else {
                        // Show ALL and YOUR
                        panel.allPointsLayout.setVisibility(View.VISIBLE);
                        panel.yourPointsLayout.setVisibility(View.VISIBLE);

                        // Hide hotspot only views
                        panel.hotspotWonLayout.setVisibility(View.GONE);
                        panel.hotspotMinPointsLayout.setVisibility(View.GONE);
                        panel.hotspotNotCaptured.setVisibility(View.GONE);

                        // Non-hotspot values
                        panel.allPoints.setText(Long.toString(node.points));
                        panel.yourPoints.setText(Long.toString(guildPoints));

                        // Only try to set the image if guild is set
                        if (store2.guild != null) {
                            panel.yourFlag.setImageResource(panel.measureText(store2.guild.id));
                        }
                    }
                    // Both tasks go through the view-tree queue, queued in this order, so they run
                    // after the next layout when the node view has its final size and position.
                    treeQueue.enqueue(new NodeUpdateTask(panel, nodeView, container2, node));
                    treeQueue.enqueue(panel.refreshTask);
                }
            }
        }
        /**
         * Selecting a node and calling update makes the next render draw that node selected and
         * fill the info panel for it.
         */
        private class NodeClickListener implements View.OnClickListener {
            public final BattleNode node;
            public final BattleNodeSelection selection;
            public final MapUpdater mapUpdater;

            public NodeClickListener(BattleNode node, BattleNodeSelection selection, MapUpdater mapUpdater) {
                this.node = node;
                this.selection = selection;
                this.mapUpdater = mapUpdater;
            }

            @Override
            public void onClick(View v) {
                selection.setSelectedNode(node);
                mapUpdater.update();
            }
        }
        /**
         * Centres a node view on a target point and records its animation views and icon centre in
         * mapState; placeAt must run after layout because it reads on-screen positions.
         */
        class NodeViewPositioner {
            public final int y;
            public final int x;
            public final View view;

            public NodeViewPositioner(View view, int x, int y) {
                this.view = view;
                this.x = x;
                this.y = y;
            }

            public void placeAt(int nodeId) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

                // The margins put the view's centre on (x, y) using the width and height from its
                // layout params; with x 610 and width 80 the left margin is 570.
                params.leftMargin = x - (params.width / 2);
                params.topMargin = y - (params.height / 2);
                view.setLayoutParams(params);
                // Stored per node id, replacing any entry left from an earlier render.
                getMapState(KothMapFragment.this).nodeViews.append(nodeId, new KothAnimationViews(view));
                int[] parentPos = new int[2];
                int[] thisPos = new int[2];

                View icon = view.findViewById(ResourceIds.getId("icon"));

                ((View) view.getParent()).getLocationOnScreen(parentPos);
                icon.getLocationOnScreen(thisPos);
                // The icon centre relative to the parent is stored as (y, x), vertical first. With
                // the parent at screen (0, 100), the icon at (570, 400) and an icon size of 40x40,
                // the pair is (320, 590).
                getMapState(KothMapFragment.this).nodeTimings.put(nodeId, new Pair<Integer, Integer>((thisPos[1] - parentPos[1]) + (icon.getHeight() / 2), (thisPos[0] - parentPos[0]) + (icon.getWidth() / 2)));
            }
        }
    }

    /**
     * prepare installs the child fragments and the background click handler once per created view;
     * update redraws the header and nodes from KothEventState as often as it is called.
     */
    class MapUpdater implements ViewUpdater {

        public KothHeaderFragment headerFragment = null;
        public final FragmentManager fragmentManager;
        public final View mapView;
        public final NodeViewRegistry nodeViews;
        public final BattleNodeSelection selection;

        public MapUpdater(View mapView, FragmentManager fragmentManager, NodeViewRegistry nodeViewRegistry, BattleNodeSelection selection) {
            this.mapView = mapView;
            this.fragmentManager = fragmentManager;
            this.nodeViews = nodeViewRegistry;
            this.selection = selection;
        }

        @Override
        public void prepare() {
            // Header, war-info, deploy context and footer fragments are replaced in one
            // transaction, committed with plain commit rather than the state-loss variant used at
            // battle end; the header fragment is kept because update calls its updater.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            headerFragment = new KothHeaderFragment();
            transaction.replace(ResourceIds.getId("map_header_layout"), headerFragment, mapHeaderTag);

            final KothWarInfoFragment topRightFragment = new KothWarInfoFragment();
            transaction.replace(ResourceIds.getId("top_right_fragment_layout"), topRightFragment, topRightTag);

            KothDeployFragment mapFragment = new KothDeployFragment();
            transaction.replace(ResourceIds.getId("context_fragment_layout"), mapFragment, contextTag);

            final WarProgressFragment win = new WarProgressFragment();
            transaction.replace(ResourceIds.getId("footer_layout"), win);
            transaction.commit();

            ViewGroup mapSection = (ViewGroup) mapView.findViewById(ResourceIds.getId("viewable_map_section"));
            // Clicking empty map clears the selection and redraws, which hides the info panel;
            // clicks on node icons select a node instead.
            mapSection.setOnClickListener(new ClearSelectionListener(selection, this));
        }

        @Override
        public void update() {
            // Updates arriving after the fragment is detached, from a late broadcast or click, do
            // nothing.
            if (!KothMapFragment.this.isAdded()) {
                return;
            }

            final KothEventState store = KothEventState.getInstance();
            final War war = store.war;
            ViewGroup mapSection = (ViewGroup) mapView.findViewById(ResourceIds.getId("viewable_map_section"));
            final ViewGroup arrowContainer = (ViewGroup) mapView.findViewById(ResourceIds.getId("viewable_map_arrows_section"));
            DeployAnimator mapState = getMapState(KothMapFragment.this);
            mapState.container = arrowContainer;

            // The arrow pool is refilled with the five views iv_arrow_1 to iv_arrow_5 only when
            // empty, which is after creation, after onPause and after a battle ends; this happens
            // even when there is no war.
            if (mapState.arrowPool.isEmpty()) {
                for (int i = 1; i <= 5; ++i) {
                    ImageView arrow = (ImageView) arrowContainer.findViewById(ResourceIds.getId("iv_arrow_" + i));
                    mapState.arrowPool.add(new DeployAnimator.DeployArrow(arrow, arrowContainer));
                }
            }
            // With no war or map area, update stops after setting up the arrows, leaving
            // viewTreeQueue unchanged and the nodes undrawn.
            if (war == null || war.mapArea == null) {
                return;
            }
            // Each update binds a fresh ViewTreeRunner to the map section's current observer;
            // render and its deferred placement tasks reach it through getViewTreeQueue.
            viewTreeQueue = new ViewTreeRunner(mapSection.getViewTreeObserver());
            LayoutInflater inflater = LayoutInflater.from(mapView.getContext());
            MapNodesRenderer mapNodesRenderer = new MapNodesRenderer(inflater, this, mapSection, nodeViews, selection);
            // Requires prepare to have run, as headerFragment is null before that.
            headerFragment.headerUpdater.update();
            // If the map layout hasn't been processed yet, the map nodes will be placed incorrectly if we populate them now.
            // Instead, queue a task to be run on layout and render them after the fact.
            // The layout's last known width and height will be zero until it's been processed, so checking those
            // should suffice to determine  whether the map's layout has been updated.
            if (mapSection.getHeight() == 0) { // Width will definitely be zero if height is zero.
                getViewTreeQueue(KothMapFragment.this).enqueue(new ActionRunnable(this, mapNodesRenderer));
            } else {
                mapNodesRenderer.render();
            }
        }

        private class ClearSelectionListener implements View.OnClickListener {
            public final BattleNodeSelection selection;
            public final MapUpdater mapUpdater;

            public ClearSelectionListener(BattleNodeSelection selection, MapUpdater mapUpdater) {
                this.selection = selection;
                this.mapUpdater = mapUpdater;
            }

            @Override
            public void onClick(View v) {
                selection.setSelectedNode(null);
                mapUpdater.update();
            }
        }
    }

    /**
     * Static accessors let the nested classes read and set the fragment's fields through an
     * explicit fragment reference; getViewTreeQueue returns null until an update gets past its war
     * and map-area check.
     */
    public static DeployAnimator getMapState(KothMapFragment kothMapFragment) {
        return kothMapFragment.mapState;
    }

    public static ViewTreeRunner getViewTreeQueue(KothMapFragment kothMapFragment) {
        return kothMapFragment.viewTreeQueue;
    }

    public static NodeInfoPanel getNodeInfoPanel(KothMapFragment kothMapFragment) {
        return kothMapFragment.nodeInfoPanel;
    }

    public static ViewTreeRunner setViewTreeQueue(KothMapFragment kothMapFragment, ViewTreeRunner viewTreeRunner) {
        kothMapFragment.viewTreeQueue = viewTreeRunner;
        return viewTreeRunner;
    }

    public static MapUpdater getMapUpdater(KothMapFragment kothMapFragment) {
        return kothMapFragment.mapUpdater;
    }
}
