/*
 * Keeps one LocalBroadcastManager receiver and intent filter per King of the Hill war broadcast,
 * plus one timer shared by two of the receivers. onResume gives every receiver the host context
 * through a WeakReference and registers them all; onPause unregisters them and cancels the pending
 * timer tasks, so the two are meant to be called as a pair from the host's lifecycle. Each
 * receiver reacts by showing a dialog in that context, by running an EventDetailsCommand, or by
 * scheduling one after a random delay. The war-result and war-end receivers share the timer, so a
 * war result cancels a delayed war-end refresh.
 */
package jp.talveren.rpgplus.kingofthehill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;
import jp.talveren.rpgplus.kingofthehill.command.EventDetailsCommand;
import jp.talveren.rpgplus.kingofthehill.data.ResultBonus;
import jp.talveren.rpgplus.kingofthehill.data.WarResult;

import unnamed.ProgressErrorPresenter;
import unnamed.WarStatusUpdater;
import unnamed.CenteredDialog;
import unnamed.KothEventState;
import unnamed.KothBattleResultDialog;
import unnamed.KothTotalPointDialog;
import unnamed.KingOfTheHillWarDialog;
import unnamed.WarResultDialog;
import unnamed.KothWarStartedDialog;
import unnamed.ResourceIds;

/**
 * Class responsible for managing broadcast receivers and intent filters for King of the Hill.
 */
public class BroadcastReceiverManager {


    /**
     * Shows the war-declared dialog in the context set by onResume; the private constructor means
     * only the outer class's field creates it.
     */
    public static final class WarDeclaredBroadcastReceiver extends BroadcastReceiver {
        private WarDeclaredBroadcastReceiver() {
            super();
        }

        /**
         * A WeakReference, so a registered receiver does not keep a paused activity alive; when
         * the context has been collected, onReceive shows nothing.
         */
        private WeakReference<Context> context;

        public final void setContext(Context context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            Context receiverContext = this.context.get();
            if (receiverContext != null) {
                KingOfTheHillWarDialog warDeclaredDialog = new KingOfTheHillWarDialog(receiverContext);
                warDeclaredDialog.show();
            }
        }
    }

    public static final class WarStartedBroadcastReceiver extends BroadcastReceiver {
        private WarStartedBroadcastReceiver() {
            super();
        }

        private WeakReference<Context> context;

        public final void setContext(Context context) {
            this.context = new WeakReference<>(context);
        }

        /**
         * Click handler for the war-started dialog; it opens KingOfTheHillActivity only while an
         * event is loaded in KothEventState and the context is still alive.
         */
        final class KingOfTheHillOpenListener implements View.OnClickListener {

            private KingOfTheHillOpenListener() {
            }

            @Override
            public final void onClick(View v) {
                final Context kingOfTheHillContext = context.get();
                if (KothEventState.getInstance().event != null && kingOfTheHillContext != null) {
                    Intent startIntroActivity = new Intent(kingOfTheHillContext, KingOfTheHillActivity.class);
                    // The starting-tab extra holds the string resolved from the "map" resource ID,
                    // not the literal word.
                    startIntroActivity.putExtra("jp.talveren.rpgplus.extras.kingOfTheHillStartingTab", kingOfTheHillContext.getString(ResourceIds.getString("map")));
                    kingOfTheHillContext.startActivity(startIntroActivity);
                }
            }
        }

        @Override
        public final void onReceive(Context receivedContext, Intent intent) {
            Log.d(TAG, "received war started broadcast.");
            Context context = this.context.get();
            if (context != null) {
                KothWarStartedDialog warStartedDialog = new KothWarStartedDialog(context, new KingOfTheHillOpenListener());
                warStartedDialog.show();
                // The state update runs only when the context is alive, together with the dialog.
                KothEventState.getInstance().onWarStarted();
            }
            // The chat war messages are cleared even when there is no context to show the dialog
            // in.
            ChatManager.instance.clearWarMessages();
        }
    }

    public static final class BattleEndBroadcastReceiver extends BroadcastReceiver {
        private BattleEndBroadcastReceiver() {
            super();
        }

        private WeakReference<Context> context;

        public final void setContext(Context context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        public final void onReceive(Context receiverContext, Intent intent) {
            Log.d(TAG, "received battle end broadcast.");
            Context context = this.context.get();
            if (context != null) {
                // The command runs for its own effect of fetching event details; this protocol's
                // success callback does nothing and its presenter is null.
                BattleEndProtocol eventDetailsProtocol = new BattleEndProtocol(context, null);
                EventDetailsCommand eventDetailsCommand = new EventDetailsCommand(new WeakReference<>(context), eventDetailsProtocol, null);
                eventDetailsCommand.execute();
            }
        }
    }

    /**
     * Protocol for the battle-end fetch, with an empty success callback.
     */
    static final class BattleEndProtocol extends EventDetailsCommand.EventDetailsCommandProtocol {
        private BattleEndProtocol(Context context, ProgressErrorPresenter externalCallback) {
            super(context, externalCallback);
        }

        @Override
        public final void onSuccess() {
            // intentionally does nothing
        }
    }

    public static final class BattleResultReceivedBroadcastReceiver extends BroadcastReceiver {
        private BattleResultReceivedBroadcastReceiver() {
            super();
        }

        private WeakReference<Context> context;

        public final void setContext(Context context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        public final void onReceive(Context receiverContext, Intent intent) {
            Log.d(TAG, "received battle result broadcast.");
            Context context = this.context.get();
            if (context != null) {
                KothBattleResultDialog battleResult = new KothBattleResultDialog(context);
                battleResult.show();
            }
        }
    }

    /**
     * Receives the timer shared with WarEndBroadcastReceiver, so a war result can cancel the
     * refresh that the war-end broadcast scheduled.
     */
    public final static class WarResultReceivedBroadcastReceiver extends BroadcastReceiver {
        private final ReusableTimer reusableTimer;

        public WarResultReceivedBroadcastReceiver(ReusableTimer reusableTimer) {
            super();
            this.reusableTimer = reusableTimer;
        }

        private WeakReference<Context> context;

        public final void setContext(Context context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        public final void onReceive(Context receiverContext, Intent intent) {
            Log.d(TAG, "received war result broadcast.");
            // Cancelled first and without regard to the context, so a pending war-end refresh no
            // longer runs once the result has arrived.
            reusableTimer.cancelAll();
            final Context context = this.context.get();
            if (context != null) {
                final CenteredDialog warResultDialog = new WarResultDialog(context);
                warResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialog) {
                        WarResult warResult = KothEventState.getInstance().warResult;
                        // The total-point dialog follows the result dialog only if at least one
                        // bonus is available; a null result or a null or empty bonus list shows
                        // nothing. For example, bonuses marked [false, true] end the loop at the
                        // second one and the dialog is shown.
                        if (warResult != null && (warResult.resultBonuses != null) && (!warResult.resultBonuses.isEmpty())) {
                            boolean available = false;
                            for (ResultBonus resultBonus : warResult.resultBonuses) {
                                if (resultBonus.isAvailable) {
                                    available = true;
                                    break;
                                }
                            }
                            if (available) {
                                final KothTotalPointDialog resultBonusDialog = new KothTotalPointDialog(context);
                                resultBonusDialog.show();
                            }
                        }
                    }
                });
                warResultDialog.show();
            }
            // Force a chat update
            ChatManager.instance.clearWarMessages();
            // Runs whether or not the context is alive, so the updater may receive a weak
            // reference that holds null.
            new WarStatusUpdater(new WeakReference<>(context));
        }
    }

    public final static class WarEndBroadcastReceiver extends BroadcastReceiver {
        private final ReusableTimer reusableTimer;

        public WarEndBroadcastReceiver(ReusableTimer reusableTimer) {
            super();
            this.reusableTimer = reusableTimer;
        }

        private WeakReference<Context> context;

        public final void setContext(Context context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        public final void onReceive(Context receiverContext, Intent intent) {
            // calculate a random delay between min and max delay seconds
            KothEventState kothState = KothEventState.getInstance();
            // The configured delays are in seconds and are turned into milliseconds. With min 2
            // and max 5, the delay is 2000 plus Math.random() times 3000, which falls in 2000–5000
            // ms. The abs keeps the range non-negative if the bounds are reversed: with min 5 and
            // max 2, the range is 3000, giving 5000–8000 ms.
            float minMillis = kothState.minBattleResultRequestDelay * 1000;
            float maxMillis = kothState.maxBattleResultRequestDelay * 1000;
            float rangeMillis = Math.abs(maxMillis - minMillis);
            long delay = Math.round(minMillis + (Math.random() * rangeMillis));

            Context context = this.context.get();
            if (context != null) {
                // schedule an event details refresh once the delay has elapsed
                TimerTask task = new WarEndTimerTask(context);
                // Scheduled through the shared timer so that both onPause and a war-result
                // broadcast can cancel it.
                reusableTimer.schedule(task, delay);
            }
            // Force a chat update
            ChatManager.instance.clearWarMessages();
        }
    }

    /**
     * Runs on the java.util.Timer background thread and calls EventDetailsRunnable.run directly on
     * that thread, holding the context only weakly.
     */
    static final class WarEndTimerTask extends TimerTask {
        private final WeakReference<Context> context;

        public WarEndTimerTask(Context context) {
            super();
            this.context = new WeakReference<>(context);
        }

        @Override
        public final void run() {
            Context context = this.context.get();
            if (context != null) {
                new EventDetailsRunnable(context).run();
            }
        }

        /**
         * Fetches event details with a protocol whose success callback is empty, for the side
         * effects of the command itself.
         */
        static final class EventDetailsRunnable implements Runnable {
            private final WeakReference<Context> context;

            public EventDetailsRunnable(Context context) {
                super();
                this.context = new WeakReference<>(context);
            }

            @Override
            public final void run() {
                Context context = this.context.get();
                if (context != null) {
                    EventDetailsCommand.EventDetailsCommandProtocol protocol = new EventDetailsNoOpProtocol(context);
                    EventDetailsCommand eventDetailsCommand = new EventDetailsCommand(new WeakReference<>(context), protocol, null);
                    eventDetailsCommand.execute();
                }
            }

            static final class EventDetailsNoOpProtocol extends EventDetailsCommand.EventDetailsCommandProtocol {
                public EventDetailsNoOpProtocol(Context context) {
                    super(context, null);
                }

                @Override
                public final void onSuccess() {
                    // Intentionally does nothing
                }
            }
        }
    }

    /**
     * A Timer that records each task passed to schedule(TimerTask, long) so cancelAll can cancel
     * them together; tasks given to the other schedule overloads are not recorded.
     */
    public static final class ReusableTimer extends Timer {
        private final List<TimerTask> scheduledTasks;

        private ReusableTimer() {
            super();
            scheduledTasks = new ArrayList<>();
        }

        /**
         * Cancels the tasks but not the timer itself (Timer.cancel would end its thread for good),
         * so the same timer can schedule again after onPause or a war result; purge drops the
         * cancelled tasks from the queue.
         */
        public final void cancelAll() {
            for (TimerTask task : scheduledTasks) {
                task.cancel();
            }
            scheduledTasks.clear();
            purge();
        }

        @Override
        public final void schedule(TimerTask task, long delay) {
            super.schedule(task, delay);
            // The list keeps tasks that have already run until the next cancelAll; cancelling
            // those again has no effect.
            scheduledTasks.add(task);
        }
    }

    public static final String TAG = BroadcastReceiverManager.class.getSimpleName();
    /**
     * The single timer shared by the war-result and war-end receivers, and cancelled by onPause.
     */
    public final ReusableTimer reusableTimer = new ReusableTimer();
    public final IntentFilter warDeclaredFilter = new IntentFilter("jp.talveren.kingofthehill.war_declared");
    public final WarDeclaredBroadcastReceiver warDeclaredReceiver = new WarDeclaredBroadcastReceiver();
    public final IntentFilter warStartedFilter = new IntentFilter("jp.talveren.kingofthehill.war_started");
    public final WarStartedBroadcastReceiver warStartedReceiver = new WarStartedBroadcastReceiver();
    public final IntentFilter battleEndFilter = new IntentFilter("jp.talveren.kingofthehill.battle_ended");
    public final BattleEndBroadcastReceiver battleEndReceiver = new BattleEndBroadcastReceiver();
    public final IntentFilter battleResultFilter = new IntentFilter("jp.talveren.kingofthehill.battle_result_received");
    public final BattleResultReceivedBroadcastReceiver battleResultReceiver = new BattleResultReceivedBroadcastReceiver();
    public final IntentFilter warResultFilter = new IntentFilter("jp.talveren.kingofthehill.war_result_received");
    public final WarResultReceivedBroadcastReceiver warResultReceiver = new WarResultReceivedBroadcastReceiver(reusableTimer);
    public final IntentFilter warEndFilter = new IntentFilter("jp.talveren.kingofthehill.war_ended");
    public final WarEndBroadcastReceiver warEndReceiver = new WarEndBroadcastReceiver(reusableTimer);

    /**
     * Stops listening for the war broadcasts and cancels a pending war-end refresh.
     */
    public void onPause(Context context) {
        // getInstance returns the process-wide manager, so this is the same manager the receivers
        // were registered with in onResume.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.unregisterReceiver(warDeclaredReceiver);
        manager.unregisterReceiver(warStartedReceiver);
        manager.unregisterReceiver(battleEndReceiver);
        manager.unregisterReceiver(battleResultReceiver);
        manager.unregisterReceiver(warResultReceiver);
        manager.unregisterReceiver(warEndReceiver);
        reusableTimer.cancelAll();
    }

    /**
     * Listens for the war broadcasts while the given (resumed) activity is shown; the receivers
     * show their dialogs in it.
     */
    public void onResume(Context context) {
        // Contexts are set before registration, so no broadcast can reach a receiver that still
        // holds an old or unset context.
        warDeclaredReceiver.setContext(context);
        warStartedReceiver.setContext(context);
        battleEndReceiver.setContext(context);
        battleResultReceiver.setContext(context);
        warResultReceiver.setContext(context);
        warEndReceiver.setContext(context);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(warDeclaredReceiver, warDeclaredFilter);
        manager.registerReceiver(warStartedReceiver, warStartedFilter);
        manager.registerReceiver(battleEndReceiver, battleEndFilter);
        manager.registerReceiver(battleResultReceiver, battleResultFilter);
        manager.registerReceiver(warResultReceiver, warResultFilter);
        manager.registerReceiver(warEndReceiver, warEndFilter);
    }

}
