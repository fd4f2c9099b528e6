/*
 * Each time the system UI visibility changes, reapplies the immersive sticky fullscreen flags to
 * the held view, so the status and navigation bars are hidden again. The activity passed to the
 * constructor is not stored.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.activities.CCListActivity;

public class ImmersiveUiListener
implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public ImmersiveUiListener(CCListActivity rPGPlusListActivity, View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int n) {
        CCListActivity.class.getSimpleName();
        String string = "Visibility changed. New flags: " + Integer.toString(n, 2);
        // Re-apply the immersive sticky fullscreen flags
        this.view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
