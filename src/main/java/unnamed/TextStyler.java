package unnamed;

/** Wraps text in HTML colour markup, for text shown through Html.fromHtml. */
public final class TextStyler {

    /** Returns the text inside a font tag of the given colour (alpha dropped, as HTML wants #RRGGBB). */
    public static String colorize(int color, String text) {
        return "<font color=\"" + String.format("#%06X", (0xFFFFFF & color)) + "\">" + text + "</font>";
    }
}
