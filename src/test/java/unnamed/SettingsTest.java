/*
 * Checks that the settings screen applies font, theme and orientation at once, that they pack into
 * one number in record store "s", and that loadSettings reads it back after a restart or from an
 * empty or non-numeric record.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTest {

	@Test
	public void fontThemeAndOrientationApplyAtOnceAndSurviveARestart() throws Exception {
		Emu.mainMenu();
		Emu.rightMenu(1);
		assertTrue(Emu.app.currentScreen instanceof CacheDirView2);
		// keyFire on entry 0 sets fontSize to 14, with a taller font, and topBarHeight follows the
		// new line height.
		int height12 = AppConfig.textFont.getHeight();
		Emu.keys(KeyCodes.keyFire);
		assertEquals(14, AppConfig.fontSize);
		assertTrue(AppConfig.textFont.getHeight() > height12);
		assertEquals(AppConfig.textFont.getHeight(), AppConfig.topBarHeight);
		// Entry 1 sets colorScheme to 3 and entry 2 sets orientation to 1, widening screenWidth to
		// 220 and relabelling that entry.
		Emu.keys(KeyCodes.keyDown, KeyCodes.keyFire);
		assertEquals(3, AppConfig.colorScheme);
		Emu.keys(KeyCodes.keyDown, KeyCodes.keyFire);
		assertEquals(1, AppConfig.orientation);
		assertEquals(220, AppConfig.screenWidth);
		assertEquals("Màn hình: ngang", Emu.app.currentScreen.contentMenu.textAt(2));
		// The digits fit hostIndex, orientation, fontSize minus 10 and colorScheme: 0, 1, 14, 3
		// give 0143, stored without its leading zero.
		assertEquals("143", new RecordHelper("s", 0).readString());
		Emu.paint();
		Emu.keys(KeyCodes.keySoftLeft);
		Emu.paint();

		GameApp app = Emu.restart();
		assertEquals(1, AppConfig.orientation);
		assertEquals(14, AppConfig.fontSize);
		assertEquals(3, AppConfig.colorScheme);
		assertEquals(220, AppConfig.screenWidth);
		// After the restart the keys reach a chapter whose text panel spans 214 of the 220 pixels.
		Emu.keys(KeyCodes.keyFire, KeyCodes.keyFire, KeyCodes.keyFire, KeyCodes.keyFire, KeyCodes.keyDown, KeyCodes.keyFire);
		TextPanel text = (TextPanel) app.currentScreen.widgets.elementAt(0);
		assertEquals(214, text.width);
		Emu.paint();
		Emu.keys(KeyCodes.keySoftLeft, KeyCodes.keySoftLeft);
		Emu.rightMenu(1);
		int backgroundWidth = AppConfig.background.getWidth();
		// Changing the font leaves the background width alone; keyUp from the first entry reaches
		// orientation, which flips back to 0 and 176 pixels.
		Emu.keys(KeyCodes.keyFire);
		assertEquals(backgroundWidth, AppConfig.background.getWidth());
		Emu.keys(KeyCodes.keyUp, KeyCodes.keyFire);
		assertEquals(0, AppConfig.orientation);
		assertEquals(176, AppConfig.screenWidth);
		Emu.paint();
	}

	@Test
	public void settingsPackIntoOneNumber() throws Exception {
		Emu.start();
		AppConfig.hostIndex = 1;
		AppConfig.fontSize = 13;
		AppConfig.colorScheme = 4;
		AppUtil.saveSettings();
		// By the same digits, 1, 0, 13, 4 give 1034, and loading restores all four values.
		assertEquals("1034", new RecordHelper("s", 0).readString());
		AppConfig.hostIndex = AppConfig.fontSize = AppConfig.colorScheme = 0;
		AppConfig.orientation = 1;
		AppUtil.loadSettings();
		assertEquals("1 0 13 4", AppConfig.hostIndex + " " + AppConfig.orientation + " " + AppConfig.fontSize + " " + AppConfig.colorScheme);

		RecordHelper.delete("s");
		// An empty record yields fontSize -1 and hostIndex 0, a record "x" yields fontSize -1 and
		// colorScheme 0, with the other values as asserted.
		new RecordHelper("s", 1, "");
		AppUtil.loadSettings();
		assertEquals("0 0 -1 4", AppConfig.hostIndex + " " + AppConfig.orientation + " " + AppConfig.fontSize + " " + AppConfig.colorScheme);

		RecordHelper.delete("s");
		new RecordHelper("s", 1, "x");
		AppConfig.hostIndex = 1;
		AppUtil.loadSettings();
		assertEquals("1 0 -1 0", AppConfig.hostIndex + " " + AppConfig.orientation + " " + AppConfig.fontSize + " " + AppConfig.colorScheme);
	}
}
