/*
 * Label named "Humvee" for a given direction, with an empty onInit.
 */
package unnamed;

public class HumveeUnit extends NamedLabel {

	public HumveeUnit(Direction direction) {
		super("Humvee", direction);
	}

	@Override
	public void onInit() {
		
	}
}
