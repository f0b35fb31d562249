/*
 * Follows the start screen: keyFire asks through ConfirmExitCommand and confirming opens the main
 * menu; quitting from either screen asks first, exiting writes the settings record, and taking
 * keySoftLeft is stored in record "ki" so the next start moves on to the main menu without a key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

	@Test
	public void startScreenLeadsToMainMenuThenExitAsksAndSavesSettings() throws Exception {
		GameApp app = Emu.start();
		assertTrue(app.currentScreen instanceof MenuScreen);
		Emu.paint();
		Emu.keys(KeyCodes.keyFire);
		assertTrue(app.currentScreen.dialog instanceof ConfirmExitCommand);
		Emu.keys(KeyCodes.keyFire);
		assertTrue(app.currentScreen instanceof MainMenuScreen);
		assertEquals("Truyện cổ tích Việt Nam", app.currentScreen.title);
		assertEquals("Mục lục", app.currentScreen.contentMenu.textAt(0));
		Emu.paint();

		// A quit shows only as the current MIDlet changing, so the test waits for that.
		final MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		Emu.rightMenu(5);
		assertTrue(app.currentScreen.dialog instanceof QuitCommand);
		// keySoftRight on the QuitCommand cancels, and right menu option 5 asks again before
		// keySoftLeft quits.
		Emu.keys(KeyCodes.keySoftRight);
		assertNull(app.currentScreen.dialog);
		Emu.rightMenu(5);
		Emu.keys(KeyCodes.keySoftLeft);
		Emu.waitFor(new Emu.Check() {
			public boolean ok() {
				return MIDletBridge.getCurrentMIDlet() != midlet;
			}
		});
		RecordHelper settings = new RecordHelper("s", 0);
		// Default settings pack as 0, 0, 12 minus 10 and 2, stored as "22".
		assertEquals("22", settings.readString());
	}

	@Test
	public void goingStraightOnIsRememberedForTheNextStart() throws Exception {
		GameApp app = Emu.start();
		Emu.keys(KeyCodes.keySoftLeft);
		assertTrue(app.currentScreen.dialog instanceof StartCommand);
		Emu.keys(KeyCodes.keyFire);
		assertTrue(app.currentScreen instanceof MainMenuScreen);
		assertEquals("01", new RecordHelper("ki", 0).readString());

		final GameApp again = Emu.restart();
		// The restarted app first shows the start screen, then reaches the main menu by itself.
		assertTrue(again.currentScreen instanceof MenuScreen);
		Emu.waitFor(new Emu.Check() {
			public boolean ok() {
				return again.currentScreen instanceof MainMenuScreen;
			}
		});
	}

	@Test
	public void quittingFromTheStartScreenAsksFirst() throws Exception {
		GameApp app = Emu.start();
		final MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		Emu.keys(KeyCodes.keySoftRight);
		assertTrue(app.currentScreen.dialog instanceof QuitCommand2);
		// keySoftRight cancels the quit dialog; keyFire then keySoftRight ends the MIDlet.
		Emu.keys(KeyCodes.keySoftRight);
		assertNull(app.currentScreen.dialog);
		Emu.keys(KeyCodes.keyFire, KeyCodes.keySoftRight);
		Emu.waitFor(new Emu.Check() {
			public boolean ok() {
				return MIDletBridge.getCurrentMIDlet() != midlet;
			}
		});
	}
}
