package unnamed;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches links over HTTP on a thread of its own. startLoading starts the thread, load queues a
 * link (with the progress dialog on the owner when asked), stopLoading lets the thread end once
 * the queue is done. Each answer goes to decodeResponse with the link's kind as request id and its
 * index as format; a failed fetch or decode reaches the owner as status -1, and a completed one
 * resets the host retry count.
 */
public abstract class ContentLoaderBase implements Runnable {

	public ResultListener owner;
	public Command2 alert;
	public byte[] result;
	// 1 while links may still be queued
	public int state;
	private Vector links = new Vector();
	private Link lastLink;

	public abstract boolean decodeResponse(int type, int requestId, byte[] data, int format);

	public final void setListener(ResultListener listener) {
		owner = listener;
	}

	public final void startLoading() {
		state = 1;
		new Thread(this).start();
	}

	public final void load(Link link, boolean showProgress) {
		if (showProgress) {
			alert = new ReloadContentCommand(this, "Đang tải dữ liệu...", "Ẩn", "Tải lại");
			((BaseScreen) owner).dialog = alert;
		}
		synchronized (links) {
			lastLink = link;
			links.addElement(link);
			links.notify();
		}
	}

	public final void stopLoading() {
		synchronized (links) {
			state = 0;
			links.notify();
		}
	}

	/**
	 * Fetches the last link again.
	 */
	public final void reload() {
		startLoading();
		load(lastLink, true);
		stopLoading();
	}

	public final void run() {
		while (true) {
			Link link;
			synchronized (links) {
				while (links.isEmpty() && state == 1) {
					try {
						links.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (links.isEmpty()) {
					return;
				}
				link = (Link) links.elementAt(0);
				links.removeElementAt(0);
			}
			fetch(link);
		}
	}

	private void fetch(Link link) {
		int code = -1;
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(link.text);
			code = connection.getResponseCode();
			if (code == HttpConnection.HTTP_OK) {
				result = Fetcher.readAll(connection.openInputStream());
			}
		} catch (Exception e) {
			code = -1;
		} finally {
			try {
				connection.close();
			} catch (Exception e) {
			}
		}
		synchronized (((BaseScreen) owner).screenManager) {
			if (code != HttpConnection.HTTP_OK || !decodeResponse(code, link.kind, result, link.index)) {
				owner.onResult(-1, link.kind, null);
			} else {
				// a completed load ends the host retries of whichever screen counted them
				AppConfig.retryCount = 0;
			}
		}
	}
}
