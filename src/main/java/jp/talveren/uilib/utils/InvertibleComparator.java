package jp.talveren.uilib.utils;

import java.util.Comparator;

/**
 * A comparator whose order can be flipped: subclasses give the natural order in doCompare, and
 * compare returns it reversed while the comparator is inverted.
 */
public abstract class InvertibleComparator<T> implements Comparator<T> {
    private boolean inverted = false;

    public abstract int doCompare(T o1, T o2);

    @Override
    public int compare(T o1, T o2) {
        int result = doCompare(o1, o2);
        return inverted ? -result : result;
    }

    /** Flips the order. */
    public void invert() {
        inverted = !inverted;
    }

    public boolean isInverted() {
        return inverted;
    }
}
