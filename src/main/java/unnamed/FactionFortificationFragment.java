/*
 * Fragment that lists the guild's fortifications and, for members with the "buy" permission,
 * prepares the purchase flow. The first onActivityCreated after onCreate sends a
 * "get_fortifications" command. Its protocol stores the returned load in the
 * GuildFragmentActivity.GuildState singleton and calls refreshFortifications, which also runs on
 * every onResume. That method expands the shared load into one entry per unit, collects the
 * resource ids of upgrades above level 1, hands them to a FortificationListTask and shows either
 * the list or the empty-state views. A purchase click groups the level 1 costs by type, sorts them
 * and starts a LoadItemsTask with their resource ids.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildFortification;
import jp.talveren.rpgplus.data.GuildFortificationLoad;
import jp.talveren.rpgplus.data.GuildFortificationUpgrade;
import jp.talveren.rpgplus.data.GuildFortificationUpgradeCosts;

/**
 * Shows the fortifications of the guild. Members with the "buy" permission can open
 * the purchase flow, in which the level 1 upgrades are grouped by their type.
 */
public class FactionFortificationFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreate and cleared as soon as the fortifications command has been sent, so each
     * creation of the fragment sends the command only once.
     */
    public boolean needsLoad;
    public View chatView;
    public TextView emptySubtitle;
    public View emptyView;
    public ListView listView;
    /**
     * Level 1 costs grouped by fortification type. The map is filled on the first purchase click
     * that finds a load, and later clicks reuse it.
     */
    public final Map<Integer, List<GuildFortificationUpgradeCosts>> costsByType = new HashMap<>();
    /**
     * Level 1 stats for each fortification type, filled in the same pass as costsByType.
     */
    public final Map<Integer, GuildFortificationUpgrade> statsByType = new HashMap<>();

    public FactionFortificationFragment() {
    }

    /**
     * Raw comparators shared by all instances: the first orders the costs inside one type group,
     * and the second orders the groups themselves before they are passed to LoadItemsTask.
     */
    public static final Comparator costsComparator = new MoneyFirstComparator();
    public static final Comparator groupComparator = new UpgradeCostListComparator();


    public final DialogInterface.OnDismissListener dismissListener = new DismissCallbackListener(this);

    public static DialogInterface.OnDismissListener getDismissListener(FactionFortificationFragment fragment) {
        return fragment.dismissListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (needsLoad) {
            // The protocol closes this wait dialog on both success and error.
            WaitDialog.show(this.getActivity());
            FortificationsCommandProtocol protocol = new FortificationsCommandProtocol(this.getActivity(), this);
            // The Command object is not kept; its result comes back through
            // FortificationsCommandProtocol, which holds the fragment only weakly.
            new Command(new WeakReference<>(this.getActivity()), "get_fortifications", "guilds.guilds", null, Command.SYNCHRONOUS, null, protocol);
            needsLoad = false;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.getId("purchase_button")) {
            // The cache is only built while it is empty, and once filled it keeps its contents
            // even if the guild state later receives a new load. If the load is still null,
            // nothing is cached and the next click tries again.
            if (costsByType.isEmpty()) {
                GuildFortificationLoad fortificationLoad = GuildFragmentActivity.GuildState.getInstance().fortificationLoad;
                if (fortificationLoad != null) {
                    for (GuildFortificationUpgradeCosts costs : fortificationLoad.mCostsList) {
                        // Only level 1 costs are used here, which is the reverse of
                        // refreshFortifications, where level 1 is skipped.
                        if (costs.mLevel != 1) {
                            continue;
                        }
                        List<GuildFortificationUpgradeCosts> typeCosts = costsByType.get(costs.type);
                        if (typeCosts == null) {
                            typeCosts = new ArrayList<>();
                            costsByType.put(costs.type, typeCosts);
                        }
                        typeCosts.add(costs);
                        // For each level 1 cost, the first level 1 stats entry of the same type is
                        // stored; several costs of one type store the same match again.
                        for (GuildFortificationUpgrade stats : fortificationLoad.mStatsList) {
                            if (stats.mLevel == 1 && costs.type == stats.type) {
                                statsByType.put(stats.type, stats);
                                break;
                            }
                        }
                    }
                }
            }
            List<List<GuildFortificationUpgradeCosts>> costsList = new ArrayList<>();
            Set<Integer> resourceIds = new HashSet<>();
            for(List<GuildFortificationUpgradeCosts> costsGroup : costsByType.values()) {
                // The cached group is copied before sorting, so the order stored in costsByType is
                // left untouched.
                List<GuildFortificationUpgradeCosts> sortedCosts = new ArrayList<>();
                sortedCosts.addAll(costsGroup);
                Collections.sort(sortedCosts, costsComparator);
                costsList.add(sortedCosts);
                for (GuildFortificationUpgradeCosts costs : costsGroup) {
                    // Only positive resource type ids are collected, and the set drops duplicates
                    // across the groups.
                    if (costs.mResourceTypeId > 0) {
                        resourceIds.add(costs.mResourceTypeId);
                    }
                }
            }
            // The groups come from a HashMap, whose iteration order is not defined, so this sort
            // is what fixes their order.
            Collections.sort(costsList, groupComparator);

            // Empty map passed to the task together with the ids, and the task is executed with
            // this fragment's context.
            HashMap resources = new HashMap<>();
            LoadItemsTask itemsTask = new LoadItemsTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), resourceIds, resources, costsList);
            itemsTask.execute(this.getContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        needsLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(ResourceIds.getLayout("faction_donate_fortification"), container, false);

        RPGPlusAsyncImageView artImage = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("art"));
        artImage.loadImage(ImagePaths.fortificationPath("faction_fortification_art"));

        listView = ((ListView) view.findViewById(ResourceIds.getId("fortification_listview")));

        view.findViewById(ResourceIds.getId("help_button")).setOnClickListener(new DialogOpenClickListener2(this));
        // The "buy" permission decides between the purchase button and a plain subtitle. The
        // button is wired to this fragment's onClick, and without the permission it is GONE, so
        // onClick can only run for members who can buy.
        if (GuildFragmentActivity.GuildState.getInstance().member.mPermissions.contains("buy")) {
            view.findViewById(ResourceIds.getId("purchase_button")).setVisibility(View.VISIBLE);
            view.findViewById(ResourceIds.getId("purchase_button")).setOnClickListener(this);
            view.findViewById(ResourceIds.getId("subtitle")).setVisibility(View.GONE);
        } else {
            view.findViewById(ResourceIds.getId("purchase_button")).setVisibility(View.GONE);
            view.findViewById(ResourceIds.getId("subtitle")).setVisibility(View.VISIBLE);
        }

        // These views are stored for refreshFortifications, which runs from onResume and therefore
        // after this method in the fragment lifecycle.
        chatView = view.findViewById(ResourceIds.getId("chat"));

        emptyView = view.findViewById(ResourceIds.getId("no_fortifications_title"));
        emptySubtitle = (TextView) view.findViewById(ResourceIds.getId("no_fortifications_subtitle"));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshFortifications();
    }

    public void refreshFortifications() {
        // While the guild state holds no load, nothing changes here; the command's success
        // callback calls this method again once the load has arrived.
        if (GuildFragmentActivity.GuildState.getInstance().fortificationLoad != null) {
            this.chatView.setOnClickListener(new FactionChatClickListener(this));
            GuildFortificationLoad loadForDataUi = GuildFragmentActivity.GuildState.getInstance().fortificationLoad;

            // One list entry per owned fortification unit.
            List<GuildFortification> dataList = new ArrayList<>();
            for (GuildFortification data : loadForDataUi.mFortificationList) {
                // Example: a fortification with quantity 3 adds the same object three times, and a
                // quantity of 0 or below adds nothing.
                for (long i = data.mQuantity; i > 0; i--) {
                    dataList.add(data);
                }
            }

            GuildFortificationLoad loadForCosts = GuildFragmentActivity.GuildState.getInstance().fortificationLoad;
            Set<Integer> requiredResources = new HashSet<>();
            // Local map, hiding the cached field of the same name, that groups the costs above
            // level 1 by type. Only the resource ids collected from it below are passed on.
            final Map<Integer, List<GuildFortificationUpgradeCosts>> costsByType = new HashMap<>();
            List<GuildFortificationUpgradeCosts> typeCosts;
            for (GuildFortificationUpgradeCosts costs : loadForCosts.mCostsList) {
                if (costs.mLevel == 1) {
                    continue;
                }
                typeCosts = costsByType.get(costs.type);
                if (typeCosts == null) {
                    typeCosts = new ArrayList<>();
                    costsByType.put(costs.type, typeCosts);
                }
                typeCosts.add(costs);
            }
            for (List<GuildFortificationUpgradeCosts> costs : costsByType.values()) {
                for (GuildFortificationUpgradeCosts cost : costs) {
                    if (cost.mResourceTypeId > 0) {
                        requiredResources.add(cost.mResourceTypeId);
                    }
                }
            }

            HashMap resources = new HashMap<>();
            HashMap fortificationTypes = new HashMap<>();
            // The task receives the ids to look up, two empty maps, the full load and the expanded
            // unit list.
            FortificationListTask test = new FortificationListTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), requiredResources, resources, fortificationTypes, loadForCosts, dataList);
            test.execute(this);

            // The empty-state choice depends only on dataList, which is built above without the
            // task's results.
            if (dataList.size() == 0) {
                // Members who can buy get a leader subtitle, chosen by the coleaderEnabled
                // property, and a hidden chat view; other members get the member subtitle and a
                // visible chat view.
                if (GuildFragmentActivity.GuildState.getInstance().member.mPermissions.contains("buy")) {
                    if (GameDataManager.INSTANCE.sharedGameProperty.coleaderEnabled) {
                        this.emptySubtitle.setText(ResourceIds.getString("faction_empty_fortification_subtitle_leader"));
                        this.chatView.setVisibility(View.INVISIBLE);
                    } else {
                        this.emptySubtitle.setText(ResourceIds.getString("faction_empty_fortification_subtitle_leader_old"));
                        this.chatView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    this.emptySubtitle.setText(ResourceIds.getString("faction_empty_fortification_subtitle_member"));
                    this.chatView.setVisibility(View.VISIBLE);
                }
                this.listView.setVisibility(View.INVISIBLE);
                this.emptyView.setVisibility(View.VISIBLE);
                this.emptySubtitle.setVisibility(View.VISIBLE);
            } else {
                this.listView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.INVISIBLE);
                this.emptySubtitle.setVisibility(View.INVISIBLE);
                this.chatView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Stores the loaded fortifications and refreshes the fragment on success.
     */
    private class FortificationsCommandProtocol extends GuildCommandProtocol {
        /**
         * Weak reference to the fragment: onCommandSuccess refreshes it only while this reference
         * still resolves.
         */
        public final WeakReference<FactionFortificationFragment> fragment;

        public FortificationsCommandProtocol(final Context context, final FactionFortificationFragment fragment) {
            super(context, null);
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public List<FactionErrorType> getRetryableErrors() {
            // NOT_IN_GUILD is the only error type this protocol reports as retryable to its base
            // class.
            return Arrays.asList(FactionErrorType.NOT_IN_GUILD);
        }

        @Override
        public void onCommandError(CommandResponse response, String errorKey, String errorDescription) {
            // The wait dialog is closed before the base class handles the error.
            WaitDialog.close();
            super.onCommandError(response, errorKey, errorDescription);
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // The load is stored in the shared guild state first, so the refresh below reads the
            // new data.
            GuildFragmentActivity.GuildState.getInstance().applyFortificationUpgrades((GuildFortificationLoad) response.mReturnValue);

            if (this.fragment.get() != null) {
                this.fragment.get().refreshFortifications();
            }
            WaitDialog.close();
        }
    }

    /**
     * Help dialog for buying fortifications.
     */
    class HelpDialog extends ImmersiveDialog {
        /**
         * The style and the help layout are set in the constructor, so the content view exists by
         * the time onCreate looks up the close button.
         */
        public HelpDialog(Context context) {
            super(context, ResourceIds.getStyle("Dialog_NoTitle"));
            setContentView(ResourceIds.getLayout("buy_fortification_help"));
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            CommonUtils.setDialogClickListener(this, findViewById(ResourceIds.getId("close_button")));
        }
    }

}
