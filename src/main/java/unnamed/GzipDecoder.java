/*
 * Inflates gzip bytes wholly into memory; readAll closes the gzip stream afterwards.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import com.jcraft.jzlib.GZIPInputStream;

/**
 * Unpacks gzip data with JZlib.
 */
public final class GzipDecoder {

	public static byte[] decompress(byte[] data) throws Exception {
		return Fetcher.readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
	}
}
