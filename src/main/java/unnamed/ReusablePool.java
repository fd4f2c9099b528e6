/*
 * Stack of softly referenced objects; acquire pops entries until it finds one whose referent has
 * not been cleared.
 */
package unnamed;

import java.lang.ref.SoftReference;
import java.util.EmptyStackException;
import java.util.Stack;

public class ReusablePool<ReusableObject> {
    // ----------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------

    public final Stack<SoftReference<ReusableObject>> pool = new Stack<SoftReference<ReusableObject>>();

    public ReusableObject acquire() {
        ReusableObject pooled = null;
        SoftReference<ReusableObject> reusableReference = null;
        // Cleared entries are dropped while popping; an empty stack or a null entry ends the
        // search and null is returned, so callers must handle null.
        while (pooled == null) {
            try {
                reusableReference = pool.pop();
            } catch (EmptyStackException ex) {
                break;
            }
            if (reusableReference != null) {
                pooled = reusableReference.get();
            } else {
                break;
            }
        }
        return pooled;
    }
}
