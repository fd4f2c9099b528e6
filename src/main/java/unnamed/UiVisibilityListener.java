/*
 * Re-applies immersive full-screen flags to a view whenever the system UI visibility changes, so
 * system bars that come back are hidden again.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.CCTabActivity;

public class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public UiVisibilityListener(final CCTabActivity activity, final View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int flags) {
        CCActivity.class.getSimpleName();
        String message = "Visibility changed. New flags: " + Integer.toString(flags, 2);
        // IMMERSIVE_STICKY lets the bars show only briefly after a swipe. The LAYOUT flags lay
        // content out as if the bars were absent, so it does not resize when they appear.
        int imersiveModeFlags
                = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(imersiveModeFlags);
    }
}
