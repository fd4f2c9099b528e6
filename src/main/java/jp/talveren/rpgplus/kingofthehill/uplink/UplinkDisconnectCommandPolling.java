/*
 * Runs a KoTH command on a fixed interval while the uplink is down, and stops polling while it is
 * connected. resume starts polling when the uplink is not connected and registers a local receiver
 * for the uplink connected and disconnected actions. pause removes queued polls and unregisters
 * that receiver, so the two calls are meant to be paired. Each status change clears queued runs
 * and restarts polling only if the uplink is still down. All scheduling goes through one Handler
 * bound to the constructing thread's looper.
 */
package jp.talveren.rpgplus.kingofthehill.uplink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.kingofthehill.command.KingOfTheHillCommand;

import unnamed.AreaSessionManager;

public class UplinkDisconnectCommandPolling {

    /**
     * Covers both uplink status actions, so one receiver hears both connects and disconnects.
     */
    public static final IntentFilter UPLINK_STATUS_CHANGE_INTENT_FILTER;

    static {
        UPLINK_STATUS_CHANGE_INTENT_FILTER = new IntentFilter();
        UPLINK_STATUS_CHANGE_INTENT_FILTER.addAction("jp.talveren.uplink.disconnected");
        UPLINK_STATUS_CHANGE_INTENT_FILTER.addAction("jp.talveren.uplink.connected");
    }

    /**
     * Held weakly so this poller does not keep the context alive; once it is collected,
     * registering and unregistering are skipped.
     */
    public final WeakReference<Context> contextRef;
    public final Handler handler;
    public final EventDetailsRunnable eventDetailsRunnable;
    public final UplinkStatusChangeBroadcastReceiver uplinkStatusChangeBroadcastReceiver;

    public UplinkDisconnectCommandPolling(Context context, long pollingFrequencyInMs, KingOfTheHillCommand command) {
        contextRef = new WeakReference<Context>(context);
        handler = new Handler();
        // The receiver gets the same handler and runnable, so it can cancel and re-post exactly
        // the callbacks queued here.
        eventDetailsRunnable = new EventDetailsRunnable(handler, pollingFrequencyInMs, command);
        uplinkStatusChangeBroadcastReceiver = new UplinkStatusChangeBroadcastReceiver(handler, eventDetailsRunnable);
    }

    public void pause() {
        // removeCallbacks drops every queued run of this runnable, which ends the poll loop.
        handler.removeCallbacks(eventDetailsRunnable);

        Context context = contextRef.get();

        if (null != context) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(uplinkStatusChangeBroadcastReceiver);
        }
    }

    public void resume() {
        AreaSessionManager areaSessionManager = AreaSessionManager.instance;
        jp.talveren.rpgplus.uplink.UplinkManager uplinkManager = areaSessionManager.uplinkManager;
        // A missing uplink manager counts as disconnected, so polling also starts when no uplink
        // exists.
        if (null == uplinkManager || !uplinkManager.isConnected()) {
            handler.post(eventDetailsRunnable);
        }

        Context context = contextRef.get();

        if (null != context) {
            LocalBroadcastManager.getInstance(context).registerReceiver(uplinkStatusChangeBroadcastReceiver,
                            UPLINK_STATUS_CHANGE_INTENT_FILTER);
        }
    }

    private class EventDetailsRunnable implements Runnable {

        public final Handler handler;
        public final long pollingFrequencyInMs;
        public final KingOfTheHillCommand command;

        public EventDetailsRunnable(Handler handler, long pollingFrequencyInMs, KingOfTheHillCommand command) {
            this.handler = handler;
            this.pollingFrequencyInMs = pollingFrequencyInMs;
            this.command = command;
        }

        /**
         * Each run executes the command, then reschedules itself after the interval. Once the
         * uplink is connected it neither runs nor reschedules, so the loop ends until resume or a
         * status change posts it again.
         */
        @Override
        public void run() {
            AreaSessionManager areaSessionManager = AreaSessionManager.instance;
            jp.talveren.rpgplus.uplink.UplinkManager uplinkManager = areaSessionManager.uplinkManager;
            if (null == uplinkManager || !uplinkManager.isConnected()) {
                command.execute();
                handler.postDelayed(this, pollingFrequencyInMs);
            }
        }
    }

    private class UplinkStatusChangeBroadcastReceiver extends BroadcastReceiver {

        public final Handler handler;
        public final Runnable eventDetailsRunnable;

        public UplinkStatusChangeBroadcastReceiver(Handler handler, Runnable eventDetailsRunnable) {
            this.handler = handler;
            this.eventDetailsRunnable = eventDetailsRunnable;
        }

        /**
         * Cancelling before posting keeps at most one poll chain queued; without it, a status
         * change during polling would start a second chain.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.removeCallbacks(eventDetailsRunnable);

            AreaSessionManager areaSessionManager = AreaSessionManager.instance;
            jp.talveren.rpgplus.uplink.UplinkManager uplinkManager = areaSessionManager.uplinkManager;
            if (null == uplinkManager || !uplinkManager.isConnected()) {
                handler.post(eventDetailsRunnable);
            }
        }
    }
}
