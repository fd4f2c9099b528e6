/*
 * Comparator whose ordering can be flipped at runtime: compare hands its arguments to
 * invertableCompare, swapped while inverted is set.
 */
package jp.talveren.rpgplus.common.sortfilter;

import java.util.Comparator;

public abstract class InvertableComparator<T> implements Comparator<T> {
    public boolean inverted = false;

    /** Toggles a comparator from normal to inverted and vice versa. */
    public void invert() {
        inverted = !inverted;
    }

    public boolean isInverted() {
        return inverted;
    }

    @Override
    public int compare(T lhs, T rhs) {
        // If invertableCompare(a, b) is negative, an inverted compare(a, b) returns
        // invertableCompare(b, a), putting b first.
        return inverted ? invertableCompare(rhs, lhs) : invertableCompare(lhs, rhs);
    }

    public abstract int invertableCompare(T lhs, T rhs);
}
