/*
 * Mutable holder for one label string; the constructor ignores its Anchor argument.
 */
package unnamed;

public final class StringHolder {

    public String label;

    public StringHolder(@SuppressWarnings("UnusedParameters") Anchor anchor) {
    }
}
