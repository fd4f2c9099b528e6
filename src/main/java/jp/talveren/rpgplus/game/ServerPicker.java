/*
 * Shows a modal single-choice dialog of servers, each listed as its name and URL. On Okay it
 * stores the chosen URL in the application configuration, then calls the supplied GameStarter.
 * Names and URLs are paired by index, so the URL list must be at least as long as the names list.
 */
package jp.talveren.rpgplus.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;

public class ServerPicker {

    private final List<String> serverNames;
    final List<String> serverUrls;
    final ServerPicker.GameStarter gameStarter;

    public ServerPicker(List<String> serverNames, List<String> serverUrlStrings,
            GameStarter gameStarter) {
        this.serverNames = serverNames;
        this.serverUrls = serverUrlStrings;
        this.gameStarter = gameStarter;
    }

    @SuppressWarnings("boxing")
    public void show(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the dialog closes only through Okay.
        builder.setCancelable(false);
        builder.setTitle("Choose a server to use:");

        // Build up the list of items to display
        List<String> list = new ArrayList<String>();
        int serverCount = this.serverNames.size();
        for (int i = 0; i < serverCount; i++) {
            String name = this.serverNames.get(i);
            String url = this.serverUrls.get(i);
            list.add(name + ": " + url);
        }

        // The first row is checked from the start, so Okay has a row to read even if the user
        // never taps one.
        builder.setSingleChoiceItems(list.toArray(new String[serverCount]),
                0,
                new OnClickListener() {

                    // Taps only move the check mark. The choice is read when Okay is pressed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Handled below
                    }
                });

        builder.setPositiveButton("Okay", new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog ad = (AlertDialog) dialog;
                ListView lv = ad.getListView();
                int index = lv.getCheckedItemPosition();
                String serverUrl = ServerPicker.this.serverUrls.get(index);
                // The configuration already holds the picked URL by the time start runs.
                RPGPlusApplication.getConfiguration().setServerUrlString(serverUrl);
                ServerPicker.this.gameStarter.start();
            }
        });

        builder.show();
    }

    public static interface GameStarter {
        public void start();
    }
}
