package unnamed;

/**
 * Told by SmsSender how sending went.
 */
public interface Listener {
	void showSendSuccess();

	void showSendFailure();
}
