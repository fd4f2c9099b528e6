/*
 * Shows a dialog listing the servers held by the shared ServerPickerModel. On "Okay" it stores the
 * checked server's name in the model and opens ServerConfirmDialog with the same callback. The
 * model's picker set must be set first, because the adapter reads its size.
 */
package jp.talveren.networksdk.serverpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

public class ServerPicker {

    public static void show(final Context context, final ServerPickerStarter$ResumeCallback callback) {
        AlertDialog.Builder pickerDialog = new AlertDialog.Builder(context);

        List<ServerInfo> serverInfos = ServerPickerModel.getInstance().getPickerSet();
        // Back cannot dismiss the dialog, so it can only be left through "Okay".
        pickerDialog.setCancelable(false);
        pickerDialog.setTitle("Choose a server to use:");
        // Row 0 starts checked, so pressing Okay without tapping picks the first server.
        pickerDialog.setSingleChoiceItems(new ServerAdapter(context, serverInfos), 0, new ServerPicker$1());

        pickerDialog.setPositiveButton("Okay", new ServerSelectedListener(serverInfos, context, callback));

        pickerDialog.show();
    }

    static final class ServerSelectedListener implements DialogInterface.OnClickListener {
        final List serverInfos;
        final Context context;
        final ServerPickerStarter$ResumeCallback callback;

        ServerSelectedListener(List list, Context context, ServerPickerStarter$ResumeCallback callback) {
            serverInfos = list;
            this.context = context;
            this.callback = callback;
        }

        public void onClick(DialogInterface dialog, int whichButton) {
            // The position indexes the same list the adapter shows, e.g. third row checked gives
            // get(2).
            int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
            ServerInfo serverInfo = (ServerInfo) serverInfos.get(selectedPosition);
            ServerPickerModel.getInstance().selectServer(serverInfo.mName);

            ServerConfirmDialog.show(context, callback);
        }
    }
}
