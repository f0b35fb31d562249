package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a resource of the jar as UTF-8 text; a name ending in ".gz" is gunzipped first. A missing
 * or unreadable resource gives "".
 */
public final class Fetcher {

	public final String fetch(String path) {
		try {
			byte[] data = readAll(getClass().getResourceAsStream(path.startsWith("/") ? path : "/" + path));
			if (path.endsWith(".gz")) {
				data = GzipDecoder.decompress(data);
			}
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
