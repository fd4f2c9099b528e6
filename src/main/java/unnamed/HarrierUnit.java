/*
 * PlaneAnimation preset that passes the fixed name "Harrier" to its parent constructor.
 */
package unnamed;

public class HarrierUnit extends PlaneAnimation {
    public HarrierUnit() {
        super("Harrier");
    }
}
