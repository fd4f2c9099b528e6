/*
 * Handles each server reply for the command queue. It clears the flushing flag, then either fails
 * the pending commands on a network error or lets the queue process the response, possibly
 * starting a ResponseTask. Afterwards it flushes pending sync commands, unless the error code is
 * the logged-out one; in that case it sends a local logged-out broadcast instead.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jp.talveren.modernwar.R;
import jp.talveren.networksdk.messageexecutor.response.ResponseListener;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.communication.AbstractRequest;
import jp.talveren.rpgplus.data.Metadata;
import jp.talveren.rpgplus.data.ServerResponse;

public class ServerResponseHandler implements ResponseListener {
    public final CommandQueue commandQueue;

    public ServerResponseHandler(CommandQueue commandQueue) {
        this.commandQueue = commandQueue;
    }

    @Override
    public void onResponseReceived(Object obj, Object obj2) {
        AbstractRequest abstractRequest = (AbstractRequest) obj;
        ServerResponse serverResponse = (ServerResponse) obj2;
        String unused = CommandQueue.TAG;
        // Cleared first, so flushing is off on every path, including failures.
        this.commandQueue.setFlushing(false);
        Exception exc = abstractRequest.getLastHistoryEntry().exception;
        if (exc != null) {
            // The last history entry's exception, if any, is classified before hasError is
            // checked.
            NetworkErrors.classifyError(exc);
        }
        if (NetworkErrors.hasError()) {
            // Pending commands are failed with the queue's current sequence number.
            this.commandQueue.failPendingCommands(abstractRequest, serverResponse, Integer.valueOf(CommandQueue.getSequenceNumber(this.commandQueue)));
        } else {
            this.commandQueue.responseReceived = this.commandQueue.handleServerResponse(abstractRequest, serverResponse);
            if (serverResponse != null) {
                String str = serverResponse.mStatus;
                // Also handled when the server time is out of sync and syncing is enabled
                if (!this.commandQueue.responseReceived || (NetworkErrors.errorCode != null
                        && RPGPlusApplication.context.getResources().getBoolean(R.bool.enable_server_time_sync)
                        && NetworkErrors.errorCode.equals(NetworkErrors.ERROR_SERVER_TIME_SYNC))) {
                    Metadata metadata = serverResponse.mMetaData;
                    // A ResponseTask starts only when the metadata carries both a player and a
                    // goal update.
                    if (metadata != null && metadata.mPlayer != null && metadata.mGoalUpdate != null) {
                        this.commandQueue.new ResponseTask(serverResponse).execute();
                    }
                }
            }
        }
        // A logged-out error stops the sync flush; any other code, or none, lets it proceed.
        if (!NetworkErrors.ERROR_LOGGED_OUT.equals(NetworkErrors.errorCode)) {
            CommandQueue.flushPendingSyncCommandsFor(this.commandQueue);
        } else {
            LocalBroadcastManager.getInstance(RPGPlusApplication.context).sendBroadcast(new Intent("jp.talveren.rpgplus.logged.out"));
        }
    }
}
