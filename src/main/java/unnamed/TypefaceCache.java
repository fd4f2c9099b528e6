package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * A class to manage loading in typefaces so the same font is not loaded from the assets repeatedly
 *
 */
public class TypefaceCache {
    public static TypefaceCache instance = null;
    public static Map<String, Typeface> typefaces;

    /**
     * Each new instance replaces the shared static map, dropping fonts that were already loaded.
     */
    public TypefaceCache() {
        typefaces = new HashMap<String, Typeface>();
    }

    public static TypefaceCache getInstance() {
        if (instance == null) {
            instance = new TypefaceCache();
        }
        return instance;
    }

    public Typeface getTypeface(String name) {
        // Returns null for names that were never loaded.
        return typefaces.get(name);
    }
    
    public void loadTypeface(Context context, String name, String fileName) {
        if (typefaces == null) {
            typefaces = new HashMap<String, Typeface>();
        }
        // Loading the same name again replaces the earlier typeface.
        typefaces.put(name, Typeface.createFromAsset(context.getAssets(), fileName));
    }
}
