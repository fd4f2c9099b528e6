package unnamed;

import java.util.Comparator;

/**
 * Compares two Strings using String.compareTo(String anotherString).
 */
public final class StringComparator implements Comparator {

	public StringComparator() {
		super();
	}

	@Override
	public int compare(Object a, Object b) {
		// Both arguments must be non-null Strings. Anything else throws a ClassCastException or
		// NullPointerException.
		return ((String)a).compareTo((String)b);
	}
}
