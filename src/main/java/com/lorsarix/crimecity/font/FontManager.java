/*
 * Loads four TrueType fonts from the app's "Fonts" asset folder once, when the class is first
 * initialised, and hands them out through fixed getters or a lookup by short name. The static
 * fields call CrimeCityApplication.getContext(), so the class must not be touched before that call
 * can return a context.
 */
package com.lorsarix.crimecity.font;

import android.graphics.Typeface;

import com.lorsarix.crimecity.CrimeCityApplication;

import java.util.HashMap;
import java.util.Map;

public class FontManager {

	private static final Typeface eurotileTBLa = Typeface.createFromAsset(CrimeCityApplication.getContext().getAssets(),
			"Fonts/EurostileTBla.ttf");
	private static final Typeface rubber = Typeface.createFromAsset(CrimeCityApplication.getContext().getAssets(),
			"Fonts/Rubber Stamp LET Plain.ttf");
	private static final Typeface aardvark = Typeface.createFromAsset(CrimeCityApplication.getContext().getAssets(), "Fonts/AARDV.ttf");
	private static final Typeface vonnesTTExBold = Typeface.createFromAsset(CrimeCityApplication.getContext().getAssets(),
			"Fonts/VonnesTTExbold.ttf");
	
	private static final Map<String, Typeface> byName;
	
	static {
		// Keys are stored in lowercase because getFontByName lowercases its argument before the
		// lookup.
		byName = new HashMap<String, Typeface>();
		byName.put("eurotile", eurotileTBLa);
		byName.put("rubber", rubber);
		byName.put("aardvark",  aardvark);
		byName.put("vonnes", vonnesTTExBold);
	}
	
	/**
	 * looks up the Typeface by its name.  Returns null if not found.
	 */
	public static Typeface getFontByName( String name ) {
		// "Rubber" and "RUBBER" both find the "rubber" entry; a null name throws
		// NullPointerException at toLowerCase before the map is consulted.
		return byName.get( name.toLowerCase() );
	}

	public static Typeface getEuroTileFont() {
		return eurotileTBLa;
	}
	
	public static Typeface getRubberFont() {
		return rubber;
	}
	
	public static Typeface getAardvarkFont() {
		return aardvark;
	}
	
	public static Typeface getVonnesFont() {
		return vonnesTTExBold;
	}
}
