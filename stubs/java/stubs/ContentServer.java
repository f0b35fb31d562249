/*
 * Stand-in for the book's content server, which can't be had here. It listens on loopback and
 * serves the paths the reader asks for from the files under stubs/content (links pages, articles,
 * images, /m/UPDATE/CS2.txt). A path ending in "/search" is answered by searching, for the term
 * after "q=", the entries of the gzip links pages in the same folder: the matching entries as a
 * links page, or an empty reply when none match. The reader reaches it through the JVM's proxy
 * setting (http.proxyHost/http.proxyPort), which main sets before it starts the given program.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

public final class ContentServer {

	private final ServerSocket server;
	private final File root;

	/**
	 * Serves the files under root on the given loopback port (0: any free port).
	 */
	public ContentServer(File root, int port) throws Exception {
		this.root = root;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", port));
		Thread thread = new Thread(this::serve, "content server");
		thread.setDaemon(true);
		thread.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() throws Exception {
		server.close();
	}

	/**
	 * Points the JVM's HTTP proxy at this server, so every host the reader names reaches it.
	 */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	private void serve() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				answer(socket);
			} catch (Exception e) {
				if (!server.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads one request (its target may be a whole URL, as a proxy gets it, and may hold raw
	 * UTF-8, as the reader sends a search term) and answers it.
	 */
	private void answer(Socket socket) throws Exception {
		InputStream in = socket.getInputStream();
		String requestLine = readLine(in);
		while (!readLine(in).isEmpty()) {
		}
		String target = requestLine.split(" ")[1];
		if (target.startsWith("http://")) {
			target = target.substring(target.indexOf('/', 7));
		}
		String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
		String query = target.substring(path.length());
		byte[] body;
		if (path.endsWith("/search")) {
			String term = query.startsWith("?q=") ? URLDecoder.decode(query.substring(3), "UTF-8") : "";
			body = search(new File(root, path).getParentFile(), term).getBytes("UTF-8");
		} else {
			File file = new File(root, path);
			body = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath()) ? read(new FileInputStream(file)) : null;
		}
		OutputStream out = socket.getOutputStream();
		String head = body == null ? "HTTP/1.1 404 Not Found\r\nContent-Length: 0" : "HTTP/1.1 200 OK\r\nContent-Length: " + body.length;
		out.write((head + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		if (body != null) {
			out.write(body);
		}
		out.flush();
	}

	private static String readLine(InputStream in) throws Exception {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != '\n'; ) {
			if (c < 0) {
				throw new EOFException();
			}
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString("UTF-8");
	}

	/**
	 * The entries ("key|label|detail|note|note") of the folder's .gz pages whose label or detail
	 * holds the term, ignoring case; "" when none does.
	 */
	static String search(File folder, String term) throws Exception {
		StringBuilder found = new StringBuilder();
		String[] names = folder.list();
		Arrays.sort(names);
		for (String name : names) {
			if (!name.endsWith(".gz")) {
				continue;
			}
			String page = new String(read(new GZIPInputStream(new FileInputStream(new File(folder, name)))), "UTF-8");
			for (String entry : page.substring(0, page.lastIndexOf('#')).split("#")) {
				String[] fields = (entry + "|x").split("\\|");
				if (fields.length > 2 && (fields[1] + " " + fields[2]).toLowerCase().contains(term.toLowerCase())) {
					found.append('#').append(entry);
				}
			}
		}
		return found.length() == 0 ? "" : found + "#search?q=|LASTPAGE";
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Starts the server on the port of the system property content.port (default any free one)
	 * with stubs/content as its root, points the proxy at it, then runs the main class args[0]
	 * with the other arguments.
	 */
	public static void main(String[] args) throws Exception {
		ContentServer server = new ContentServer(new File("stubs/content"), Integer.getInteger("content.port", 0));
		server.useAsProxy();
		System.out.println("content server on 127.0.0.1:" + server.port());
		Method main = Class.forName(args[0]).getMethod("main", String[].class);
		main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
	}
}
