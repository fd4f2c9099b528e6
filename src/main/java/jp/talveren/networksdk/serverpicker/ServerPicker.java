package jp.talveren.networksdk.serverpicker;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

public class ServerPicker {

    public static void show(final Context context, final ServerPickerStarter$ResumeCallback callback) {
        AlertDialog.Builder pickerDialog = new AlertDialog.Builder(context);

        List<ServerInfo> serverInfos = ServerPickerModel.getInstance().getPickerSet();
        pickerDialog.setCancelable(false);
        pickerDialog.setTitle("Choose a server to use:");
        pickerDialog.setSingleChoiceItems(new ServerAdapter(context, serverInfos), 0, new ServerPicker$1());

        pickerDialog.setPositiveButton("Okay", new ServerPicker$2(serverInfos, context, callback));

        pickerDialog.show();
    }
}
