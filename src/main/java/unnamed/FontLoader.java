package unnamed;

import android.graphics.Typeface;

/**
 * Typefaces for screens that ask for a font by role rather than by name; all come from
 * FontLibrary.
 */
public class FontLoader {

    /** The font named in FontLibrary (case ignored); null when unknown. */
    public static Typeface getTypeface(String fontName) {
        return FontLibrary.getFont(fontName);
    }

    /** The bold face: Aardvark Bold. */
    public static Typeface getBoldFont() {
        return FontLibrary.aardvarkFont;
    }

    /** The plain face: Eurostile. */
    public static Typeface getRegularFont() {
        return FontLibrary.eurotileFont;
    }

    /** The face of tab labels, Aardvark as in the older tab screens. */
    public static Typeface getDefaultTypeface() {
        return FontLibrary.aardvarkFont;
    }
}
