/*
 * Game unit whose constructor passes one fixed unit key to GameUnit.
 */
package unnamed;

public class StratofortressUnit extends GameUnit {
    public StratofortressUnit() {
        super("B52Stratofortress_0");
    }
}
