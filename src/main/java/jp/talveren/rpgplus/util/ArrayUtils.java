/*
 * Provides a static membership test that scans a string array in order, and the private
 * constructor keeps the class from being instantiated.
 */
package jp.talveren.rpgplus.util;

public class ArrayUtils {

	private ArrayUtils() {
		// Prevent this class from being instantiated.
	}

	public static boolean inArray(String[] list, String ref) {

		boolean found = false;
		for (String element : list) {
			// Calls equals on each element, so a null ref is never found, but a null element
			// throws; an empty array returns false.
			if (element.equals(ref)) {
				found = true;
				break;
			}
		}
		return found;
	}
}
