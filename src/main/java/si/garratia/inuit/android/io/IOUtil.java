package si.garratia.inuit.android.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

import si.garratia.inuit.android.log.Logger;

public class IOUtil {

	/**
	 * Closes quietly: null is ignored and an IOException is only logged.
	 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			Logger.d("Could not close " + closeable, e);
		}
	}

	/**
	 * Reads the reader to its end and closes it.
	 */
	public static String readFully(Reader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[LoaderConstants.LOADER_BUFFER_SIZE];
		try {
			int read;
			while ((read = reader.read(buffer)) >= 0) {
				sb.append(buffer, 0, read);
			}
		} finally {
			close(reader);
		}
		return sb.toString();
	}
}
