/*
 * Loads four typefaces from the app's assets once, when the class is first used. They are handed
 * out by lowercase key and through fixed getters, and three role getters map titles, buttons and
 * message text to particular fonts. The static fields are created before the static block fills
 * the map, so every map value is already loaded.
 */
package jp.talveren.rpgplus.game.font;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;

public class FontManager {
    /**
     * Each typeface is created during class initialization, so RPGPlusApplication must already
     * provide a context. A font that fails to load makes the class fail to initialize.
     */
    private static final Typeface euroTileFont = Typeface.createFromAsset(RPGPlusApplication.getContext().getAssets(), "Fonts/EurostileT-Blac.ttf");
    private static final Typeface rubberFont = Typeface.createFromAsset(RPGPlusApplication.getContext().getAssets(), "Fonts/RubberStampLetPlain.ttf");
    private static final Typeface aardvarkFont = Typeface.createFromAsset(RPGPlusApplication.getContext().getAssets(), "Fonts/AardvarkBold.ttf");
    private static final Typeface vonnesFont = Typeface.createFromAsset(RPGPlusApplication.getContext().getAssets(), "Fonts/VonnesTTExbold.ttf");

    /**
     * Keys are stored in lowercase to match how getFontByName normalizes the name it is given.
     */
    private static final Map<String, Typeface> fontsByName = new HashMap<String, Typeface>();
    static {
        fontsByName.put("eurotile", euroTileFont);
        fontsByName.put("rubber", rubberFont);
        fontsByName.put("aardvark", aardvarkFont);
        fontsByName.put("vonnes", vonnesFont);
    }


    public static Typeface getFontByName(String name) {
        // Lookup ignores case. For example, "Rubber" and "RUBBER" both return the rubber font,
        // while a name with no entry returns null.
        return fontsByName.get(name.toLowerCase());
    }

    public static Typeface getEuroTileFont() {
        return euroTileFont;
    }

    public static Typeface getRubberFont() {
        return rubberFont;
    }

    public static Typeface getAardvarkFont() {
        return aardvarkFont;
    }

    public static Typeface getVonnesFont() {
        return vonnesFont;
    }

    /** The font of screen and dialog titles. */
    public static Typeface getTitleTypeface() {
        // Returns the same instance as getRubberFont, so changing this role does not touch the
        // direct getter.
        return rubberFont;
    }

    /** The font of button labels. */
    public static Typeface getButtonTypeface() {
        return aardvarkFont;
    }

    /** The font of dialog message text. */
    public static Typeface getMessageTypeface() {
        return vonnesFont;
    }

}
