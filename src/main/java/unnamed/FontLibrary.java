/*
 * Loads four typefaces from the app's assets once, when the class first initializes, and serves
 * them by short name. The static fields read RPGPlusApplication.appContext, so it must be set
 * before anything touches this class.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;

public class FontLibrary {
    static public final Typeface eurotileFont = Typeface.createFromAsset(RPGPlusApplication.appContext.getAssets(), "Fonts/EurostileTBla_1.TTF");
    static public final Typeface rubberFont = Typeface.createFromAsset(RPGPlusApplication.appContext.getAssets(), "Fonts/RubberStampLetPlain.otf");
    static public final Typeface aardvarkFont = Typeface.createFromAsset(RPGPlusApplication.appContext.getAssets(), "Fonts/AardvarkBold.otf");
    static public final Typeface vonnesFont = Typeface.createFromAsset(RPGPlusApplication.appContext.getAssets(), "Fonts/VonnesTTExbold.ttf");

    /**
     * Declared after the typeface fields, because static fields initialize in order.
     */
    static public final Map<String, Typeface> fontsByName = new HashMap<String, Typeface>() {{
        put("eurotile", eurotileFont);
        put("rubber", rubberFont);
        put("aardvark", aardvarkFont);
        put("vonnes", vonnesFont);
    }};

    public static Typeface getFont(String fontName) {
        // The name is lowercased first, so the lookup ignores case; an unknown name returns null.
        return fontsByName.get(fontName.toLowerCase());
    }


}
