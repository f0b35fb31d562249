package unnamed;

/**
 * Receives what a loader fetched: status -4 with the data on success, any other status on failure.
 */
public interface ResultListener {
	void onResult(int status, int requestId, Object data);
}
