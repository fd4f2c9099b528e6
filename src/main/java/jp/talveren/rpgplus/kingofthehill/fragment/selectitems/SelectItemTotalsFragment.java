/*
 * Shows the player's deploy count, the refill option and the attack and defense totals for the
 * chosen items on the King of the Hill item-selection screen. onCreateView inflates the layout and
 * builds a SelectItemsViewUpdater. Its prepare binds the deploy and refill buttons and then calls
 * update. onStart calls update again, and onStop stops the countdown that update starts. Each
 * update reads deploy numbers from the KingOfTheHillManager singleton, restarts the countdown and
 * switches between a deploy layout and a refill layout. When the countdown ends,
 * DeployTimeUpListener calls update, so the view refreshes each time the countdown reaches zero.
 */
package jp.talveren.rpgplus.kingofthehill.fragment.selectitems;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.dialog.GenericYesNoDialog;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.activity.SelectItemsActivity;
import jp.talveren.rpgplus.kingofthehill.data.Battle;
import jp.talveren.rpgplus.kingofthehill.model.ItemContainer;
import jp.talveren.rpgplus.kingofthehill.view.ViewUpdater;
import jp.talveren.rpgplus.widget.FormattingTimerTextView;
import jp.talveren.uilib.text.TimerTextView;

import unnamed.DeployItemsOnClickListener;
import unnamed.RefillDeployConfirmListener;

public class SelectItemTotalsFragment extends Fragment {
    /**
     * The nested updater reads these package-private fields: nodePosition, battle and units for
     * the deploy listener, activity for the refill listener, and units again for the totals.
     */
    final SelectItemsActivity activity;
    final int nodePosition;
    final List<ItemContainer> units;
    final Battle battle;

    /**
     * Null until onCreateView runs, so getViewUpdater, onStart and onStop depend on the view
     * having been created first.
     */
    private SelectItemsViewUpdater viewUpdater;

    public SelectItemTotalsFragment(int nodePosition, Battle battle, List<ItemContainer> units, SelectItemsActivity activity) {
        this.nodePosition = nodePosition;
        this.battle = battle;
        this.units = units;
        this.activity = activity;
    }

    public SelectItemsViewUpdater getViewUpdater() {
        return viewUpdater;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's returned view is attached to the container
        // by the framework, not by the inflater.
        View rootView = inflater.inflate(R.layout.fragment_koth_unit_selection_totals, container, false);
        viewUpdater = new SelectItemsViewUpdater(this, rootView);
        // Fills every view before the fragment is first shown, instead of leaving the layout's
        // defaults until onStart.
        viewUpdater.prepare();
        return rootView;
    }

    @Override
	public void onStart() {
        super.onStart();
        // Refreshes the numbers each time the fragment becomes started and restarts the countdown
        // that onStop halted.
        viewUpdater.update();
	}

    @Override
    public void onStop() {
        // Stopping the timer here keeps it from ticking and firing onTimeUp, which would run
        // update on a stopped fragment.
        super.onStop();
        ((TimerTextView) getView().findViewById(R.id.fragment_koth_unit_selection_deploy_time)).stopTimer();
    }

    /**
     * Wrapper for all updatable elements of the item totals view.
     */
    public static class SelectItemsViewUpdater implements ViewUpdater {
        private final View rootView;
        final SelectItemTotalsFragment fragment;

        public SelectItemsViewUpdater(SelectItemTotalsFragment slectItemTotalsFragment, View rootView) {
            this.fragment = slectItemTotalsFragment;
            this.rootView = rootView;
        }

        @Override
        public void prepare() {
            // Listeners are bound only once, in prepare; update runs many times but only changes
            // which buttons are visible.
            bindClickListeners(rootView);
            update();
        }

        private void bindClickListeners(View rootView) {
            View deployButton = rootView.findViewById(R.id.fragment_koth_item_selection_deploy_button);
            View refillButton = rootView.findViewById(R.id.fragment_koth_item_selection_refill_deploy);
            // The deploy listener takes the host activity from getActivity(), while the refill
            // listener below uses the activity passed to the fragment's constructor.
            DeployItemsOnClickListener deployClickListener = new DeployItemsOnClickListener(fragment.getActivity(),
                    fragment.nodePosition, fragment.battle, fragment.units);
            RefillDeployDialogOnClickListener refillClickListener = new RefillDeployDialogOnClickListener(
                    fragment.activity, this);
            deployButton.setOnClickListener(deployClickListener);
            refillButton.setOnClickListener(refillClickListener);
        }

        @Override
        public void update() {
            ProgressBar deployStatusBar = (ProgressBar) rootView.findViewById(R.id.fragment_koth_item_selection_deploy_status_bar);
            TextView deployStatusText = (TextView) rootView.findViewById(R.id.fragment_koth_item_selection_deploy_status);
            FormattingTimerTextView deployTimer = (FormattingTimerTextView) rootView.findViewById(R.id.fragment_koth_unit_selection_deploy_time);
            TextView refillCost = (TextView) rootView.findViewById(R.id.fragment_koth_item_selection_refill_deploy_cost);

            // All four values are read fresh from the singleton on each call, so the view reflects
            // whatever the manager holds at that moment.
            KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
            int maxDeploys = manager.getPlayer().maxNumberOfDeploys;
            int deployCost = manager.getEvent().deployCost;
            long timeUntilDeployRegenInMillis = manager.getTimeUntilDeployRegenInMillis();
            int currentDeploys = manager.getCurrentDeployValue();

            // Each call sets the end time, format and time-up listener again before starting the
            // countdown.
            // The end time is absolute on the timer's own clock (the server-synced game time).
            deployTimer.setEndTime(deployTimer.getCurrentTime() + timeUntilDeployRegenInMillis);
            // Uses the third and fourth format arguments that the timer view supplies, each
            // zero-padded to two digits, so 7 and 5 render as "07m:05s".
            deployTimer.setTimeFormat("%3$02dm:%4$02ds");
            // A new listener replaces the previous one on each call, so time-up always calls
            // update on this updater.
            deployTimer.setOnTimeUpListener(new DeployTimeUpListener(SelectItemsViewUpdater.this));
            deployTimer.startTimer(500);

            // show refill info if the user doesn't have deploys
            // show a percentage of their total deploys
            deployStatusBar.setProgress(currentDeploys);
            deployStatusBar.setMax(maxDeploys);
            // For example, 3 current deploys with a maximum of 10 shows "3/10" and fills the bar
            // to 30 percent.
            deployStatusText.setText(String.valueOf(currentDeploys) + "/" + String.valueOf(maxDeploys));
            // Shown in both modes, although the refill button and header are visible only when
            // deploys are zero.
            refillCost.setText(String.valueOf(deployCost));


            TextView deployButtonLite = (TextView) rootView.findViewById(R.id.deploy_status_prompt_lite);
            TextView deploysPerMinute = (TextView) rootView.findViewById(R.id.deploy_status_prompt);
            View attackCounter = rootView.findViewById(R.id.attack_counter);
            View defenseCounter = rootView.findViewById(R.id.defense_counter);
            View attackTotal = rootView.findViewById(R.id.ui_resources_attack_power_number);
            View defenseTotal = rootView.findViewById(R.id.ui_resources_defense_power_number);
            View deployButton = rootView.findViewById(R.id.fragment_koth_item_selection_deploy_button);
            View refillButton = rootView.findViewById(R.id.fragment_koth_item_selection_refill_deploy);
            View refillHeader = rootView.findViewById(R.id.refill_deployments);

            // Exactly zero deploys switches to refill mode: the prompts change to
            // out-of-deployments text, and the deploy button and power totals are hidden while the
            // refill button and header appear.
            if (currentDeploys == 0) {
                deployButtonLite.setText(fragment.getResources().getString(R.string.OUT_OF_DEPLOYMENTS));
                deployButtonLite.setTextColor(fragment.getResources().getColor(R.color.orange));
                deploysPerMinute.setText(fragment.getResources().getString(R.string.KOTH_REFILL_DEPLOYMENTS_TITLE));
                deploysPerMinute.setTextColor(fragment.getResources().getColor(R.color.dark_grey_1));

                // INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not
                // shift between the two modes.
                attackCounter.setVisibility(View.INVISIBLE);
                defenseCounter.setVisibility(View.INVISIBLE);
                attackTotal.setVisibility(View.INVISIBLE);
                defenseTotal.setVisibility(View.INVISIBLE);
                deployButton.setVisibility(View.INVISIBLE);

                refillButton.setVisibility(View.VISIBLE);
                refillHeader.setVisibility(View.VISIBLE);

            } else {
                // Any non-zero count restores the regenerating prompt in green, shows the totals
                // and deploy button, and hides the refill controls, undoing the zero-deploy
                // branch.
                deployButtonLite.setText(fragment.getResources().getString(R.string.KOTH_DEPLOYMENT_REGENERATING_TEXT));
                deployButtonLite.setTextColor(fragment.getResources().getColor(R.color.green_1));
                deploysPerMinute.setText(fragment.getResources().getString(R.string.KOTH_DEPLOYMENTS_PER_MINUTE));
                deploysPerMinute.setTextColor(fragment.getResources().getColor(R.color.green_2));

                attackCounter.setVisibility(View.VISIBLE);
                defenseCounter.setVisibility(View.VISIBLE);
                attackTotal.setVisibility(View.VISIBLE);
                defenseTotal.setVisibility(View.VISIBLE);
                deployButton.setVisibility(View.VISIBLE);

                refillButton.setVisibility(View.INVISIBLE);
                refillHeader.setVisibility(View.INVISIBLE);
            }
            // The totals are recomputed on every update, including each timer-driven refresh.
            updateTotalsViews();
        }

        /**
         * Update power totals based on the current formation.
         */
        public void updateTotalsViews() {
            // These are the same two views whose visibility update toggles; their text is set here
            // even when they are hidden.
            TextView totalsAttack = (TextView) rootView.findViewById(R.id.ui_resources_attack_power_number);
            TextView totalsDefense = (TextView) rootView.findViewById(R.id.ui_resources_defense_power_number);

            // An empty units list leaves both totals at 0.
            int attack = 0;
            int defense = 0;
            for (ItemContainer unitData : this.fragment.units) {
                Item item = unitData.getItem();
                int quantity = unitData.quantity;
                // Each unit contributes its item's stat times its quantity. An item with attack 12
                // and quantity 3 adds 36. The sums are plain int arithmetic with no overflow
                // check.
                attack += item.mAttack * quantity;
                defense += item.mDefense * quantity;
            }

            totalsAttack.setText(String.valueOf(attack));
            totalsDefense.setText(String.valueOf(defense));
        }

        /**
         * Closes a cycle: update starts the timer, time-up calls update, and update starts the
         * timer again with a new end time. Only onStop breaks the cycle.
         */
        static class DeployTimeUpListener implements TimerTextView.OnTimeUpListener {
            final SelectItemsViewUpdater updater;

            DeployTimeUpListener(SelectItemsViewUpdater updater) {
                this.updater = updater;
            }

            @Override
            public void onTimeUp() {
                this.updater.update();
            }
        }
    }

    /**
     * Opens a confirmation dialog when the refill button is tapped. The dialog's confirm listener
     * receives this click listener, which exposes its activity and updater through the static
     * accessors.
     */
    public static class RefillDeployDialogOnClickListener implements View.OnClickListener {
        private final SelectItemsActivity activity;
        private final SelectItemsViewUpdater viewUpdater;

        /**
         * Static accessors let code outside this class read the private fields from a listener
         * instance.
         */
        public static SelectItemsActivity getActivity(RefillDeployDialogOnClickListener listener) {
            return listener.activity;
        }

        public static SelectItemsViewUpdater getViewUpdater(RefillDeployDialogOnClickListener listener) {
            return listener.viewUpdater;
        }

        public RefillDeployDialogOnClickListener(SelectItemsActivity activity,
                                                 SelectItemsViewUpdater viewUpdater) {
            this.activity = activity;
            this.viewUpdater = viewUpdater;
        }

        @Override
        public void onClick(View v) {
            int titleId = R.string.KOTH_REFILL_DEPLOYMENTS_DIALOG_TITLE;
            int msgId = R.string.KOTH_REFILL_DEPLOYMENTS_DIALOG_MESSAGE;
            // The confirm listener receives this click listener and null; the dialog's last
            // argument is also null.
            GenericYesNoDialog genericYesNoDialog = new GenericYesNoDialog(activity, titleId, msgId,
                    new RefillDeployConfirmListener(this, null),
                    null);
            genericYesNoDialog.show();
        }
    }
}
