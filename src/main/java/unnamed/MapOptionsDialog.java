/*
 * Builds one alert dialog up front and shows it on demand. The three item labels and the SCREENS
 * array are matched by index, so the position of the tapped row picks the activity class that is
 * started.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.more.AboutActivity;
import jp.talveren.rpgplus.game.activities.more.HelpActivity;
import jp.talveren.rpgplus.game.activities.more.SettingsActivity;

/**
 * The map HUD's options button: a list of the game's option screens (settings, help, about); a
 * choice opens that screen over the map.
 */
public class MapOptionsDialog {
    /**
     * The order must match the item labels: index 0 is Settings, 1 is Help and 2 is About. Adding
     * a screen means adding its label at the same index.
     */
    public static final Class<?>[] SCREENS = {SettingsActivity.class, HelpActivity.class, AboutActivity.class};

    public final AlertDialog dialog;

    public MapOptionsDialog(final MapViewActivity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Options")
                .setItems(new String[] {"Settings", "Help", "About"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.startActivity(new Intent(activity, SCREENS[which]));
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
