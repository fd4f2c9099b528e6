/*
 * Developer server selection for the network layer, built around the PickerConfig singleton.
 * startPing stores the hash and branch on that singleton and starts a background task to fetch the
 * server list. showServerPicker then reads the servers held there: if the saved default server is
 * among them, it shows a confirmation dialog with that server's deploy details and a six-second
 * progress bar; otherwise it clears the saved default and shows the full server list. With no
 * servers at all, it reports failure to the listener.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.Iterator;
import java.util.List;

import jp.talveren.networksdk.R;
import jp.talveren.networksdk.serverpicker.listener.ServerPickerListener;

public class ServerPicker
{
    public static final String TAG = "ki";

    public static void startPing(Context context, String processName, List<ServerInfo> serverList, String hash, String branch, ServerPickerListener serverPickerListener) {
        // Hash and branch go on the shared config before the task starts, since the task receives
        // that same config.
        PickerConfig config = PickerConfig.getInstance();
        config.hash = hash;
        config.branch = branch;

        // The context is passed twice, as two separate constructor arguments of the task.
        new ServerListDownloadTask(context,processName,config,serverList,context,serverPickerListener).execute(new Void[0]);
    }

    public static void showServerPicker(Context context, ServerPickerListener listener) {
        PickerConfig config = PickerConfig.getInstance();
        if (!config.servers.isEmpty()) {
            // The default server is stored by name in this private preferences file; null means
            // none was saved.
            SharedPreferences settings = context.getSharedPreferences("jp.talveren.networksdk.sharedpreferences", Context.MODE_PRIVATE);
            String defaultServer = settings.getString("defaultServer", null);
            ServerInfo selectedServer = null;
            // First server whose name matches the saved default wins; a name no longer listed
            // leaves selectedServer null.
            if (defaultServer != null) {
                Iterator<ServerInfo> iterator = config.servers.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ServerInfo info = iterator.next();
                    if (info.name.equals(defaultServer)) {
                        selectedServer = info;
                        break;
                    }
                }
            }
            if (selectedServer != null) {
                PickerConfig config2 = PickerConfig.getInstance();

                AlertDialog.Builder dialogBuilder = ServerDialogs.createDialogBuilder(context);

                LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
                View serverConfirmBody = inflater.inflate(R.layout.server_confirm_body, null);

                // Not cancelable, so the dialog closes only through Connect, Cancel or code.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setTitle("Server detail");
                dialogBuilder.setView(serverConfirmBody);

                final AlertDialog dialog = dialogBuilder.create();

                // Wraps the inflated body's views and the dialog so the button, dismiss and
                // animator listeners share them.
                final DeployInfoView deployInfoView = new DeployInfoView(serverConfirmBody, dialog);

                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Connect",
                        new ServerPickerClickListener3(deployInfoView,listener,selectedServer,config2));

                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(android.R.string.cancel),
                        new ServerPickerCancelListener(deployInfoView,config2,context,listener));

                dialog.setOnDismissListener(new DeployInfoDismissListener(deployInfoView));

                deployInfoView.serverNameView.setText(selectedServer.name);
                deployInfoView.deployTimeView.setText(selectedServer.timestamp);
                // The equals check is on the empty literal, so a null owner still takes the first
                // branch and prints Created By: null; the same holds for the fields below.
                if (!"".equals(selectedServer.owner)) {
                    deployInfoView.createdByView.setText(String.format("Created By: %s", selectedServer.owner));
                } else {
                    deployInfoView.createdByView.setText("");
                }
                if (!"".equals(selectedServer.gitBranch)) {
                    deployInfoView.gitBranchView.setText(String.format("Git Branch: %s", selectedServer.gitBranch));
                } else {
                    deployInfoView.gitBranchView.setText("");
                }
                if (!"".equals(selectedServer.gitCommit)) {
                    deployInfoView.gitCommitView.setText(String.format("Git Commit: %s", selectedServer.gitCommit));
                } else {
                    deployInfoView.gitCommitView.setText("");
                }
                if (!"".equals(selectedServer.message)) {
                    deployInfoView.messageView.setText(selectedServer.message);
                } else {
                    deployInfoView.messageView.setText("");
                }
                int sdk = Build.VERSION.SDK_INT;
                // The bar fills from 0 to 100 over 6000 ms, fast at first and slowing under the
                // decelerate interpolator.
                deployInfoView.animator = ObjectAnimator.ofInt(deployInfoView.progressBar, "progress", new int[]{0, 100});
                deployInfoView.animator.setDuration(6000L);
                deployInfoView.animator.setInterpolator(new DecelerateInterpolator());
                deployInfoView.animator.addListener(new ProgressAnimatorListener(deployInfoView));
                deployInfoView.animator.start();
                dialog.show();
                return;
            }
            // Reached when no default was saved or it matched no listed server; the saved default
            // is cleared before the full list opens.
            config.saveDefaultServer(context, null);
            ServerDialogs.showServerList(context, listener);
            return;
        }
        // Empty server list: no dialog is shown and only the failure callback runs.
        listener.notifyFailure();
    }
}
