package jp.talveren.rpgplus.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewUtil {

    /**
     * Enable or disable a View and change its alpha to match.
     *
     * @param view The View to change the visual state of.
     * @param enable Whether the View should be enabled.
     */
    @SuppressLint("NewApi")
    public static void enableView(View view, boolean enable) {

        // set the enabled state
        view.setEnabled(enable);

        int alpha;
        if (enable) {
            alpha = 255;
        } else {
            // Disabled views are drawn at 125/255, about 49% opacity; enabled ones at full 255.
            alpha = 125;
        }
        // set the alpha based on the class
        float alphaInt = alpha / 255.f;
        if (view instanceof ImageView) {

            ImageView imageView = (ImageView) view;
            // Before Honeycomb only the int form taking 0 to 255 exists; later levels use the
            // float form taking 0 to 1.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                imageView.setAlpha(alpha);
            } else {
                imageView.setAlpha(alphaInt);
            }

        } else if (view instanceof TextView) {

            TextView textView = (TextView) view;
            // Only the text colors fade here; the background and compound drawables keep their
            // alpha.
            textView.setTextColor(textView.getTextColors().withAlpha(alpha));
        } else {

            // For other views, a zero-length animation kept by fill-after holds the alpha without
            // calling View.setAlpha.
            AlphaAnimation alphaAnimation = new AlphaAnimation(alphaInt, alphaInt);
            alphaAnimation.setDuration(0); // Make animation instant
            alphaAnimation.setFillAfter(true); // Tell it to persist after the animation ends

            view.startAnimation(alphaAnimation);
        }
    }
}
