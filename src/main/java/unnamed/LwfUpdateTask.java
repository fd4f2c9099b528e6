/*
 * Runnable that carries an LWF animation object and its data. When run, it reads the owner's
 * animation listener at that moment and passes it, with the animation and data, to the owner's
 * finishAnimationFor.
 */
package unnamed;

import com.lorsarix.pure2D.lwf.LWFData;
import com.lorsarix.pure2D.lwf.LWFObject;

/**
 * Runnable that calls finishAnimationFor with the owner's animation listener.
 */
public class LwfUpdateTask implements Runnable {
    public final AnimationLoadListener owner;
    public final LWFObject animation;
    public final LWFData data;

    public LwfUpdateTask(AnimationLoadListener owner, LWFObject anim, LWFData data) {
        this.owner = owner;
        animation = anim;
        this.data = data;
    }

    @Override
    public void run() {
        AnimationLoadListener.finishAnimationFor(owner, AnimationLoadListener.getAnimationListener(owner), animation, data);
    }
}
