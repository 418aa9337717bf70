// Stand-in for the B4A RandomAccessFile library's CompressedStreams (anywheresoftware.b4a.randomaccessfile, not served by
// any registry).
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class CompressedStreams {
	/** Inflates gzip or zlib data. */
	public byte[] DecompressBytes(byte[] data, String method) throws IOException {
		InputStream raw = new ByteArrayInputStream(data);
		if (method.equalsIgnoreCase("gzip")) raw = new GZIPInputStream(raw);
		else if (method.equalsIgnoreCase("zlib")) raw = new InflaterInputStream(raw);
		else throw new IllegalArgumentException("Unknown compression method: " + method);
		try (InputStream in = raw) {
			return in.readAllBytes();
		}
	}
}
