/*
 * The LWF animation library calls this handler. It forwards the stored animation object and data
 * to the owner's finish routine, together with the owner's animation listener.
 */
package unnamed;

import com.lorsarix.pure2D.lwf.LWF;
import com.lorsarix.pure2D.lwf.LWFData;
import com.lorsarix.pure2D.lwf.LWFObject;

public class LwfCallHandler implements LWF.Handler {

    public final AnimationLoadListener owner;

    public final LWFObject callback;

    public final LWFData data;
    
    public LwfCallHandler(AnimationLoadListener owner, LWFObject callback, LWFData data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }
    
    @Override
    public void call() {
        // The listener is read when the call happens, not when the handler is created.
        AnimationLoadListener.finishAnimationFor(owner, AnimationLoadListener.getAnimationListener(owner), callback, data);
    }

}
