package jp.talveren.rpgplus.common.ui;

import android.app.Activity;

/**
 * A piece of UI work run by a UICommandRunner against the activity it currently shows.
 */
public interface UICommand {
    void run(Activity activity);
}
