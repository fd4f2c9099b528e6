/*
 * When run, passes the stored listener, LWF object and LWF data to
 * AnimationLoadListener.releaseAnimation. All three are fixed at construction.
 */
package unnamed;

import com.lorsarix.pure2D.lwf.LWFData;
import com.lorsarix.pure2D.lwf.LWFObject;

public class LWFLoadRunnable implements Runnable {
    public final AnimationLoadListener owner;
    public final LWFObject target;
    public final LWFData lwfData;
    public LWFLoadRunnable(AnimationLoadListener owner, LWFObject target, LWFData lwfData) {
        this.owner = owner;
        this.target = target;
        this.lwfData = lwfData;
    }

    @Override
    public void run(){
        AnimationLoadListener.releaseAnimation(owner, target, lwfData);
    }
}
