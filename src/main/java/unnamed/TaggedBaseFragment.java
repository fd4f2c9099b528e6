/*
 * ImmersiveDialog subclass built with a null argument that exposes a fixed tag constant.
 */
package unnamed;

public class TaggedBaseFragment extends ImmersiveDialog {
    public static final String TAG = "pA";

    protected TaggedBaseFragment() { super(null); }
}
