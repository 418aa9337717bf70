// Stand-in for the B4A runtime's Bit keyword (anywheresoftware.b4a.keywords, not served by any registry).
package anywheresoftware.b4a.keywords;

import java.io.IOException;
import java.io.InputStream;

public class Bit {
	/** Reads the whole stream, then closes it. */
	public static byte[] InputStreamToBytes(InputStream in) throws IOException {
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}
}
