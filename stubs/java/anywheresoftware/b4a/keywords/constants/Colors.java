// Stand-in for the B4A runtime's Colors keyword (anywheresoftware.b4a.keywords.constants, not served by any registry).
package anywheresoftware.b4a.keywords.constants;

public class Colors {
	/** An opaque colour of these red, green and blue parts (0-255). */
	public static int RGB(int red, int green, int blue) {
		return android.graphics.Color.rgb(red, green, blue);
	}
}
