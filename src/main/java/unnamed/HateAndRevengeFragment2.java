/*
 * Lists hate-and-revenge battle targets under three tabs and starts an attack on a tapped target.
 * onCreateView finds the tab buttons, and onActivityCreated then builds the attack use case, wires
 * the buttons and requests the Revenge tab. The use case answers through assign with targets and
 * points, or through showJoinSyndicate. A tapped target is checked against stamina before the
 * result activity starts, and that activity's RESULT_REFRESH_LIST result removes the target
 * locally and updates the shown points.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.rpgplus.common.hateandrevenge.attack.HateAndRevengeAttackUseCase;
import jp.talveren.rpgplus.common.hateandrevenge.result.HateAndRevengeResultActivity;
import jp.talveren.uilib.text.CustomTextView;

public class HateAndRevengeFragment2 extends Fragment implements HateAndRevengeAttackUseCase.Assignee, View.OnClickListener {

    /**
     * With this result code, the returned intent carries the attacked target's id under
     * INTENT_REMOVE_ID and the new point total under INTENT_HATE_POINT.
     */
    public static final int RESULT_REFRESH_LIST = 302;
    public static final String INTENT_REMOVE_ID = "remove_id";
    public static final String INTENT_HATE_POINT = "hate_point";
    private HateAndRevengeAttackUseCase attackUseCase;
    /**
     * Package-private so applyTabStyle can compare and replace it; its tabKey goes to the result
     * activity when an attack starts.
     */
    HateAndRevengeTab currentTab;
    private View rootView;
    /**
     * Set by assign and passed to targetAdapter; onActivityResult removes entries from it and then
     * notifies the adapter.
     */
    private List<HateRevengeEntry> targets;
    private CustomTextView firstAttackButton;
    private CustomTextView revengeButton;
    private CustomTextView alternativeRevengeButton;
    private HateRevengeAdapter targetAdapter;
    private View refreshButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        attackUseCase = new HateAndRevengeAttackUseCase(new WeakReference<>(getActivity()));

        // Initial tab is Revenge tab
        currentTab = HateAndRevengeTab.REVENGE;

        // These views are found in onCreateView, which must have run first; each listener receives
        // this fragment.
        firstAttackButton.setOnClickListener(new FirstAttackClickListener(this));
        revengeButton.setOnClickListener(new RevengeClickListener(this));
        alternativeRevengeButton.setOnClickListener(new AlternativeRevengeClickListener(this));
        refreshButton.setOnClickListener(new ToggleClickListener2(this));

        // Loads the initial Revenge tab; applyTabStyle skips any reload while that tab stays
        // selected.
        fetchTargets(currentTab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Remove attacked target
        switch (resultCode) {
            // Only this result code is handled, and any other changes nothing. Only the first
            // entry whose playerId matches is removed, and the points fall back to 0 when the
            // extra is missing.
            case RESULT_REFRESH_LIST:
                String targetId = data.getStringExtra(INTENT_REMOVE_ID);
                Iterator<HateRevengeEntry> iterator = targets.iterator();
                while (iterator.hasNext()) {
                    if (targetId.equals(iterator.next().playerId)) {
                        iterator.remove();
                        break;
                    }
                }

                targetAdapter.notifyDataSetChanged();
                if (targets.isEmpty()) {
                    CommonUtils.setVisibilityByName("target_list", rootView, View.INVISIBLE);
                    CommonUtils.setVisibilityByName("no_list_label", rootView, View.VISIBLE);
                }
                showHatePoints(data.getLongExtra(INTENT_HATE_POINT, 0));
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The tapped view's tag must be a HateRevengeEntry; the adapter receives this fragment in
        // assign.
        HateRevengeEntry target = (HateRevengeEntry) view.getTag();
        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;

        // Checks run in order. A cost above getWdHealthMaxTime shows an error, a cost above the
        // current stamina offers the stamina sale, and otherwise the attack starts. Example: cost
        // 30, limit 50 and stamina 20 give the sale dialog.
        if (target.staminaCost > playerState.getWdHealthMaxTime()) {
            Resources res = getResources();

            new ConditionalDialogBuilder(getActivity())
                    .setTitle(res.getString(ResourceIds.getString("hate_and_revenge_error_title_not_satisfy_max_stamina")))
                    .setMessage(res.getString(ResourceIds.getString("hate_and_revenge_error_not_satisfy_max_stamina")))
                    .showDialog();

        } else if (target.staminaCost > playerState.getStamina()) {
            NeedStaminaSaleDialog.launchSaleDialog(getActivity(), true);
        } else {
            startActivityForResult(HateAndRevengeResultActivity.createRequestIntent(getActivity(), currentTab.tabKey,
                    target.playerId, target.alternativePlayerId, target.name, target.level,
                    target.baseCacheKey, target.cacheKey), 1337);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.getLayout("hate_and_revenge_attack"), container, false);
        revengeButton = (CustomTextView) rootView.findViewById(ResourceIds.getId("revenge_button"));
        firstAttackButton = (CustomTextView) rootView.findViewById(ResourceIds.getId("first_attack_button"));
        alternativeRevengeButton = (CustomTextView) rootView.findViewById(ResourceIds.getId("alternative_revenge_button"));
        refreshButton = rootView.findViewById(ResourceIds.getId("refresh_button"));

        return rootView;
    }

    /**
     * If not guild join, make join guild button visible
     */
    @Override
    public void showJoinSyndicate() {
        // Hides both the list and the empty label so that only the join layout shows; assign hides
        // that layout again on the next load.
        CommonUtils.setVisibilityByName("target_list", rootView, View.INVISIBLE);
        CommonUtils.setVisibilityByName("no_list_label", rootView, View.INVISIBLE);

        RelativeLayout layout = (RelativeLayout) rootView.findViewById(ResourceIds.getId("join_syndicate_layout"));
        View join_button = layout.findViewById(ResourceIds.getId("join_button"));
        layout.setVisibility(View.VISIBLE);
        join_button.setOnClickListener(new GuildActivityLauncher(this));
    }

    @Override
    public void assign(HateAndRevengeAttackUseCase.BattleListResult result) {
        WaitDialog.close();
        CommonUtils.setVisibilityByName("join_syndicate_layout", rootView, View.INVISIBLE);
        showHatePoints(result.hatePoint);

        // A null battle list is treated as empty, so targets is never null after assign.
        targets = result.battles == null ? new ArrayList<HateRevengeEntry>() : result.battles;
        if (targets.isEmpty()) {
            // Make no targets label visible
            CommonUtils.setVisibilityByName("target_list", rootView, View.INVISIBLE);
            CommonUtils.setVisibilityByName("no_list_label", rootView, View.VISIBLE);
        } else {
            CommonUtils.setVisibilityByName("target_list", rootView, View.VISIBLE);
            CommonUtils.setVisibilityByName("no_list_label", rootView, View.INVISIBLE);

            // The adapter is built once and refilled with setData after that; it is set on the
            // ListView on every non-empty load.
            if (targetAdapter == null) {
                targetAdapter = new HateRevengeAdapter(result.hatePoint, targets, this);
            } else {
                targetAdapter.setData(result.hatePoint, targets);
                targetAdapter.notifyDataSetChanged();
            }
            ((ListView) rootView.findViewById(ResourceIds.getId("target_list"))).setAdapter(targetAdapter);
        }
    }

    public enum HateAndRevengeTab {
        REVENGE(1, "revenge"),
        FIRST_ATTACK(2, "attack"),
        ALTERNATIVE_REVENGE(3, "alternative_revenge");

        public final int tabId;
        public final String tabKey;

        HateAndRevengeTab(int tabId, String tabKey) {
            this.tabId = tabId;
            this.tabKey = tabKey;
        }
    }

    /**
     * Switch to the given tab, restyle the tab buttons and reload its targets
     */
    public static void applyTabStyle(HateAndRevengeFragment2 fragment, HateAndRevengeTab newTab) {
        // Choosing the tab already shown does nothing. Otherwise the chosen button gets the on
        // drawable and colour, the other two get the off ones, and that tab's targets are fetched.
        if (fragment.currentTab != newTab) {
            fragment.currentTab = newTab;

            Resources resource = fragment.getResources();

            int tabOn = ResourceIds.getDrawable("sub_tab_on");
            int tabOff = ResourceIds.getDrawable("sub_tab_off");
            int colorOn = resource.getColor(ResourceIds.getColor("hr_subtab_selected"));
            int colorOff = resource.getColor(ResourceIds.getColor("hr_subtab_unselected"));
            // Style setting for first attack tab
            fragment.firstAttackButton.setBackgroundResource(newTab == HateAndRevengeTab.FIRST_ATTACK ? tabOn : tabOff);
            fragment.firstAttackButton.setTextColor(newTab == HateAndRevengeTab.FIRST_ATTACK ? colorOn : colorOff);
            // Style setting for revenge tab
            fragment.revengeButton.setBackgroundResource(newTab == HateAndRevengeTab.REVENGE ? tabOn : tabOff);
            fragment.revengeButton.setTextColor(newTab == HateAndRevengeTab.REVENGE ? colorOn : colorOff);
            // Style setting for alternative revenge tab
            fragment.alternativeRevengeButton.setBackgroundResource(newTab == HateAndRevengeTab.ALTERNATIVE_REVENGE ? tabOn : tabOff);
            fragment.alternativeRevengeButton.setTextColor(newTab == HateAndRevengeTab.ALTERNATIVE_REVENGE ? colorOn : colorOff);

            fragment.fetchTargets(newTab);
        }
    }

    /**
     * Request to get all targets
     */
    void fetchTargets(HateAndRevengeTab tab) {
        // The fragment is passed weakly, and the reply comes back through assign or
        // showJoinSyndicate; assign closes this wait dialog.
        WaitDialog.show(getContext());
        attackUseCase.fetchBattleList(new WeakReference<>(this), tab);
    }

    /**
     * Shows the NumberFormatter text of the total followed by "pt".
     */
    private void showHatePoints(long hatePoint) {
        ((CustomTextView) rootView.findViewById(ResourceIds.getId("your_point"))).setText(NumberFormatter.format(hatePoint) + "pt");
    }
}
