package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * A record store that holds one text record. Mode 0 opens an existing store to read it, mode 1
 * creates the store and writes the text as its record. Failures leave nothing to read.
 */
public final class RecordHelper {

	private RecordStore store;

	public RecordHelper() {
	}

	public RecordHelper(String name, int mode) {
		try {
			store = RecordStore.openRecordStore(name, mode == 1);
		} catch (Exception e) {
			store = null;
		}
	}

	public RecordHelper(String name, int mode, String data) {
		this(name, mode);
		try {
			byte[] bytes = data.getBytes("UTF-8");
			store.addRecord(bytes, 0, bytes.length);
		} catch (Exception e) {
		}
		close();
	}

	/**
	 * The first record as text, or null when the store or its record is missing.
	 */
	public final String readString() {
		try {
			return new String(store.getRecord(1), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public final void close() {
		try {
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public static void delete(String name) {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
		}
	}
}
