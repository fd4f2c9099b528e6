/*
 * Shows a guild's alliance city: its current build phase, the resources collected toward the next
 * phase, completed-phase bonuses, and one action button whose role depends on phase, progress and
 * the player's guild rank. loadGuildState copies the cached guild details into the shared
 * CityState singleton, and populateCityView reads that state plus the phase table in GameServices
 * to draw the screen. The view is redrawn on resume, after a bank donation succeeds and after a
 * phase update command succeeds. The success path also writes the new phase, metascore and
 * remaining resources back into the cached guild details, so a later reload agrees with what is on
 * screen. resourceItems and bonusDescriptions are lookup tables that this class reads but does not
 * fill.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.GuildBankDialog;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildResources;
import jp.talveren.rpgplus.data.databaserow.AllianceCity_v05;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.button.StyleableButton;

public class AllianceCityFragment extends Fragment {

    /**
     * Resource icons keyed by numeric item id (3152 and 50000449 to 50000452); a missing key gives
     * populateResources a null icon.
     */
    public SparseArray<Item> resourceItems = new SparseArray<Item>();
    /**
     * Bonus text keyed by phase number; populatePhaseLabel falls back to an empty string for a
     * phase with no entry.
     */
    public SparseArray<String> bonusDescriptions = new SparseArray<String>();
    public CommandCallback commandCallback = new CommandCallback();
    public GuildBankDialog.DialogCompleteListener dialogCallback = new BankDialogCallback();
    /**
     * Completed-phase label views keyed by phase number, so each redraw reuses a label instead of
     * adding another one. The map is recreated in onCreateView because the labels belong to the
     * newly inflated view.
     */
    public Map<Integer, View> phaseLabelViews;
    /**
     * Shared city snapshot whose static instance outlives any single fragment; phase -1 means no
     * city has been started. The five material amounts map in order to the guild resources
     * item3152 and item50000449 to item50000452.
     */
    private static class CityState {
        public static CityState instance;
        public int phase = -1;
        public long metascore = 0;
        public int rank = 0;
        public long moneyAmount = 0;
        public long material0Amount = 0;
        public long material1Amount = 0;
        public long material2Amount = 0;
        public long material3Amount = 0;
        public long material4Amount = 0;
        public AllianceCity_v05 nextPhaseData = new AllianceCity_v05();
        public AllianceCity_v05 currentPhaseData = new AllianceCity_v05();

        /**
         * Creates the shared state lazily on first use. loadGuildState replaces it outright
         * instead of going through here.
         */
        public static CityState getInstance() {
            if (instance == null) {
                instance = new CityState();
            }

            return instance;
        }
    }
    
    // Listener to begin construction of the city.
    public View.OnClickListener beginListener = new BeginConstructionListener(AllianceCityFragment.this);
    // Listener to donate resources.
    public View.OnClickListener donateListener = new GuildBankClickListener(AllianceCityFragment.this);
    // Listener to update the guild city to the next phase.
    public View.OnClickListener completeListener = new BeginConstructionListener(this);

    /**
     * A negative phase means construction has not begun; CityState starts at -1.
     */
    public static boolean isNoPhase(int phase) {
        return phase < 0;
    }

    /**
     * These static accessors and forwarders give other classes in the package access to this
     * fragment's tables, its bank callback and its redraw methods.
     */
    public static SparseArray<Item> getResourceItems(AllianceCityFragment owner) {
        return owner.resourceItems;
    }

    public static SparseArray<String> getBonusDescriptions(AllianceCityFragment owner) {
        return owner.bonusDescriptions;
    }

    public static GuildBankDialog.DialogCompleteListener getDialogCallback(AllianceCityFragment owner) {
        return owner.dialogCallback;
    }

    public static void reloadGuildState(AllianceCityFragment owner) {
        owner.loadGuildState();
    }

    public static void populateResources(AllianceCityFragment owner, View view) {
        owner.populateResources(view);
    }

    public static void populateCityView(AllianceCityFragment owner, View view) {
        owner.populateCityView(view);
    }

    /**
     * Shows the wait dialog and builds an update_phase command for the phase after the current
     * one, e.g. phase 2 requests 3 and -1 (not started) requests 0. Replies go to commandCallback,
     * which closes the dialog.
     */
    public static void sendPhaseUpdate(AllianceCityFragment owner) {
        WaitDialog.show(owner.getActivity());        
        List<Object> parameters = new ArrayList<Object>();
        parameters.add(CityState.getInstance().phase + 1);
        Command command = new Command(new WeakReference<>(owner.getActivity()), "update_phase", "alliancecity.alliancecityv05",
                parameters, Command.SYNCHRONOUS, null, owner.commandCallback);
    }

    /**
     * Rebuilds CityState from scratch out of the cached guild details. Amounts for resources
     * missing from the list therefore stay 0, and rank stays 0 if the player is not among the
     * members.
     */
    public final void loadGuildState() {
        GuildDetails details = GameDataManager.INSTANCE.getGuildDetails();
        CityState.instance = new CityState();
        CityState cityState = CityState.instance;

        cityState.phase = details.mSummary.city_phase_v05;
        cityState.metascore = details.mSummary.metascore;
        
        // Resource ids are matched to slots by string; any id not listed here is ignored.
        for (GuildResources resource : details.mResourceList) {
            if ("money".equals(resource.mId)) {
                cityState.moneyAmount = resource.mResourceAmount;
            } else if ("item3152".equals(resource.mId)) {
                cityState.material0Amount = resource.mResourceAmount;
            } else if ("item50000449".equals(resource.mId)) {
                cityState.material1Amount = resource.mResourceAmount;
            } else if ("item50000450".equals(resource.mId)) {
                cityState.material2Amount = resource.mResourceAmount;
            } else if ("item50000451".equals(resource.mId)) {
                cityState.material3Amount = resource.mResourceAmount;
            } else if ("item50000452".equals(resource.mId)) {
                cityState.material4Amount = resource.mResourceAmount;
            }
        }

        for (GuildMember member : details.mGuildMembers) {
            // Only the current player's entry matters, because its rank decides which button
            // actions are offered.
            if (member.mPlayerID.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
                cityState.rank = member.mRankId;
                break;
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.phaseLabelViews = new HashMap<Integer, View>();
        return inflater.inflate(ResourceIds.getLayout("alliance_city_city_tab"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the city load task on the hosting activity; requireNonNull throws at once if the
        // database agent is missing.
        new CityLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(this.getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads before drawing, so the screen reflects the current cached guild details each
        // time it returns to the foreground.
        loadGuildState();
        // getView is null before onCreateView and after the view is destroyed, and drawing needs
        // it.
        if (this.getView() != null) {
            populateCityView(this.getView());
        }
    }

    public final void populateResources(View view) {
        // The slot order matches the six progress rows: money first, then the five materials in
        // the same order as CityState's material fields.
        List<Item> resourceIcons = new ArrayList<Item>(6);
        resourceIcons.add(0, GuildResourceRegistry.MONEY_ITEM);
        resourceIcons.add(1, this.resourceItems.get(3152));
        resourceIcons.add(2, this.resourceItems.get(50000449));
        resourceIcons.add(3, this.resourceItems.get(50000450));
        resourceIcons.add(4, this.resourceItems.get(50000451));
        resourceIcons.add(5, this.resourceItems.get(50000452));
        // i runs from 1 to 6 because the row ids are numbered from 1 while the list is 0-based,
        // e.g. i = 2 puts item 3152's icon in resource_progress2.
        for (int i = 1; i < 7; ++i) {
            Item icon = resourceIcons.get(i - 1);
            RPGPlusAsyncImageView image = (RPGPlusAsyncImageView)view.findViewById(ResourceIds.getId("resource_progress" + i)).findViewById(ResourceIds.getId("resource_icon"));
            GuildResourceRegistry.setItemImage(image, icon);
        }
    }

    public final void populateCityView(View view) {
        CityState cityState = CityState.getInstance();
        // Target phase number: 1 when construction has not begun, otherwise one past the current
        // phase, e.g. current phase 3 gives 4.
        int phase = isNoPhase(cityState.phase) ? 1 : cityState.phase + 1;
        // Reset first, so that when the table has no entry for the target phase the old next-phase
        // data is not reused. A phase of 0 in nextPhaseData is later read as "no further phase".
        cityState.nextPhaseData = new AllianceCity_v05();

        // A single pass picks both the entry for the current phase and the entry for the target
        // phase.
        for (AllianceCity_v05 gameData : GameServices.allianceCities) {
            if (gameData.phase == cityState.phase) {
                cityState.currentPhaseData = gameData;
            } else if (gameData.phase == phase) {
                cityState.nextPhaseData = gameData;
            }
        }
        
        TextView nextPhaseRequirement = (TextView)view.findViewById(ResourceIds.getId("alliance_city_next_phase_requires"));
        nextPhaseRequirement.setText(String.format(getString(ResourceIds.getString("alliance_city_next_phase_requires")),
                cityState.nextPhaseData.phase));

        TextView metascore = (TextView)view.findViewById(ResourceIds.getId("alliance_city_metascore"));
        metascore.setText(String.format(getString(ResourceIds.getString("alliance_city_metascore_label")), cityState.metascore));

        // Each row returns its percent, from 0 to 100, or -1 when the next phase needs none of
        // that resource.
        int moneyProgress = populateResourceProgress(view.findViewById(ResourceIds.getId("resource_progress1")), cityState.nextPhaseData.softCurrency, cityState.moneyAmount);
        int resourceProgress1 = populateResourceProgress(view.findViewById(ResourceIds.getId("resource_progress2")), cityState.nextPhaseData.material0, cityState.material0Amount);
        int resourceProgress2 = populateResourceProgress(view.findViewById(ResourceIds.getId("resource_progress3")), cityState.nextPhaseData.material1, cityState.material1Amount);
        int resourceProgress3 = populateResourceProgress(view.findViewById(ResourceIds.getId("resource_progress4")), cityState.nextPhaseData.material2, cityState.material2Amount);
        int resourceProgress4 = populateResourceProgress(view.findViewById(ResourceIds.getId("resource_progress5")), cityState.nextPhaseData.material3, cityState.material3Amount);
        int resourceProgress5 = populateResourceProgress(view.findViewById(ResourceIds.getId("resource_progress6")), cityState.nextPhaseData.material4, cityState.material4Amount);
        ProgressBar phase_progress = (ProgressBar)view.findViewById(ResourceIds.getId("current_phase_progress"));
        // Overall progress is the integer mean of the rows that have a requirement, e.g. money at
        // 40 and one material at 100, with the rest -1, gives 140 / 2 = 70. If no row has a
        // requirement, progress counts as 100.
        int progress = 0;
        int items = 0;
        if (moneyProgress != -1) {
            progress += moneyProgress;
            ++items;
        }
        if (resourceProgress1 != -1) {
            progress += resourceProgress1;
            ++items;
        }
        if (resourceProgress2 != -1) {
            progress += resourceProgress2;
            ++items;
        }
        if (resourceProgress3 != -1) {
            progress += resourceProgress3;
            ++items;
        }
        if (resourceProgress4 != -1) {
            progress += resourceProgress4;
            ++items;
        }
        if (resourceProgress5 != -1) {
            progress += resourceProgress5;
            ++items;
        }
        progress = (items == 0) ? 100 : (progress / items);
        phase_progress.setProgress(progress);
        // The bar switches to the second drawable once the phase is fully funded.
        String progressValue = "progress_bar_1";
        if (progress >= 100) {
            progressValue = "progress_bar_2";
        }
        // Newer releases use the theme-aware two-argument getDrawable; older ones use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            phase_progress.setProgressDrawable(getResources().getDrawable(ResourceIds.getDrawable(progressValue), null));
        } else {

            phase_progress.setProgressDrawable(getResources().getDrawable(ResourceIds.getDrawable(progressValue)));
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        LinearLayout parent = (LinearLayout)view.findViewById(ResourceIds.getId("completed_phases"));
        // Adds a label for each completed phase from 1 to phase that has none yet. Each new label
        // is inserted at child index 2 of completed_phases, so newer phases appear above older
        // ones.
        for (int i = 1; i <= cityState.phase; ++i) {
            View labelView = this.phaseLabelViews.get(i);
            if (!phaseLabelViews.containsKey(i)) {
                labelView = inflater.inflate(ResourceIds.getLayout("alliance_city_phase_label"), null);
                parent.addView(labelView, 2);
                phaseLabelViews.put(i, labelView);
            }
            populatePhaseLabel(labelView, i);
        }
        View next_label = view.findViewById(ResourceIds.getId("next_phase_label"));
        // With no next-phase entry (phase 0) the next label is hidden; otherwise it shows the
        // target phase's title and bonus.
        if (cityState.nextPhaseData.phase == 0){
            next_label.setVisibility(View.GONE);
        } else {
            populatePhaseLabel(next_label, phase);
        }
        // The overall bar is hidden both when there is no next phase and before construction has
        // begun.
        phase_progress.setVisibility((cityState.nextPhaseData.phase == 0 || cityState.phase == -1) ? View.GONE : View.VISIBLE);
        RPGPlusAsyncImageView phaseImage = (RPGPlusAsyncImageView)view.findViewById(ResourceIds.getId("alliance_city_phase_image"));
        // Image index 0 stands for a city that has not been started.
        phaseImage.loadImage(ImagePaths.allianceCityImagePath(isNoPhase(cityState.phase) ? 0 : cityState.phase));
        StyleableButton submitButton = (StyleableButton) view.findViewById(ResourceIds.getId("alliance_city_submit_button"));
        // hasBadge becomes true only when a phase is ready to complete and the player's rank
        // allows completing it.
        boolean hasBadge = false;
        // Button rules: before construction only leaders and co-leaders may begin; with no next
        // phase the button is hidden; below 100% anyone may donate; at 100% members get no button,
        // and leaders, officers and co-leaders may complete the phase.
        if (isNoPhase(cityState.phase)) {
            if (cityState.rank == GuildMember.GuildRank.RANK_LEADER.getRankId() || cityState.rank == GuildMember.GuildRank.RANK_CO_LEADER.getRankId()) {
                submitButton.setText(ResourceIds.getString("alliance_city_begin_construction"));
                submitButton.setOnClickListener(beginListener);
                submitButton.setVisibility(View.VISIBLE);
            } else {
                submitButton.setVisibility(View.GONE);
            }
        } else if (cityState.nextPhaseData.phase == 0){
            submitButton.setVisibility(View.GONE);
        } else {
            if (progress < 100) {
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setText(ResourceIds.getString("alliance_city_donate"));
                submitButton.setOnClickListener(donateListener);
            } else {
                if (cityState.rank == GuildMember.GuildRank.RANK_MEMBER.getRankId()) {
                    submitButton.setVisibility(View.GONE);
                } else {
                    if (cityState.rank == GuildMember.GuildRank.RANK_LEADER.getRankId() || cityState.rank == GuildMember.GuildRank.RANK_OFFICER.getRankId() || cityState.rank == GuildMember.GuildRank.RANK_CO_LEADER.getRankId()) {
                        submitButton.setText(ResourceIds.getString("alliance_city_complete_phase"));
                        submitButton.setVisibility(View.VISIBLE);
                        submitButton.setOnClickListener(completeListener);
                        hasBadge = true;
                    }
                }
            }
        }
        // The badge is set only when this fragment is hosted by a GuildFragmentActivity.
        FragmentActivity fa = getActivity();
        if (fa instanceof GuildFragmentActivity) {
            GuildFragmentActivity gfa = (GuildFragmentActivity)fa;
            gfa.setBadgeVisible(hasBadge);
        }
    }

    /**
     * Fills in a phase title and its bonus text; a phase of 0 or below hides the label view.
     */
    public final void populatePhaseLabel(View view, int phase) {
        TextView phaseLabel = (TextView)view.findViewById(ResourceIds.getId("phase_title"));
        phaseLabel.setText(String.format(getString(ResourceIds.getString("alliance_city_phase_label")), phase));
        TextView bonusDescription = (TextView)view.findViewById(ResourceIds.getId("bonus_description"));
        bonusDescription.setText(this.bonusDescriptions.get(phase, ""));
        view.setVisibility(phase <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Draws one resource row and returns its percent: value * 100 / max in long arithmetic, capped
     * at 100, or -1 when max is 0. For example, value 250 with max 1000 gives 25 and shows
     * value/max with no checkmark. Value 1200 with max 1000 gives 100 and shows a checkmark with
     * the value alone.
     */
    public final int populateResourceProgress(View view, long max, long value) {
        ProgressBar progressBar = (ProgressBar)view.findViewById(ResourceIds.getId("resource_progress_bar"));
        TextView progressText = (TextView)view.findViewById(ResourceIds.getId("resource_progress_amount"));
        View checkmark = view.findViewById(ResourceIds.getId("checkmark_icon"));
        long progress = max == 0 ? -1 : value * 100 / max;
        progress = progress > 100 ? 100 : progress;
        // A row with no requirement (-1) is drawn as a full bar.
        progressBar.setProgress(progress == -1 ? 100 : (int)progress);
        String drawable = "progress_bar_1";
        if (progress >= 100 || progress == -1) {
            drawable = "progress_bar_2";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            progressBar.setProgressDrawable(getResources().getDrawable(ResourceIds.getDrawable(drawable), null));
        } else {

            progressBar.setProgressDrawable(getResources().getDrawable(ResourceIds.getDrawable(drawable)));
        }
        StringBuilder result = new StringBuilder();
        result.append(FormatUtils.formatAbbreviated(value));
        if (progress >= 100 || progress == -1) {
            checkmark.setVisibility(View.VISIBLE);
        } else {
            checkmark.setVisibility(View.GONE);
            result.append("/").append(FormatUtils.formatAbbreviated(max));
        }
        progressText.setText(result.toString());
        return (int)progress;
    }

    /**
     * Handles the update_phase reply. An error closes the wait dialog and shows the reason given;
     * success applies the phase change locally without reloading.
     */
    private class CommandCallback implements CommandProtocol {

        @Override
        public void onCommandError(CommandResponse response, String errorTag, String errorReason) {
            WaitDialog.close();
            ErrorDialogs.showError(errorReason, errorTag, AllianceCityFragment.this.getActivity());
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            CityState cityState = CityState.getInstance();
            AllianceCityFragment owner = AllianceCityFragment.this;
            GuildDetails details = GameDataManager.INSTANCE.getGuildDetails();
            // Before construction there is no cost to deduct. Otherwise the next phase's costs are
            // subtracted, and the metascore grows by the gap between the two phases, e.g. 500 +
            // (300 - 100) = 700.
            if (!isNoPhase(cityState.phase)) {
                cityState.metascore += cityState.nextPhaseData.metascore - cityState.currentPhaseData.metascore;
                cityState.moneyAmount -= cityState.nextPhaseData.softCurrency;
                cityState.material0Amount -= cityState.nextPhaseData.material0;
                cityState.material1Amount -= cityState.nextPhaseData.material1;
                cityState.material2Amount -= cityState.nextPhaseData.material2;
                cityState.material3Amount -= cityState.nextPhaseData.material3;
                cityState.material4Amount -= cityState.nextPhaseData.material4;
            }
            
            // -1 becomes 0 when construction begins. The new phase is written back to the cached
            // details so that loadGuildState in onResume sees the same phase.
            cityState.phase += 1;
            details.mSummary.metascore = cityState.metascore;
            details.mSummary.city_phase_v05 = cityState.phase;
            
            // Copies the reduced amounts back into the cached resource list, using the same id
            // mapping that loadGuildState reads.
            for (GuildResources resource : details.mResourceList) {
                if ("money".equals(resource.mId)) {
                    resource.mResourceAmount = cityState.moneyAmount;
                } else if ("item3152".equals(resource.mId)) {
                    resource.mResourceAmount = cityState.material0Amount;
                } else if ("item50000449".equals(resource.mId)) {
                    resource.mResourceAmount = cityState.material1Amount;
                } else if ("item50000450".equals(resource.mId)) {
                    resource.mResourceAmount = cityState.material2Amount;
                } else if ("item50000451".equals(resource.mId)) {
                    resource.mResourceAmount = cityState.material3Amount;
                } else if ("item50000452".equals(resource.mId)) {
                    resource.mResourceAmount = cityState.material4Amount;
                }
            }
            
            if (owner.getView() != null) {
                populateCityView(owner.getView());
            }
        }

    }
    /**
     * After a donation succeeds, reloads from the cached guild details and redraws the screen if a
     * view exists.
     */
    private class BankDialogCallback implements GuildBankDialog.DialogCompleteListener {
        
        @Override
        public void onSuccess() {           
             loadGuildState();
            AllianceCityFragment owner = AllianceCityFragment.this;
            if (owner.getView() != null) {
                populateCityView(owner.getView());
            }
        }
        
        @Override
        public void onError() {
        }
    }
}
