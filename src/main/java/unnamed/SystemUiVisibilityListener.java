/*
 * Listener that, on any system UI visibility change, sets the stored view's flags back to
 * immersive sticky full screen with hidden navigation, so bars revealed by the system hide again.
 * The layout flags keep the content laid out as if the bars were hidden, and the activity argument
 * is not kept.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.CCActivity;

public class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    public final View view;

    public SystemUiVisibilityListener(CCActivity activity, View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        CCActivity.class.getSimpleName();
        String message = "Visibility changed. New flags: " + Integer.toString(visibility, 2);
        // re-apply the immersive sticky full-screen flags
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
