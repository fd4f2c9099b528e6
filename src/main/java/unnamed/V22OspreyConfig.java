/*
 * Fixes the PlaneAnimation name argument to "V22Osprey_0" and adds nothing else.
 */
package unnamed;

public class V22OspreyConfig extends PlaneAnimation {
	public V22OspreyConfig() {
		super("V22Osprey_0");
	}
}
