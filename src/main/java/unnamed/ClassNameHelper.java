/*
 * Holds no state, and its constructor ignores its LayoutContext argument.
 */
package unnamed;

public class ClassNameHelper {

	static {
		ClassNameHelper.class.getSimpleName();
	}
	
	public ClassNameHelper(LayoutContext layoutContext) {}
}
