/*
 * Drives the links pages through the Emu helper against a local ContentServer that each test
 * starts on loopback and sets as the JVM's HTTP proxy, so every host the app names reaches the
 * files under the given root. The tests page forward and back, stop the server partway to show
 * which pages come from history and which need the network, then open articles, search, retry
 * after failures, fall back on an image that fails, and check version replies. The server field
 * joins serve and the @After method: each test must call serve before it ends, since stop uses
 * whatever serve last created.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Test;

import stubs.ContentServer;

public class LinksTest {

	private ContentServer server;

	/**
	 * Port 0 lets the socket pick any free port; useAsProxy then points the proxy properties at
	 * whichever port was bound.
	 */
	private void serve(File root, int port) throws Exception {
		server = new ContentServer(root, port);
		server.useAsProxy();
	}

	/**
	 * Runs even when an assertion fails, so the listening socket is closed before the next test
	 * binds its own.
	 */
	@After
	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * Entry 0 of the main menu's right menu opens the links screen, and settled waits for its
	 * first page to load before the cast.
	 */
	private static PageScreen2 links() throws Exception {
		Emu.mainMenu();
		Emu.rightMenu(0);
		Emu.settled();
		return (PageScreen2) Emu.app.currentScreen;
	}

	@Test
	public void linksPageThroughNextPagesAndHistoryAndOpenArticles() throws Exception {
		serve(new File("stubs/content"), 0);
		PageScreen2 links = links();
		assertEquals(3, links.pageList.getCount());
		assertEquals("Gửi tặng", links.rightMenu.textAt(0));
		Emu.paint();
		// keyRight fetches the next page, which holds one entry.
		Emu.keys(KeyCodes.keyRight);
		Emu.settled();
		assertEquals(1, links.pageList.getCount());
		assertEquals("Bài 3: Sách mới", links.pageList.getField(0, 1));
		assertEquals("Tìm kiếm", links.rightMenu.textAt(0));
		// No settled call here, yet all three entries are back at once, so the previous page comes
		// from history rather than the network.
		Emu.keys(KeyCodes.keyLeft);
		assertEquals(3, links.pageList.getCount());
		// With nothing listening, keyRight still shows the one-entry page, and a further keyRight
		// on it raises no dialog.
		server.stop();
		Emu.keys(KeyCodes.keyRight);
		assertEquals(1, links.pageList.getCount());
		Emu.keys(KeyCodes.keyRight);
		assertNull(links.dialog);
		Emu.keys(KeyCodes.keyLeft);

		serve(new File("stubs/content"), 0);
		// The server is back for the article fetch; keyFire opens the selected entry as an
		// ArticleScreen titled after it.
		Emu.keys(KeyCodes.keyFire);
		final ArticleScreen article = (ArticleScreen) Emu.app.currentScreen;
		assertEquals("Bài 1: Giới thiệu sách", ((BaseScreen) article).title);
		Emu.settled();
		TextPanel text = (TextPanel) article.widgets.elementAt(0);
		// Once the image has loaded, "[image]" stands between the two sentences; waitForText polls
		// until the panel matches.
		String withImage = ".*điện thoại\\. +\\[image\\] +Chúc bạn.*";
		Emu.waitForText(text, withImage);
		Emu.paint();
		// keyRight in an article steps to the next entry's article and keyLeft returns, where the
		// image shows again; keySoftLeft leads back to the very same links screen.
		Emu.keys(KeyCodes.keyRight);
		Emu.settled();
		assertEquals("Bài 2: Hướng dẫn đọc", ((BaseScreen) article).title);
		assertTrue(Emu.text(text).contains("Dùng phím lên/xuống"));
		Emu.keys(KeyCodes.keyLeft);
		Emu.waitForText(text, withImage);
		Emu.keys(KeyCodes.keySoftLeft);
		assertTrue(Emu.app.currentScreen == links);
	}

	@Test
	public void searchShowsMatchesOrNotFoundAndCancelRestoresTheMenus() throws Exception {
		serve(new File("stubs/content"), 0);
		PageScreen2 links = links();
		Emu.keys(KeyCodes.keyRight);
		Emu.settled();
		// keySoftRight adds a ButtonItem input as the last widget, and typed keys go into its
		// label.
		Emu.keys(KeyCodes.keySoftRight);
		assertTrue(links.widgets.lastElement() instanceof ButtonItem);
		Emu.type("xyz");
		assertEquals("xyz", ((ButtonItem) links.widgets.lastElement()).label);
		Emu.keys(KeyCodes.keySoftLeft);
		// settled hands back the dialog command, here the not-found message; keyFire dismisses it.
		Command2 notFound = Emu.settled();
		assertEquals("Không tìm thấy!", notFound.message);
		Emu.keys(KeyCodes.keyFire);

		Emu.keys(KeyCodes.keySoftRight);
		Emu.type("đọc");
		Emu.keys(KeyCodes.keySoftLeft);
		// A matching term opens no dialog, replaces the list with the two matches and drops the
		// input, leaving one widget.
		assertNull(Emu.settled());
		assertEquals(2, links.pageList.getCount());
		assertEquals("Bài 2: Hướng dẫn đọc", links.pageList.getField(1, 1));
		assertEquals(1, links.widgets.size());

		// With the input open the right menu shows the cancel label; a second keySoftRight cancels
		// it, restoring both menus and removing the input.
		Emu.keys(KeyCodes.keySoftRight);
		assertEquals("Hủy", links.rightMenu.textAt(0));
		Emu.keys(KeyCodes.keySoftRight);
		assertEquals("Tìm kiếm", links.rightMenu.textAt(0));
		assertEquals("Trở lại", links.leftMenu.textAt(0));
		assertEquals(1, links.widgets.size());
	}

	@Test
	public void failingHostsMoveOnThenTheRetryDialogLoadsAgain() throws Exception {
		serve(new File("stubs/content"), 0);
		// The port is kept so the server can be restarted on the same address after stop.
		int port = server.port();
		server.stop();
		PageScreen2 links = links();
		// With nothing listening, opening the links ends in a RetryAlert2, and both hostIndex and
		// retryCount read 0 by then.
		assertTrue(links.dialog instanceof RetryAlert2);
		assertEquals(0, AppConfig.hostIndex);
		assertEquals(0, AppConfig.retryCount);
		serve(new File("stubs/content"), port);
		// keySoftLeft on the alert loads again, and with the server back no dialog follows.
		Emu.keys(KeyCodes.keySoftLeft);
		assertNull(Emu.settled());
		assertEquals(3, links.pageList.getCount());

		server.stop();
		Emu.keys(KeyCodes.keyRight);
		// A failed next page also gives RetryAlert2; after keySoftRight on it, the list stays on
		// the first page, so a fresh keyRight fetches the second one.
		assertTrue(Emu.settled() instanceof RetryAlert2);
		Emu.keys(KeyCodes.keySoftRight);
		serve(new File("stubs/content"), port);
		Emu.keys(KeyCodes.keyRight);
		Emu.settled();
		assertEquals(1, links.pageList.getCount());
		Emu.keys(KeyCodes.keyLeft);
		assertEquals(3, links.pageList.getCount());
	}

	@Test
	public void anImageThatFailsKeepsItsPlaceholderAndTheNextOneLoads() throws Exception {
		// The LIENKET folder is copied under target with a text whose first image has no file, so
		// the server answers that request with 404 while the second image exists.
		File folder = new File("target/missingimage/m/LIENKET");
		folder.mkdirs();
		for (String name : new String[]{"LIENKET.gz", "anh.png"}) {
			Files.copy(new File("stubs/content/m/LIENKET", name).toPath(), new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Files.write(new File(folder, "bai1.txt").toPath(), "a<img>/m/LIENKET/khong.png</img>b<img>/m/LIENKET/anh.png</img>".getBytes("UTF-8"));
		serve(new File("target/missingimage"), 0);
		links();
		Emu.keys(KeyCodes.keyFire);
		Emu.settled();
		// The first image keeps its loading placeholder while the one after "b" becomes "[image]",
		// so one failure does not stop the next load.
		Emu.waitForText((TextPanel) Emu.app.currentScreen.widgets.elementAt(0), ".* a +đang load ảnh \\.\\.\\. +b +\\[image\\] *");
	}

	@Test
	public void versionCheckSaysLatestOrOffersTheNewOne() throws Exception {
		serve(new File("stubs/content"), 0);
		Emu.mainMenu();
		Emu.rightMenu(4);
		// Right menu entry 4 asks for the version; the file under stubs/content names 1.0, which
		// leads to a BackToListCommand.
		Command2 latest = Emu.settled();
		assertTrue(latest instanceof BackToListCommand);
		assertTrue(latest.message.endsWith(": 1.0"));
		Emu.keys(KeyCodes.keyFire);
		server.stop();

		assertTrue(checkVersion("1.0") instanceof BackToListCommand);
		Emu.keys(KeyCodes.keyFire);
		// Each checkVersion call starts its own server, so the one before is stopped first.
		server.stop();
		Command2 offer = checkVersion("2.0");
		assertTrue(offer instanceof OpenExternalCommand);
		assertTrue(offer.message.contains(": 2.0,"));
	}

	/**
	 * Has the content server name the given version and asks it from the main menu.
	 */
	private Command2 checkVersion(String version) throws Exception {
		// The same folder is reused across calls; the file is rewritten each time, so only the
		// latest version is served.
		File root = new File("target/newversion");
		new File(root, "m/UPDATE").mkdirs();
		FileOutputStream out = new FileOutputStream(new File(root, "m/UPDATE/CS2.txt"));
		// Fields are split by '#': the version is second and the .jad address third.
		out.write(("x#" + version + "#http://primary.example/CS2.jad").getBytes("UTF-8"));
		out.close();
		serve(root, 0);
		Emu.rightMenu(4);
		return Emu.settled();
	}

	@Test
	public void versionRepliesAndHostFailover() throws Exception {
		serve(new File("stubs/content"), 0);
		MainMenuScreen menu = Emu.mainMenu();
		// Replies are fed straight to onResult with code -4: "#OK#" gives BackToListCommand, and a
		// version with a .jad address gives OpenExternalCommand.
		menu.onResult(-4, 0, "#OK#");
		assertTrue(menu.dialog instanceof BackToListCommand);
		menu.onResult(-4, 0, "v#3.1#http://primary.example/x.jad");
		assertTrue(menu.dialog instanceof OpenExternalCommand);
		menu.closeDialog();

		// With code -1, a null reply and second argument 1 move hostIndex on without a dialog, and
		// a second such call wraps it from 1 back to 0.
		menu.onResult(-1, 1, null);
		assertEquals(1, AppConfig.hostIndex);
		assertNull(menu.dialog);
		menu.onResult(-1, 1, null);
		assertEquals(0, AppConfig.hostIndex);
		assertNull(menu.dialog);
		// Two calls with second argument 0 leave retryCount at 0 and show CloseScreenCommand.
		menu.onResult(-1, 0, null);
		menu.onResult(-1, 0, null);
		assertEquals(0, AppConfig.retryCount);
		assertTrue(menu.dialog instanceof CloseScreenCommand);
	}
}
