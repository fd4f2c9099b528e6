package unnamed;

import java.util.Vector;

/**
 * Queue of animation requests. Backed by a Vector, so single add, get and remove calls are synchronized.
 */
public class ItemList {
   public Vector<AnimationRequest> items = new Vector<AnimationRequest>();

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
