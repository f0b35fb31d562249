/*
 * Reads the bundled book through Emu with no content server started: the folding contents list on
 * a PageScreen, chapters on a LessonScreen with scrolling, full-screen toggles and stepping, a
 * bookmark in record store "vtr" that survives a restart, and the info and help ArticleScreens.
 * The two helpers read a screen's title and its first widget, which holds the screen's text as a
 * TextPanel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReadingTest {

	private static String title(BaseScreen screen) {
		return screen.title;
	}

	private static TextPanel panel(BaseScreen screen) {
		return (TextPanel) screen.widgets.elementAt(0);
	}

	@Test
	public void contentsFoldAndChaptersReadScrollAndStep() throws Exception {
		final GameApp app = Emu.start();
		// From a fresh start, three keyFire presses go through the start dialog and the main menu
		// to the contents.
		Emu.keys(KeyCodes.keyFire, KeyCodes.keyFire, KeyCodes.keyFire);
		PageScreen book = (PageScreen) app.currentScreen;
		assertEquals("Mục lục", book.title);
		ScrollList contents = book.pageView;
		assertEquals(6, contents.entryCount());
		// Field 3 is an entry's visibility as "true" or "false"; entry 1 starts hidden inside a
		// folded group.
		assertEquals("false", contents.fieldAt(1, 3));
		// The cursor wraps: keyUp from entry 0 lands on entry 3, the last visible one, and keyDown
		// from there returns to 0.
		Emu.keys(KeyCodes.keyUp);
		assertEquals(3, contents.cursor);
		Emu.keys(KeyCodes.keyDown);
		assertEquals(0, contents.cursor);
		// keyFire on the group at entry 0 unfolds it, so entry 1 becomes visible and keyDown then
		// keyFire open it.
		Emu.keys(KeyCodes.keyFire);
		assertEquals("true", contents.fieldAt(1, 3));
		Emu.keys(KeyCodes.keyDown, KeyCodes.keyFire);

		LessonScreen lesson = (LessonScreen) app.currentScreen;
		assertEquals("Sự tích trầu cau", title(lesson));
		final TextPanel text = panel(lesson);
		assertTrue(Emu.text(text), Emu.text(text).contains("Ngày xưa có hai anh em sinh đôi"));
		Emu.paint();
		Emu.keys(KeyCodes.keyDown);
		// One keyDown first scrolls by one menuFont line.
		assertEquals(AppConfig.menuFont.getHeight(), text.scrollOffset);
		Emu.rightMenu(2);
		Emu.keys(KeyCodes.keyDown);
		// After right menu option 2, keyDown scrolls a page of whole textFont lines: with a height
		// of 180 and lines of 16 that is 11 lines, or 176 pixels.
		assertEquals(AppConfig.menuFont.getHeight() + text.height / AppConfig.textFont.getHeight() * AppConfig.textFont.getHeight(), text.scrollOffset);
		// Right menu option 0 toggles full screen, where the top bar is 0 high and the text takes
		// all of screenHeight; toggling again restores a bar one textFont line high.
		Emu.rightMenu(0);
		assertEquals(0, AppConfig.topBarHeight);
		assertEquals(AppConfig.screenHeight, text.height);
		Emu.rightMenu(0);
		assertEquals(AppConfig.textFont.getHeight(), AppConfig.topBarHeight);
		// keySoftRight, keyLeft and keyFire reach the same toggle through the menus, taking the
		// bar back to 0.
		Emu.keys(KeyCodes.keySoftRight, KeyCodes.keyLeft);
		Emu.paint();
		Emu.keys(KeyCodes.keyFire);
		assertEquals(0, AppConfig.topBarHeight);
		Emu.rightMenu(0);

		// keyLeft on the first chapter keeps it open; keyRight steps to the following chapters in
		// order, and the second one holds an image.
		Emu.keys(KeyCodes.keyLeft);
		assertEquals("Sự tích trầu cau", title(lesson));
		Emu.keys(KeyCodes.keyRight);
		assertEquals("Thánh Gióng", title(lesson));
		Emu.waitForText(text, ".*\\[image\\].*");
		Emu.keys(KeyCodes.keyRight);
		assertEquals("Ếch ngồi đáy giếng", title(lesson));
		Emu.keys(KeyCodes.keyRight, KeyCodes.keyRight);
		assertEquals("Thầy bói xem voi", title(lesson));
		Emu.paint();
		// keySoftLeft returns to the same contents screen, not a new one.
		Emu.keys(KeyCodes.keySoftLeft);
		assertTrue(app.currentScreen == book);
	}

	@Test
	public void bookmarkReopensTheChapterAfterARestart() throws Exception {
		Emu.mainMenu();
		Emu.keys(KeyCodes.keyFire, KeyCodes.keyFire, KeyCodes.keyDown, KeyCodes.keyDown, KeyCodes.keyFire);
		assertEquals("Thánh Gióng", Emu.app.currentScreen.title);
		// Right menu option 3 stores the bookmark and shows a RefreshCommand; the record holds the
		// menu id before '#' and the chapter file after it.
		Emu.rightMenu(3);
		assertTrue(Emu.app.currentScreen.dialog instanceof RefreshCommand);
		Emu.keys(KeyCodes.keyFire);
		assertNull(Emu.app.currentScreen.dialog);
		assertEquals("11#1.txt", new RecordHelper("vtr", 0).readString());

		final GameApp app = Emu.restart();
		// After the restart the contents screen opens the bookmarked chapter by itself, and
		// keyLeft from there still steps back to the first chapter.
		Emu.keys(KeyCodes.keyFire, KeyCodes.keyFire, KeyCodes.keySoftLeft);
		assertEquals("Mục lục", app.currentScreen.title);
		Emu.waitFor(new Emu.Check() {
			public boolean ok() {
				return app.currentScreen instanceof LessonScreen;
			}
		});
		assertEquals("Thánh Gióng", app.currentScreen.title);
		Emu.keys(KeyCodes.keyLeft);
		assertEquals("Sự tích trầu cau", app.currentScreen.title);
	}

	@Test
	public void infoShowsItsTextAndTheCodeAndHelpGoesFullScreen() throws Exception {
		Emu.mainMenu();
		GameApp app = Emu.app;
		Emu.rightMenu(3);
		ArticleScreen info = (ArticleScreen) app.currentScreen;
		assertEquals("Thông tin", title(info));
		assertTrue(Emu.text(panel(info)).contains("Phiên bản 1.0"));
		assertFalse(Emu.text(panel(info)).contains("Phím giữa"));
		// keySoftRight shows a DismissDialogCommand whose message holds the code; keyFire
		// dismisses it and keySoftLeft returns to the main menu.
		Emu.keys(KeyCodes.keySoftRight);
		assertTrue(info.dialog instanceof DismissDialogCommand);
		assertTrue(info.dialog.message.contains("CS2xxx"));
		Emu.paint();
		Emu.keys(KeyCodes.keyFire, KeyCodes.keySoftLeft);
		assertTrue(app.currentScreen instanceof MainMenuScreen);

		Emu.rightMenu(2);
		ArticleScreen help = (ArticleScreen) app.currentScreen;
		assertEquals("Trợ giúp", title(help));
		assertTrue(Emu.text(panel(help)).contains("Phím giữa: mở mục."));
		// In help, keySoftRight hides the bottom bar; pressing it again restores one textFont line
		// before keySoftLeft leaves.
		Emu.keys(KeyCodes.keySoftRight);
		assertEquals(0, AppConfig.bottomBarHeight);
		Emu.keys(KeyCodes.keySoftRight, KeyCodes.keySoftLeft);
		assertEquals(AppConfig.textFont.getHeight(), AppConfig.bottomBarHeight);
		assertTrue(app.currentScreen instanceof MainMenuScreen);
	}
}
