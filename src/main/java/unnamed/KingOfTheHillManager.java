/*
 * Turns six local King of the Hill broadcasts into UI and data actions: showing the war, start,
 * battle result and war result dialogs, re-fetching event details, and clearing war chat messages.
 * register must run before any broadcast arrives, because it gives each receiver the context that
 * receiver holds weakly. unregister detaches the receivers, replaces those references with empty
 * ones and cancels delayed work. One CancellableTimer is shared by the war-ended receiver, which
 * schedules a delayed event details request, and the war-result receiver, which cancels whatever
 * is still pending.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;
import jp.talveren.rpgplus.kingofthehill.command.EventDetailsCommand;
import jp.talveren.rpgplus.kingofthehill.dialog.KingOfTheHillWarStartedDialog;

public class KingOfTheHillManager {
    public static final String TAG = "tV";
    
    /**
     * Shared with the war-result and war-ended receivers; unregister cancels its pending tasks but
     * never cancels the timer itself, so it stays usable for later schedules.
     */
    public final CancellableTimer timer = new CancellableTimer();

    /**
     * Each action string pairs with the receiver declared below it; register and unregister handle
     * all six pairs together.
     */
    public final IntentFilter warDeclaredFilter = new IntentFilter("jp.talveren.kingofthehill.war_declared");
    public final WarDeclaredReceiver warDeclaredReceiver = new WarDeclaredReceiver();
    
    public final IntentFilter warStartedFilter = new IntentFilter("jp.talveren.kingofthehill.war_started");
    public final WarStartedReceiver warStartedReceiver = new WarStartedReceiver();
    
    public final IntentFilter battleEndedFilter = new IntentFilter("jp.talveren.kingofthehill.battle_ended");
    public final BattleEndedReceiver battleEndedReceiver = new BattleEndedReceiver();

    public final IntentFilter battleResultFilter = new IntentFilter("jp.talveren.kingofthehill.battle_result_received");
    public final BattleResultReceiver battleResultReceiver = new BattleResultReceiver();
    
    public final IntentFilter warResultFilter = new IntentFilter("jp.talveren.kingofthehill.war_result_received");
    public final WarResultReceiver warResultReceiver = new WarResultReceiver(timer);
    
    public final IntentFilter warEndedFilter = new IntentFilter("jp.talveren.kingofthehill.war_ended");
    public final WarEndedReceiver warEndedReceiver = new WarEndedReceiver(timer);

    /**
     * Registers KOTH BroadcastReceivers
     */
    public void register(Context context) {
        // Contexts are set before registering, because each onReceive dereferences contextRef and
        // would fail if a broadcast arrived while it was still null.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        warDeclaredReceiver.setContext(context);
        warStartedReceiver.setContext(context);
        battleEndedReceiver.setContext(context);
        battleResultReceiver.setContext(context);
        warResultReceiver.setContext(context);
        warEndedReceiver.setContext(context);
        localBroadcastManager.registerReceiver(warDeclaredReceiver, warDeclaredFilter);
        localBroadcastManager.registerReceiver(warStartedReceiver, warStartedFilter);
        localBroadcastManager.registerReceiver(battleEndedReceiver, battleEndedFilter);
        localBroadcastManager.registerReceiver(battleResultReceiver, battleResultFilter);
        localBroadcastManager.registerReceiver(warResultReceiver, warResultFilter);
        localBroadcastManager.registerReceiver(warEndedReceiver, warEndedFilter);
    }

    /**
     * Receivers are unregistered before their contexts are cleared. setContext(null) leaves a
     * reference whose get() returns null, so a click on an already shown start dialog then does
     * nothing instead of throwing.
     */
    public void unregister(Context context) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.unregisterReceiver(warDeclaredReceiver);
        localBroadcastManager.unregisterReceiver(warStartedReceiver);
        localBroadcastManager.unregisterReceiver(battleEndedReceiver);
        localBroadcastManager.unregisterReceiver(battleResultReceiver);
        localBroadcastManager.unregisterReceiver(warResultReceiver);
        localBroadcastManager.unregisterReceiver(warEndedReceiver);
        warDeclaredReceiver.setContext(null);
        warStartedReceiver.setContext(null);
        battleEndedReceiver.setContext(null);
        battleResultReceiver.setContext(null);
        warResultReceiver.setContext(null);
        warEndedReceiver.setContext(null);
        // Drops any delayed event details request still waiting from a war-ended broadcast.
        timer.cancelAll();
    }
    
    /**
     * This extension of Timer is here to provide a clean way to cancel delayed tasks.
     */
    private static class CancellableTimer extends Timer {
        /**
         * Only the schedule(TimerTask, long) overload records tasks here, so tasks scheduled
         * through other overloads are not cancelled by cancelAll.
         */
        public final List<TimerTask> pending = new ArrayList<TimerTask>();

        @Override
        public void schedule(TimerTask task, long delay) {
            // Scheduling happens before recording, so a task the Timer rejects with an exception
            // never enters the list.
            super.schedule(task, delay);
            pending.add(task);
        }
        
        /**
         * Cancels all the pending tasks.
         */
        public void cancelAll() {
            // Cancelling a task that already ran has no effect; purge then removes the cancelled
            // ones from the timer queue so they are not retained.
            for (TimerTask task : pending) {
                task.cancel();
            }
            pending.clear();
            purge();
        }
    }

    private static class WarDeclaredReceiver extends BroadcastReceiver {
        public WeakReference<Context> contextRef;
        
        public void setContext(Context context) {
            contextRef = new WeakReference<Context>(context);
        }
        
        @Override
        public void onReceive(Context intentContext, Intent intent) {
            // The registered context is used, not the one delivered with the broadcast.
            final Context context = contextRef.get();
            if (context != null) {
                new KingOfTheHillWarDialog(context).show();
            }
        }
    }

    private static class WarStartedReceiver extends BroadcastReceiver {
        public WeakReference<Context> contextRef;
        
        public void setContext(Context context) {
            contextRef = new WeakReference<Context>(context);
        }
        
        @Override
        public void onReceive(Context intentContext, Intent intent) {
            final Context context = contextRef.get();
            if (context != null) {
                KingOfTheHillWarStartedDialog startedDialog = new KingOfTheHillWarStartedDialog(context, new OpenKothListener());
                startedDialog.show();

                // Event state is told the war started only when the dialog could be shown; war
                // chat messages are cleared either way.
                KothEventState.getInstance().onWarStarted();
            }
            ChatManager.instance.clearWarMessages();
        }
        
        /**
         * Non-static, so it reads the outer receiver's contextRef at click time. It opens the
         * activity only while an event is loaded and the context is alive, and it starts on the
         * tab named by the map string resource.
         */
        private class OpenKothListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                final Context context = contextRef.get();
                if (KothEventState.getInstance().event != null && context != null) {
                    Intent intent = new Intent(context, KingOfTheHillActivity.class);
                    intent.putExtra("jp.talveren.rpgplus.extras.kingOfTheHillStartingTab",
                            context.getString(ResourceIds.getString("map")));
                    context.startActivity(intent);
                }
            }
        }
    }
    
    private static class BattleEndedReceiver extends BroadcastReceiver {
        public WeakReference<Context> contextRef;
        
        public void setContext(Context context) {
            contextRef = new WeakReference<Context>(context);
        }
        
        @Override
        public void onReceive(Context intentContext, Intent intent) {
            final Context context = contextRef.get();
            if (context != null) {
                // battle is over, update the battle details
                DetailsCommandProtocol eventDetailsCommandProtocol = new DetailsCommandProtocol(context);
                // Requests fresh event details after each battle; the command gets its own weak
                // reference and null as its third argument.
                new EventDetailsCommand(new WeakReference<Context>(context), eventDetailsCommandProtocol, null).execute();
            }
        }
        
        /**
         * Overrides onSuccess with an empty body, so a successful refresh adds no action here
         * beyond what the base protocol does.
         */
        private static class DetailsCommandProtocol extends EventDetailsCommand.EventDetailsCommandProtocol {
            public DetailsCommandProtocol(Context context) {
                super(context, null);
            }

            @Override
            public void onSuccess() {}
        }
    }

    private static class BattleResultReceiver extends BroadcastReceiver {
        public WeakReference<Context> contextRef;
        
        public void setContext(Context context) {
            contextRef = new WeakReference<Context>(context);
        }
        
        @Override
        public void onReceive(Context intentContext, Intent intent) {
            final Context context = contextRef.get();
            if (context != null) {
                KothBattleResultDialog dialog = new KothBattleResultDialog(context);
                dialog.show();
            }
        }
    }

    static class WarResultReceiver extends BroadcastReceiver {
        public WeakReference<Context> contextRef;
        public final CancellableTimer battleTimer;
        
        public WarResultReceiver(CancellableTimer battleTimer) {
            this.battleTimer = battleTimer;
        }
        
        public void setContext(Context context) {
            contextRef = new WeakReference<Context>(context);
        }
        
        @Override
        public void onReceive(Context intentContext, Intent intent) {
            // Cancelled first, so a delayed details request from an earlier war-ended broadcast
            // cannot run after the result arrives, even when no dialog can be shown.
            battleTimer.cancelAll();
            final Context context = contextRef.get();
            if (context != null) {
                final WarResultDialog dialog = new WarResultDialog(context);
                dialog.setOnDismissListener(new WarResultDismissListener(this, context));
                dialog.show();
            }
            ChatManager.instance.clearWarMessages();
            // Built even when the context is gone, in which case its weak reference holds null.
            new PlayerSyncProtocol(new WeakReference<Context>(context));
        }
    }

    private static class WarEndedReceiver extends BroadcastReceiver {
        public WeakReference<Context> contextRef;
        public final CancellableTimer timer;
        
        public WarEndedReceiver(CancellableTimer timer) {
            this.timer = timer;
        }
            
        public void setContext(Context context) {
            contextRef = new WeakReference<Context>(context);
        }
        
        @Override
        public void onReceive(Context intentContext, Intent intent) {
            KothEventState kothState = KothEventState.getInstance();
            // Get a new event at random time between start and stop delay times
            final float baseTime = kothState.minBattleResultRequestDelay * 1000;
            // Delay in milliseconds picked between the two configured delays: a min of 5 and a max
            // of 15 seconds give a base of 5000, a range of 10000 and a delay from 5000 to 15000.
            // Because of Math.abs, a max below the min still yields a window, but it starts at the
            // min: a min of 10 and a max of 4 give 10000 to 16000.
            final float range = Math.abs(kothState.maxBattleResultRequestDelay * 1000 - baseTime);
            final long battleDelay = Math.round(Math.random() * range + baseTime);
            final Context context = contextRef.get();
            // Nothing is scheduled if the context is gone; chat messages are still cleared.
            if (context != null) {
                DelayedEventTask startTask = new DelayedEventTask(context);
                timer.schedule(startTask, battleDelay);
            }
            ChatManager.instance.clearWarMessages();
        }
    }
    
    /**
     * TimerTask that requests the event details when run
     */
    private static class DelayedEventTask extends TimerTask {
        public final WeakReference<Context> contextRef;
        
        public DelayedEventTask(Context context) {
            contextRef = new WeakReference<Context>(context);
        }
        
        @Override
        public void run() {
            final Context context = contextRef.get();
            if (context != null) {
                // This runs on the Timer's background thread, and the runnable is invoked directly
                // rather than posted, so the details command starts on that thread.
                new ContextCommandRunnable(context).run();
            }
        }
        
        /**
         * Holds its own weak reference and checks it again, so the context can still disappear
         * between the task and the command.
         */
        private static class ContextCommandRunnable implements Runnable {
            public final WeakReference<Context> contextRef;
            
            public ContextCommandRunnable(Context context) {
                contextRef = new WeakReference<Context>(context);
            }

            @Override
            public void run() {
                Context context = contextRef.get();
                if (context != null) {
                    final DetailsProtocol protocol = new DetailsProtocol(context);
                    new EventDetailsCommand(new WeakReference<Context>(context), protocol, null).execute();
                }
            }
            
            /**
             * Same empty onSuccess as the battle-ended protocol.
             */
            private static class DetailsProtocol extends EventDetailsCommand.EventDetailsCommandProtocol {
                public DetailsProtocol(Context context) {
                    super(context, null);
                }

                @Override
                public void onSuccess() {}
            }
        }
    }
}
