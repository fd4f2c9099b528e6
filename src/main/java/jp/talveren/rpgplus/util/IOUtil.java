/*
 * Stream helpers: streamToString drains an InputStream into a String, and the close overloads shut
 * streams or readers while swallowing IOException, so they can sit in finally blocks.
 */
package jp.talveren.rpgplus.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;

public class IOUtil {

	public static String streamToString(InputStream stream) throws IOException {
		char[] buffer = new char[256];
		// Decodes with the platform default charset, and closing this reader in the finally also
		// closes the wrapped stream.
		Reader r = new InputStreamReader(stream);
		StringBuilder s = new StringBuilder();
		try {
			int read = r.read(buffer);
			while (read != -1) {
				s.append(buffer, 0, read);
				read = r.read(buffer);
			}
		} finally {
			IOUtil.close(r);
		}

		return s.toString();
	}

	public static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public static void close(Reader in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public static boolean close(OutputStream out) {
		if (out != null) {
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				return false;
			}
		}
		return true;
	}
}
