// Stand-in for the B4A runtime's Typeface keyword (anywheresoftware.b4a.keywords.constants, not served by any registry).
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.BA;

public class TypefaceWrapper {
	public static final Typeface DEFAULT = Typeface.DEFAULT;
	private static Typeface fontAwesome;

	/** The font file of this name in the assets. */
	public static Typeface LoadFromAssets(String fileName) {
		return Typeface.createFromAsset(BA.applicationContext.getAssets(), fileName);
	}

	/** The FontAwesome icon font (asset b4a_fontawesome.otf), loaded once. */
	public static Typeface getFONTAWESOME() {
		if (fontAwesome == null) fontAwesome = LoadFromAssets("b4a_fontawesome.otf");
		return fontAwesome;
	}
}
