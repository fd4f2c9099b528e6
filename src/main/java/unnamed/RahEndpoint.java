/*
 * A PlaneAnimation with the fixed name "RAH" and nothing else.
 */
package unnamed;

public class RahEndpoint extends PlaneAnimation {

    public RahEndpoint() {
        super("RAH");
    }
}
