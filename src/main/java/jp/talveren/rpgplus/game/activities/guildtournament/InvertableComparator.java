/*
 * Comparator base whose ordering can be reversed at runtime: while inverted is true, compare swaps
 * the arguments it passes to invertableCompare, and toggleInverted flips the flag.
 */
package jp.talveren.rpgplus.game.activities.guildtournament;

import java.util.Comparator;

public abstract class InvertableComparator<T> implements Comparator<T> {

    public boolean inverted;

    public final void toggleInverted() {
        inverted = !inverted;
    }

    @Override
    public final int compare(T lhs, T rhs) {
        if (this.inverted) {
            return invertableCompare(rhs, lhs);
        } else {
            return invertableCompare(lhs, rhs);
        }
    }

    public abstract int invertableCompare(T lhs, T rhs);
}
