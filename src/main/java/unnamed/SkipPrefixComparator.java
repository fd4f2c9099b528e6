package unnamed;

import java.util.Comparator;

// Compares strings character by character from index 4 on, then by length.
public final class SkipPrefixComparator implements Comparator{
	@Override
	public int compare(Object lhs, Object rhs) {
		final String p1 = (String)lhs, p2 = (String)rhs;
		// Characters are compared by raw value, so case matters. Strings of four characters or
		// fewer compare by length alone. Example: "abcdX" vs "wxyzA" compares 'X' with 'A' and
		// returns 1.
		final int o1 = 4, min = Math.min(p1.length(), p2.length());
		for (int i = o1; i < min; ++i) {
			final char c1 = p1.charAt(i), c2 = p2.charAt(i);
			if (c1 != c2) {
				return c1 < c2 ? -1 : 1;
			}
		}
		final int l1 = p1.length(), l2 = p2.length();
		return l1 == l2 ? 0 : l1 < l2 ? -1 : 1;
	}
}
