package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * A dialog that puts the device into an immersive mode where the status and navigation bars are not visible.
 */
public class ImmersiveDialog extends Dialog {
    public static final String TAG = "cq";

    /**
     * @param context
     *            The activity of the calling controller
     */
    public ImmersiveDialog(Context context) {
        super(context);
        // The window stays unfocusable until show(). Adding it without focus keeps the hidden
        // system bars from coming back.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        setImmersiveMode(getWindow().getDecorView());
    }

    /**
     * @param context
     *            The activity of the calling controller
     * @param theme
     *            The theme to be set to this dialog
     */
    public ImmersiveDialog(Context context, int theme) {
        // Same setup as the one-argument constructor, with a custom theme.
        super(context, theme);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        setImmersiveMode(getWindow().getDecorView());
    }

    /**
     * Sets the decorViews visibility flags and creates a listener to respond to visibility changes. Does nothing below API 19.
     *
     * @param decorView
     *            The root View of this Window set to hide the status and navigation
     */
    public void setImmersiveMode(View decorView) {

        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY needs API 19. Older devices keep their bars as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // listen for the status and navigation bar to become visible and hide them
        decorView.setOnSystemUiVisibilityChangeListener(new DecorViewVisibilityListener(this, decorView));

        // hide all bars
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void show() {
        // super.show() must run before the flag is cleared, so the window is already added without
        // focus.
        super.show();
        // the window was created not focusable; make it focusable again once shown
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
