/*
 * Runnable that, when run, adds the stored display object to the scene returned by
 * AnimationLoadListener.getScene for the stored listener.
 */
package unnamed;

import com.lorsarix.pure2D.DisplayObject;

public class AddChildRunnable implements Runnable {
    public final AnimationLoadListener parent;
    public final DisplayObject child;

    public AddChildRunnable(AnimationLoadListener listener, DisplayObject child) {
        this.parent = listener;
        this.child = child;
    }

    @Override
    public void run() {
        AnimationLoadListener.getScene(this.parent).addChild(this.child);
    }
}
