/*
 * Builds a research tree screen for one research type. onCreateView reads the type and map id from
 * the arguments, and the ResearchCache and building level from the hosting
 * ResearchBuildingActivity. It pairs each research with its known prerequisites and lets a
 * ResearchTree turn those pairs into grid slots and path segments. It then shows nodes, joints and
 * path bars on a three-column grid, and fills each node that has guild research data with its
 * name, icon, level, lock, progress, timer and an upgrade or speed-up button. buildUpgradeNodes
 * turns one upgrade into a single ProductionRow.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.common.alliancecity.research.ResearchBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildResearch;
import jp.talveren.rpgplus.common.model.json.AcGuildResearchActive;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.AcResearch;
import jp.talveren.rpgplus.data.databaserow.AcResearchUpgrade;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Subclass for showing a tree of available researches
 */
public class ResearchTreeFragment extends Fragment {
    /**
     * Kept from onCreateView, which also passes it to addCurve.
     */
    public LayoutInflater inflater;

    /**
     * These fields are set in onCreateView and hold defaults until it runs, and the static
     * accessors below read them.
     */
    public String researchType;
    public int acMapId;
    public int buildingLevel;
    public ResearchCache researchData;

    public Context context;
    public View rootView;

    public static ResearchCache getResearchData(ResearchTreeFragment fragment) {
        return fragment.researchData;
    }

    public static Context getFragmentContext(ResearchTreeFragment fragment) {
        return fragment.context;
    }

    public static int getAcMapId(ResearchTreeFragment fragment) {
        return fragment.acMapId;
    }

    public static int getBuildingLevel(ResearchTreeFragment fragment) {
        return fragment.buildingLevel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        this.inflater = inflater;
        rootView = inflater.inflate(ResourceIds.getLayout("ac_research_tree"), container, false);
        // The root stays invisible while its nodes are filled and is made visible only just before
        // it is returned.
        rootView.setVisibility(View.INVISIBLE);

        // The arguments must be set, and "type" must be present because it is later compared with
        // equals.
        Bundle args = getArguments();
        researchType = args.getString("type");
        acMapId = args.getInt("ac_map_id");

        // Get research data from parent activity
        researchData = ((ResearchBuildingActivity) getActivity()).researchCache;
        buildingLevel = ((ResearchBuildingActivity) getActivity()).researchBuilding.buildingLevel;

        // Find all the Research for this research type
        List<AcResearch> allResearches = researchData.researchesByType.get(researchType);
        // An unknown type gives an empty list, so no pairs or paths are built.
        if (allResearches == null) {
            allResearches = new ArrayList<>();
        }

        ResearchCache cache = researchData;
        HashMap<Integer, AcResearch> researchById = cache.researchById;
        HashMap<Integer, Boolean> availability = cache.researchAvailable;

        List<ResearchPair> rPairs = new ArrayList<>();

        // Each research is checked against its three prerequisite ids, and an id yields a pair
        // only if it names a known research and the research itself has an availability entry. For
        // example, prerequisites 4, 7 and 12, of which only 4 is in researchById, give one pair:
        // research 4 with this research. A repeated id gives repeated pairs.
        for (AcResearch research : allResearches) {
            List<Integer> prereqIDs = Arrays.asList(research.required_research1_id, research.required_research2_id,
                    research.required_research3_id);

            for (Integer id : prereqIDs) {
                // Availability is looked up for the dependent research, not for the prerequisite.
                if (researchById.containsKey(id) && availability.containsKey(research.id)) {
                    ResearchPair rPair = new ResearchPair(researchById.get(id), research, availability.get(research.id));
                    rPairs.add(rPair);
                }
            }
        }

        ResearchTree tree = new ResearchTree(allResearches);
        List<PathSegment> paths = new ArrayList<>();
        for (ResearchPair pair : rPairs) {
            // Each pair's availability flag goes to buildPath together with the two researches.
            paths.addAll(tree.buildPath(pair.first, pair.second, pair.flagged));
        }

        // Slots run row by row over three columns, and the layout ids are 1-based: slot 4 gives
        // row 1, column 1 and the id "node_2_2", and slot 7 gives "node_3_2".
        for (int pos = 0; pos < tree.slots.length; pos++) {
            int row = pos / 3;
            int col = pos % 3;
            String nodeId = String.format("node_%d_%d", row + 1, col + 1);
            RelativeLayout node = (RelativeLayout) rootView.findViewById(ResourceIds.getId(nodeId));

            if (tree.isCurve(pos)) {
                addCurve(this.inflater, tree, pos, node);
            } else {
                // A non-curve slot holding 0 or -10 is hidden; any other value shows the node.
                node.setVisibility(tree.getSlot(pos) == 0 || tree.getSlot(pos) == -10 ? View.INVISIBLE
                        : View.VISIBLE);
            }
        }

        for (PathSegment path : paths) {
            // The smaller end comes first in the id, so a segment from 5 to 2 looks up "path_2_5".
            int upper = path.start < path.end ? path.start : path.end;
            int lower = path.start < path.end ? path.end : path.start;
            String imageViewId = String.format("path_%d_%d", upper, lower);
            ImageView imageView = (ImageView) rootView.findViewById(ResourceIds.getId(imageViewId));
            imageView.setVisibility(View.VISIBLE);

            // format: ac_researchtree_(no)active_bar(_horizontal)
            boolean pathOrientationHorizontal = lower - upper == 1;
            // Ends that are one apart get the horizontal image. An inactive segment from 2 to 3
            // uses "ac_researchtree_noneactive_bar_horizontal", and an active segment from 2 to 5
            // uses "ac_researchtree_active_bar".
            String barImage = "ac_researchtree_" + (path.active ? "" : "none") + "active_bar"
                    + (pathOrientationHorizontal ? "_horizontal" : "");
            imageView.setImageResource(ResourceIds.getDrawable(barImage));
        }

        // Only the types "Resources", "Time" and "Boosts" select a research list; any other type
        // leaves it null, and no node is filled.
        if (getActivity() instanceof ResearchBuildingActivity) {
            ResearchBuildingActivity rActivity = (ResearchBuildingActivity) getActivity();
            List<AcGuildResearch> research = null;

            if (researchType.equals("Resources")) {
                research = rActivity.researchBuilding.researchList.resources;
            } else if (researchType.equals("Time")) {
                research = rActivity.researchBuilding.researchList.time;
            } else if (researchType.equals("Boosts")) {
                research = rActivity.researchBuilding.researchList.boosts;
            }

            if (research != null) {
                AcGuildResearchActive active = rActivity.researchBuilding.activeResearch;

                for (AcGuildResearch guildResearch : research) {
                    // A research missing from either cache map is skipped.
                    if (researchById.containsKey(guildResearch.researchId) && availability.containsKey(guildResearch.researchId)) {
                        AcResearch basicResearch = researchById.get(guildResearch.researchId);
                        boolean isAvailable = availability.get(guildResearch.researchId);

                        // The upgrade is looked up for the next level: at level 2 the key is (id,
                        // 3). If no row exists for that level, the result is null, which later
                        // shows level_complete.
                        int desiredLevel = guildResearch.level + 1;
                        AcResearchUpgrade upgrade = researchData.upgradesByResearchLevel.get(new Pair<>(guildResearch.researchId, desiredLevel));

                        // This node id comes from the research's own row and column, not from the
                        // slot grid above.
                        String roomName = String.format("node_%d_%d", basicResearch.position_on_tree_row, basicResearch.position_on_tree_column);
                        RelativeLayout parent = (RelativeLayout) rootView.findViewById(ResourceIds.getId(roomName));

                        // enable/disable layouts based on availability
                        View backgroundMask = parent.findViewById(ResourceIds.getId("background_mask"));
                        // An unavailable research keeps its mask shown, and its lock icon is shown
                        // below.
                        backgroundMask.setVisibility(isAvailable ? View.GONE : View.VISIBLE);

                        // set research name
                        CustomTextView title = (CustomTextView) parent.findViewById(ResourceIds.getId("research_name"));
                        title.setText(basicResearch.name);

                        // set research icon
                        String researchIconKey = basicResearch.base_cache_key;
                        RPGPlusAsyncImageView icon = (RPGPlusAsyncImageView) parent.findViewById(ResourceIds.getId("research_icon"));
                        icon.loadImage(ImagePaths.storeItemPath(researchIconKey));

                        // set level progress text
                        CustomTextView levelProgress = (CustomTextView) parent.findViewById(ResourceIds.getId("level_text"));
                        // A locked research shows zero progress: level 3 of max 5 reads "3/5" when
                        // available and "0/5" otherwise.
                        levelProgress.setText((isAvailable ? guildResearch.level : "0") + "/" + guildResearch.maxLevel);

                        // set lock icon
                        View lock = parent.findViewById(ResourceIds.getId("research_lock_icon"));
                        lock.setVisibility(isAvailable ? View.GONE : View.VISIBLE);

                        // setup detail button
                        View detailButton = parent.findViewById(ResourceIds.getId("detail_button"));
                        detailButton.setOnClickListener(new ResearchDetailClickListener(this, guildResearch, basicResearch));

                        // display progress
                        ProgressBar progress = (ProgressBar) parent.findViewById(ResourceIds.getId("level_progress"));
                        Handler progressHandler = new Handler();
                        // The bar is filled later by a ProgressBarRunnable posted on a Handler
                        // bound to the current thread's looper, not during this loop.
                        progressHandler.post(new ProgressBarRunnable(this, progress, guildResearch));

                        // replace background image with completed version
                        if (guildResearch.level >= guildResearch.maxLevel) {
                            // At or above max level, the background switches to the active panel
                            // image.
                            ImageView backgroundImage = (ImageView) parent.findViewById(ResourceIds.getId("background"));
                            backgroundImage.setImageResource(ResourceIds.getDrawable("ac_researchtree_active_panel"));
                        }

                        // get timer
                        AcTimerView timer = (AcTimerView) parent.findViewById(ResourceIds.getId("research_timer"));

                        // These resources supply the timer drawable, the timer text size and the
                        // colors.
                        Resources resources = context.getResources();

                        // set custom timer progress bar
                        timer.setProgressBarDrawable(resources.getDrawable(ResourceIds.getDrawable("research_timer_progress")));

                        TextView timerText = (CustomTextView) timer.findViewById(ResourceIds.getId("timer_text"));
                        // getDimension already returns pixels, so the size is set in px to avoid
                        // scaling it a second time.
                        timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(ResourceIds.getDimen("ac_timer_text_small_dp")));

                        // if there is active research that matches the current item
                        if (active != null && active.researchId == guildResearch.researchId && active.timeLeft > 0) {
                            // set timer text color
                            CommonUtils.setTextColorByName("white", resources, timerText);

                            // setup timer
                            timer.setStartDate(active.startDate);
                            // This branch runs only when the active research is this one and time
                            // is left. The timer takes the active start date and second counts,
                            // and gets its time-up listener before startTimer is called.
                            timer.setInitSecondsToComplete(active.initialSecondsToComplete);
                            timer.setSecondsToComplete(active.secondsToComplete);
                            timer.setOnTimeUpListener(new TimeUpListener4(this));
                            timer.startTimer();

                            // speedup button
                            StyleableButton upgradeButton = (StyleableButton) parent.findViewById(ResourceIds.getId("upgrade_button"));
                            // Here the upgrade button becomes a speed-up button for the active
                            // research.
                            upgradeButton.setText(context.getString(ResourceIds.getString("ac_hud_do_speedup")));
                            upgradeButton.setOnClickListener(new ResearchSpeedUpClickListener(this, active, basicResearch));
                        } else {
                            // No active research matches this item with time left. If no upgrade
                            // row exists for the next level, the timer is hidden and the
                            // level_complete view is shown.
                            if (upgrade == null) {
                                timer.setVisibility(View.INVISIBLE);
                                parent.findViewById(ResourceIds.getId("level_complete")).setVisibility(View.VISIBLE);
                            } else {
                                // The outer check failed, so a non-null active research with time
                                // left must be a different one; only this node's timer is hidden.
                                if (active != null && active.timeLeft > 0) {
                                    timer.setVisibility(View.INVISIBLE);
                                } else {
                                    // Otherwise the upgrade duration is shown in cyan: "TIME:"
                                    // followed by the formatted seconds_to_complete.
                                    timerText.setText(new StringBuilder().append("TIME:").append(NumberFormatter.formatTime(upgrade.seconds_to_complete)).toString());
                                    timerText.setTextColor(resources.getColor(ResourceIds.getColor("alliance_city_cyan")));
                                    timerText.setVisibility(View.VISIBLE);
                                }
                            }

                            // setup upgrade button
                            View upgradeButton = parent.findViewById(ResourceIds.getId("upgrade_button"));
                            // The listener gets the upgrade looked up above, which is null when no
                            // row exists for the next level.
                            upgradeButton.setOnClickListener(new ResearchUpgradeClickListener2(this, upgrade, basicResearch, guildResearch));
                        }
                    }
                }
            }
        }

        rootView.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * Replaces the node content with a joint and shows the path arms that belong to the joint type.
     */
    private void addCurve(LayoutInflater inflater, ResearchTree tree, int pos, RelativeLayout node) {
        // Only curve slots are changed: the node is emptied and the joint layout is inflated into
        // it.
        if (tree.isCurve(pos)) {
            int slot = tree.getSlot(pos);
            node.removeAllViewsInLayout();
            inflater.inflate(ResourceIds.getLayout("ac_research_joint"), node);
            ImageView leftPath = (ImageView) node.findViewById(ResourceIds.getId("left_path"));
            ImageView rightPath = (ImageView) node.findViewById(ResourceIds.getId("right_path"));
            ImageView topPath = (ImageView) node.findViewById(ResourceIds.getId("top_path"));
            ImageView bottomPath = (ImageView) node.findViewById(ResourceIds.getId("bottom_path"));
            ImageView joint = (ImageView) node.findViewById(ResourceIds.getId("joint"));

            // these joint types are drawn with the active images
            if (slot == -5 || slot == -7 || slot == -8 || slot == -6) {
                // Slots -5 to -8 use the active bar and rounder images; slots -1 to -4 keep the
                // images the joint layout sets.
                leftPath.setImageResource(ResourceIds.getDrawable("ac_researchtree_active_bar_horizontal"));
                rightPath.setImageResource(ResourceIds.getDrawable("ac_researchtree_active_bar_horizontal"));
                topPath.setImageResource(ResourceIds.getDrawable("ac_researchtree_active_bar"));
                bottomPath.setImageResource(ResourceIds.getDrawable("ac_researchtree_active_bar"));
                joint.setImageResource(ResourceIds.getDrawable("ac_researchtree_active_rounder"));
            }

            // Each of -1 to -8 hides two arms: -1 and -5 hide left and top, -2 and -6 hide right
            // and top, -3 and -7 hide left and bottom, and -4 and -8 hide right and bottom. Any
            // other curve value shows all four arms.
            leftPath.setVisibility(slot != -1 && slot != -5 && slot != -3 && slot != -7 ? View.VISIBLE : View.GONE);
            rightPath.setVisibility(slot != -2 && slot != -6 && slot != -4 && slot != -8 ? View.VISIBLE : View.GONE);
            topPath.setVisibility(slot != -1 && slot != -5 && slot != -2 && slot != -6 ? View.VISIBLE : View.GONE);
            bottomPath.setVisibility(slot != -3 && slot != -7 && slot != -4 && slot != -8 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Static accessor that returns the rows from buildUpgradeNodes as a raw list.
     */
    public static ArrayList getUpgradeNodes(ResearchTreeFragment fragment, AcResearchUpgrade upgrade) {
        return fragment.buildUpgradeNodes(upgrade);
    }

    /**
     * Builds the rows describing the given research upgrade.
     *
     * @param upgrade the current research upgrade to build rows for.
     */
    public final ArrayList<ProductionRow> buildUpgradeNodes(AcResearchUpgrade upgrade) {
        ArrayList<ProductionRow> commandables = new ArrayList<>();
        // The cache must hold the upgrade's research and a bonus group for the upgrade's id.
        AcResearch research = researchData.researchById.get(upgrade.research_id);

        String icon = ImagePaths.storeItemPath(research.base_cache_key);

        BonusGroup bonus = researchData.bonusGroupsByUpgrade.get(upgrade.id);
        // A percent bonus gets a suffix: amount 15 gives "15%" when it is a percent and "15"
        // otherwise.
        String effect = bonus.mBonusAmount + (bonus.mIsPercent ? "%" : "");

        // The returned list always holds exactly this one row.
        commandables.add(new ProductionRow(icon, research.name, upgrade.level, effect, true));
        return commandables;
    }
}
