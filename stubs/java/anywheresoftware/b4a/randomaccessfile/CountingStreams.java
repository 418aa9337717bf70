// Stand-in for the B4A RandomAccessFile library's CountingStreams (anywheresoftware.b4a.randomaccessfile, not served by
// any registry): streams that count the bytes passed; once closed they fail further reads or writes.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CountingStreams {
	public static class CountingInput extends AbsObjectWrapper<InputStream> {
		private volatile long count;
		private volatile boolean closed;

		public void Initialize(InputStream in) {
			count = 0;
			closed = false;
			setObject(new FilterInputStream(in) {
				@Override
				public int read() throws IOException {
					byte[] one = new byte[1];
					return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
				}

				@Override
				public int read(byte[] b, int off, int len) throws IOException {
					if (closed) throw new IOException("Stream closed");
					int n = super.read(b, off, len);
					if (n > 0) count += n;
					return n;
				}

				@Override
				public void close() throws IOException {
					closed = true;
					super.close();
				}
			});
		}

		public void Close() throws IOException {
			getObject().close();
		}

		public long getCount() {
			return count;
		}
	}

	public static class CountingOutput extends AbsObjectWrapper<OutputStream> {
		private volatile long count;
		private volatile boolean closed;

		public void Initialize(OutputStream out) {
			count = 0;
			closed = false;
			setObject(new FilterOutputStream(out) {
				@Override
				public void write(int b) throws IOException {
					write(new byte[] {(byte) b}, 0, 1);
				}

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					if (closed) throw new IOException("Stream closed");
					out.write(b, off, len);
					count += len;
				}

				@Override
				public void close() throws IOException {
					closed = true;
					super.close();
				}
			});
		}

		public void Close() throws IOException {
			getObject().close();
		}

		public long getCount() {
			return count;
		}
	}
}
