package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Observer;
import java.util.Timer;

import jp.talveren.rpgplus.common.model.VipResponseBonusStatus;
import jp.talveren.rpgplus.common.model.VipResponseInfo;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.kingofthehill.command.RefillDeployCommand;
import jp.talveren.rpgplus.kingofthehill.content.RefreshViewBroadcastReceiver;
import jp.talveren.rpgplus.kingofthehill.data.Event;
import jp.talveren.rpgplus.kingofthehill.data.Player;
import jp.talveren.rpgplus.kingofthehill.view.ViewUpdater;

/**
 * this file is the view for the deploy button on the koth screen
 *
 */
public class KothDeployFragment extends Fragment {
    /**
     * holder for all the widgets used in this class
     *
     */

    public DeployViewHolder viewHolder;

    /*
     * broadcast receiver fields
     */
    public static final IntentFilter refreshFilter = new IntentFilter();

    static {
        refreshFilter.addAction("jp.talveren.kingofthehill.unit_deployed");
    }

    public BroadcastReceiver refreshReceiver;

    /* observer fields */
    public Observer updateObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment manager attaches the view, so it is not attached to the container here.
        View view = inflater.inflate(ResourceIds.getLayout("king_of_the_hill_deploy"), container, false);

        viewHolder = new DeployViewHolder(view);
        viewHolder.prepare();

        // broadcast receiver for when the view needs to be refreshed manually or by an update
        refreshReceiver = new RefreshViewBroadcastReceiver(viewHolder);
        updateObserver = new ViewUpdaterObserver(viewHolder);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        viewHolder.update();

        /* start the timer to refresh the view periodically */
        if (viewHolder.refreshTimer == null) {
            viewHolder.refreshTimer = new Timer();
            // Runs at once, then every 1000 ms.
            viewHolder.refreshTimer.schedule(new RunOnViewTask(viewHolder), 0, 1000L);
        }
        /* register the observer so it receives notifications of changes to deployment count */
        DeployTracker.instance.addObserver(updateObserver);

        /* start listening for refresh requests */
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, refreshFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        /* stop the timer if it is running */
        viewHolder.moreDeploysTimer.stopTimer();
        // Assumes onStart ran first; a null timer here would throw.
        viewHolder.refreshTimer.cancel();
        /* a cancelled timer cannot be reused, so a new one is made on the next start */
        viewHolder.refreshTimer = null;

        /* deregister all listeners */
        DeployTracker.instance.deleteObserver(updateObserver);

        /* stop listening for refresh requests */
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    /*******************************************************************************************************************
     * BUTTON LISTENER CLASSES
     ******************************************************************************************************************/
    private class RefillClickListener implements View.OnClickListener {

        public RefillClickListener(DeployViewHolder viewHolder) {
        }

        @Override
        public void onClick(View v) {
            // Make sure they have enough gold to refill the deploys
            AllianceArmyModel playerArmy = GameDataManager.INSTANCE.playerState;
            Event event = KothEventState.getInstance().event;
            long playerGold = playerArmy.getGold();
            long refillCost = event.deployCost;

            // Checked locally before any refill is requested; if the player lacks gold, only the
            // dialog is shown.
            if (playerGold < refillCost) {
                NeedMoreGoldDialog needMoreGoldDialog = new NeedMoreGoldDialog(getActivity(), refillCost, playerGold);
                needMoreGoldDialog.show();
            } else {
                // The button passes 0, while finishWaiting passes the number of banked deploys.
                refillDeploys(0);
            }
        }
    }

    /*******************************************************************************************************************
     * HELPER METHODS
     ******************************************************************************************************************/

    /** make a command to refill deploys and retrieve the official deploy information then update the view */
    public final void refillDeploys(int deployCount) {
        FragmentActivity activity = getActivity();

        RefillCallback callback = new RefillCallback(activity, viewHolder);
        RefillDeployCommand refillDeployCommand = new RefillDeployCommand(
                new WeakReference<>(activity),
                callback);
        refillDeployCommand.setDeployCount(deployCount);
        refillDeployCommand.execute();
        /* show the user we're doing something important */
        WaitDialog.show(activity);
    }

    /*******************************************************************************************************************
     * INNER CLASSES
     ******************************************************************************************************************/

    static class RefillCallback extends RefillDeployCommand.RefillDeployCommandProtocol {
        public final DeployViewHolder viewHolder;

        public RefillCallback(Context context, DeployViewHolder viewHolder) {
            super(context);
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onError(String errorMessage) {
            /* stop the wheel of death */
            WaitDialog.close();
            // Dismiss first, then let the base class handle the error and decide the result.
            return super.onError(errorMessage);
        }

        @Override
        public void onSuccess() {
            /* stop the wheel of death */
            WaitDialog.close();
            // Redraw using the deploy information returned by the server.
            this.viewHolder.update();
        }
    }


    /**
     * holder class for the widgets used in this class
     *
     */

    class DeployViewHolder implements ViewUpdater {

        public final View view;

        // widgets
        public ProgressBar roundBar;
        public TextView roundAmount;
        public FormattingTimerTextView moreDeploysTimer;
        public TextView price;
        public Chronometer waitingChronometer;
        public TextView buyButtonText;
        public View timerLayout;
        public View deployTotal;
        public TextView deploysPending;
        public TextView vipDeployBonus;

        /** value used to track when we have used up all deploys and are waiting for more */
        public boolean mWaiting = false;

        public Timer refreshTimer;

        public DeployViewHolder(View view) {
            this.view = view;
        }

        @Override
        public void prepare() {
            // prepare all the required stuff for the fragment

            /* Deploy pools */
            roundBar = (ProgressBar)view.findViewById(ResourceIds.getId("deploy_round_bar"));
            roundAmount = (TextView)view.findViewById(ResourceIds.getId("deploy_round_amount"));

            /* more deploy information */
            moreDeploysTimer = (FormattingTimerTextView)view.findViewById(ResourceIds.getId("more_deploys_timer"));
            price = (TextView)view.findViewById(ResourceIds.getId("price"));

            /* chronometer to show how long we have been waiting */
            waitingChronometer = (Chronometer)view.findViewById(ResourceIds.getId("waitingChronometer"));
            long waitingTime = GameServices.getUpdateManager().preferences.getLong("kothWaitingTimer", 0);
            // The stored value is zero or negative, so the base is now or earlier. The chronometer
            // resumes showing the leftover time carried over from the last wait.
            waitingChronometer.setBase(SystemClock.elapsedRealtime() + waitingTime);

            /* Extra deploy information */
            deployTotal = view.findViewById(ResourceIds.getId("deploy_total"));
            buyButtonText = (TextView)view.findViewById(ResourceIds.getId("buy_button_text"));
            timerLayout = view.findViewById(ResourceIds.getId("timer_layout"));
            deploysPending = (TextView)view.findViewById(ResourceIds.getId("deploys_pending"));
            // If the id lookup throws, vipDeployBonus stays null and the VIP label is skipped.
            try {
                vipDeployBonus = (TextView)view.findViewById(ResourceIds.getId("vip_deploy_bonus"));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            View refillButton = view.findViewById(ResourceIds.getId("refill_deploy_button"));
            // The listener is an inner class, so the click uses this fragment's activity.
            refillButton.setOnClickListener(new RefillClickListener(this));
        }

        /**
         * update the visible (non-deploy specific) content right before the button is shown
         */
        @Override
        public void update() {


            // Called from the periodic timer and from broadcasts. getResources() throws once the
            // fragment is detached, so updates stop here.
            if (!isAdded()) {
                return;
            }

            KothEventState instance = KothEventState.getInstance();
            Event currentEvent = instance.event;

            Player currentPlayer = instance.player;
            // Without player data there is nothing to show, and the loop below would dereference
            // it.
            if (currentPlayer == null) {
                return;
            }
            
            //time for timer autodeploy
            long nextDeployTime = 0;
            if (currentPlayer != null) {
                nextDeployTime = currentPlayer.previousDeployDate.getTime();

                int currentDeployAmount = instance.player.previousDeployValue;
                int maxDeploys = instance.player.maxNumberOfDeploys;
                int deployRegenerationMinutes = instance.event.deployRegenerationDuration;
                long serverTime = GameServices.messageCenter.nowMillis();
                // Minutes are converted to milliseconds before adjustment; 15 minutes becomes
                // 900000 ms.
                long deployRegenerationTimeUtilsMs =
                        (GameDataManager.INSTANCE.playerState.attackEffects.applyKothDeployRegenReduction(deployRegenerationMinutes * 60 * 1000L));

                /* find the time of the next deploy that is still to come */
                for (int i = 1; i <= maxDeploys - currentDeployAmount; i++) {
                    long time = nextDeployTime + i * deployRegenerationTimeUtilsMs;
                    if (serverTime < time) {
                        nextDeployTime = time;
                        break;
                    }
                }
            }


            moreDeploysTimer.setEndTime(nextDeployTime);
            // The formatter and listener are replaced on every update, which happens once a second
            // while started.
            moreDeploysTimer.setTimeFormatter(new DurationFormatter(2, 2, true));
            moreDeploysTimer.setOnTimeUpListener(new TimeUpListener2(this));

            // Count down only while the next deploy is still in the future.
            if(GameServices.messageCenter.nowMillis() < nextDeployTime) {
                moreDeploysTimer.startTimer(500);
            }

            int cost = currentEvent.deployCost;
            int num = currentEvent.refillNumDeploy;

            Resources resources = getResources();

            /* set the correct amount of deploys to be bought */
            buyButtonText.setText(resources.getString(ResourceIds.getString("buy_x_deploys"), String.valueOf(num)));
            /* set the cost of refilling our deploy supply */
            price.setText(String.valueOf(cost));

            int pendingCount = DeployTracker.instance.getDeployCount();
            deploysPending.setText(resources.getString(ResourceIds.getString("deploys_pending_n"), String.valueOf(pendingCount)));

            // display the VIP deploy points perk.
            if (vipDeployBonus != null) {
                VipResponseInfo vipInfo = GameDataManager.INSTANCE.vipResponseInfo;
                // Missing VIP info or bonus shows an amount of 0, with the label hidden. INVISIBLE
                // keeps its layout space.
                VipResponseBonusStatus deployBonus = vipInfo == null ? null : vipInfo.getVipResponseBonusStatus("kh_points_up");
                int doublePointsAmount = deployBonus == null ? 0 : deployBonus.getBonusAmount();
                boolean vipPerkActive = deployBonus != null && deployBonus.isRunning();
                vipDeployBonus.setText(resources.getString(ResourceIds.getString("vip_deploy_bonus"), doublePointsAmount));

                vipDeployBonus.setVisibility(vipPerkActive ? View.VISIBLE : View.INVISIBLE);
            }
            updateDisplay();
        }

        /**
         * updates the Deploys portion of the view based on the current deployment count
         */
        public void updateDisplay() {
            KothEventState instance = KothEventState.getInstance();
            Event currentEvent = instance.event;
            Player currentPlayer = instance.player;
            if (currentPlayer == null) {
                return;
            }


            // Same guard as in update(); without an activity, getResources() below cannot be used.
            if (getActivity() == null) {
                return;
            }

            int maxCount = currentPlayer.maxNumberOfDeploys;
            int baseDeployCount = instance.getAvailableDeploys();
            int pendingCount = DeployTracker.instance.getDeployCount();
            // Deploys already tracked as pending are subtracted from the available count, so this
            // can drop to zero or below.
            int deployCount = baseDeployCount - pendingCount;


            /* set the upper limit of the round bar to the number of deploys the player has */
            roundBar.setMax(maxCount);
            /* set the progress shown to indicate how many deploys remain */
            roundBar.setProgress(deployCount);
            Resources resources = getResources();

            /* should we start waiting before next deployment */
            if (!mWaiting && pendingCount > 0 && deployCount <= 0) {
                mWaiting = true;
                ((TextView)deployTotal).setText("Waiting...");
                SettingsPreferences preferences = GameServices.getUpdateManager();
                long waitingTime = preferences.preferences.getLong("kothWaitingTimer", 0);
                waitingChronometer.setBase(SystemClock.elapsedRealtime() + waitingTime);
                waitingChronometer.start();
            }
            /* if we have been completely drained */
            if (pendingCount <= 0 && deployCount <= 0) {
                /* make sure to stop waiting if we are running out of deploys completely */
                if (mWaiting) {
                    mWaiting = false;
                    finishWaiting();
                }

                roundAmount.setText(resources.getString(ResourceIds.getString("out_of_deploys")));
                CommonUtils.setTextColorByName("red", resources, roundAmount);

                timerLayout.setVisibility(View.VISIBLE);
                deployTotal.setVisibility(View.INVISIBLE);
                /* if we still have deploys to be made */
            } else if (deployCount > 0) {
                roundAmount.setText(deployCount + "/" + maxCount);
                CommonUtils.setTextColorByName("white", resources, roundAmount);

                ((TextView)deployTotal).setText("Deploys");
                if (mWaiting) {
                    mWaiting = false;
                    finishWaiting();
                }

                timerLayout.setVisibility(View.GONE);
                deployTotal.setVisibility(View.VISIBLE);
            } else {
                // No deploys are left but some are still pending; the label depends on whether a
                // wait is running.
                roundAmount.setText(deployCount + "/" + maxCount);
                CommonUtils.setTextColorByName("white", resources, roundAmount);

                if (mWaiting) {
                    ((TextView)deployTotal).setText("Waiting...");
                } else {
                    ((TextView)deployTotal).setText("Deploys");
                }

                timerLayout.setVisibility(View.GONE);
                deployTotal.setVisibility(View.VISIBLE);
            }
        }

        /** this method will update the view when we stop waiting for deploys. */
        public final void finishWaiting() {
            ((TextView)deployTotal).setText("Deploys");
            // Elapsed wait time. The base was set to now plus a non-positive stored offset, so now
            // minus base is the time waited, including any leftover restored from preferences.
            long waitingTime = -(waitingChronometer.getBase() - SystemClock.elapsedRealtime());
            waitingChronometer.stop();
            SettingsPreferences preferences = GameServices.getUpdateManager();
            long millisToBank = KothEventState.getInstance().getDeployRegenerationMillis();
            /* we should bank deploys every X minutes */
            if (waitingTime > millisToBank) {
                /* integer division removes the decimal portion */
                int deploysToRefill = (int)(waitingTime / millisToBank);
                /* this operator returns 'how much is leftover' */
                waitingTime %= millisToBank;

                refillDeploys(deploysToRefill);
            }

            // Restart the chronometer from the leftover time only, so banked periods are not
            // counted twice.
            waitingChronometer.setBase(SystemClock.elapsedRealtime() + -waitingTime);
            preferences.edit().putLong("kothWaitingTimer", -waitingTime).commit();
        }
    }
}
