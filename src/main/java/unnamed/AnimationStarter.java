/*
 * Loads an animation resource with the context held by the host popup and starts it on the popup's
 * image view when run. It does nothing once that context reference no longer yields a Context.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationStarter implements Runnable {
    public final ImageTipPopup host;
    public final int animResId;
    public AnimationStarter(ImageTipPopup imageTipPopup, int resId) {
        host = imageTipPopup;
        animResId = resId;
    }
    @Override
    public void run() {
        Context lContext = (Context) ImageTipPopup.getContextRef(host).get();
        // A cleared reference gives null, and loadAnimation needs a live Context.
        if(lContext != null) {
            Animation anim = AnimationUtils.loadAnimation(lContext, animResId);
            ImageTipPopup.getImageView(host).startAnimation(anim);
        }
    }
}
