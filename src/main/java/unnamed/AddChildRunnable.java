package unnamed;

/**
 * Defers adding the child node to the listener's scene until run is called.
 */
public class AddChildRunnable implements Runnable {
    public final AnimationLoadListener parent;
    public final SceneNode child;

    public AddChildRunnable(AnimationLoadListener listener, SceneNode child) {
        this.parent = listener;
        this.child = child;
    }

    @Override
    public void run() {
        AnimationLoadListener.getScene(this.parent).addChild(this.child);
    }
}
