/*
 * Listener that forces the decor view back into sticky immersive full-screen mode every time the
 * system UI visibility changes, hiding the status and navigation bars while keeping the layout
 * stable. The dialog passed to the constructor is not kept.
 */
package unnamed;

import android.view.View;

/**
 * Re-applies the immersive system UI flags whenever the system UI visibility changes.
 */
public class DecorViewVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final View decorView;

    public DecorViewVisibilityListener(final ImmersiveDialog dialog, final View decorView) {

        this.decorView = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        String tag = ImmersiveDialog.TAG;
        CommonUtils.newStringBuilder("Visibility changed. New flags: ")
                .append(Integer.toString(visibility, 2)).toString();
        // Reapplied whatever flags arrived; with the sticky flag, bars revealed by a swipe hide
        // again on their own.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
