package jp.talveren.networksdk.serverpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

final class ServerPicker$2 implements DialogInterface.OnClickListener {
    final List serverInfos;
    final Context context;
    final ServerPickerStarter$ResumeCallback callback;

    ServerPicker$2(List list, Context context, ServerPickerStarter$ResumeCallback callback) {
        serverInfos = list;
        this.context = context;
        this.callback = callback;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        ServerInfo serverInfo = (ServerInfo) serverInfos.get(selectedPosition);
        ServerPickerModel.getInstance().selectServer(serverInfo.mName);

        ServerConfirmDialog.show(context, callback);
    }
}
