package unnamed;

import static org.junit.Assert.fail;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.microemu.app.Headless;

import Core.CoreMain;

/**
 * Starts the MIDlet in MicroEmulator (headless, in this JVM) and drives it by key codes through
 * ScreenManager, as the canvas does.
 */
final class Emu {

	static GameApp app;

	static GameApp start() throws Exception {
		freshStatics();
		Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "Core.CoreMain", "--propertiesjad", "mobile-book.jad"});
		waitFor(new Check() {
			public boolean ok() {
				return AppConfig.mainCanvas != null && AppConfig.mainCanvas.app.currentScreen != null;
			}
		});
		return app = AppConfig.mainCanvas.app;
	}

	/**
	 * Starts the program again on the same record stores, as the MIDlet starts it.
	 */
	static GameApp restart() throws InterruptedException {
		AppConfig.mainCanvas.stop();
		Thread.sleep(3 * AppConfig.refreshInterval);
		freshStatics();
		AppConfig.mainCanvas = new CoreMain.MainCanvas(app.midlet);
		Display.getDisplay(app.midlet).setCurrent(AppConfig.mainCanvas);
		return app = AppConfig.mainCanvas.app;
	}

	/**
	 * The program's static state as a new start of the phone's VM has it.
	 */
	private static void freshStatics() {
		AppConfig.screenWidth = AppConfig.screenHeight = AppConfig.orientation = AppConfig.hostIndex = AppConfig.retryCount = 0;
		AppConfig.colorScheme = 2;
		AppConfig.fontSize = -1;
		AppConfig.textFont = null;
		AppConfig.background = null;
		AppConfig.historyMenuId = 11;
	}

	/**
	 * Starts and goes from the start screen to the main menu.
	 */
	static MainMenuScreen mainMenu() throws Exception {
		start();
		keys(KeyCodes.keyFire, KeyCodes.keyFire);
		return (MainMenuScreen) app.currentScreen;
	}

	static void keys(int... codes) {
		for (int code : codes) {
			synchronized (app) {
				app.onKeyEvent(code);
			}
		}
	}

	/**
	 * Opens the right soft menu and picks its entry at the given row.
	 */
	static void rightMenu(int row) {
		keys(KeyCodes.keySoftRight);
		OptionMenu menu = app.currentScreen.rightMenu;
		for (int i = menu.selectedIndex; i != row; i = (i + 1) % menu.entries.size()) {
			keys(KeyCodes.keyDown);
		}
		keys(KeyCodes.keyFire);
	}

	/**
	 * Paints the current screen as the canvas does and returns the picture.
	 */
	static Image paint() {
		Image image = Image.createImage(Math.min(AppConfig.screenWidth, AppConfig.screenHeight), Math.max(AppConfig.screenWidth, AppConfig.screenHeight));
		synchronized (app) {
			app.paint(image.getGraphics());
		}
		return image;
	}

	/**
	 * Presses a digit key on the input box, which opens the phone's text form, types the text
	 * there and presses OK.
	 */
	static void type(String text) throws Exception {
		keys('1');
		waitFor(new Check() {
			public boolean ok() {
				return Display.getDisplay(app.midlet).getCurrent() instanceof PhoneNumberForm;
			}
		});
		PhoneNumberForm form = (PhoneNumberForm) Display.getDisplay(app.midlet).getCurrent();
		((TextField) form.get(0)).setString(text);
		java.lang.reflect.Field ok = PhoneNumberForm.class.getDeclaredField("okCommand");
		ok.setAccessible(true);
		form.commandAction((Command) ok.get(form), form);
	}

	/**
	 * Waits until the screen shows no dialog of the loader, and returns its dialog, if any.
	 */
	static Command2 settled() throws InterruptedException {
		waitFor(new Check() {
			public boolean ok() {
				return !AppConfig.busyFlag && !(app.currentScreen.dialog instanceof ReloadContentCommand);
			}
		});
		return app.currentScreen.dialog;
	}

	/**
	 * The text of the panel as it is shown, its lines joined by spaces; an image is "[image]".
	 */
	static String text(TextPanel panel) throws Exception {
		java.lang.reflect.Field field = TextPanel.class.getDeclaredField("rows");
		field.setAccessible(true);
		java.util.Vector rows = (java.util.Vector) field.get(panel);
		StringBuilder text = new StringBuilder();
		for (Object row : rows) {
			text.append(row instanceof Image ? "[image]" : ((Object[]) row)[0]).append(' ');
		}
		return text.toString();
	}

	/**
	 * Waits until the panel's text, as text gives it, matches the pattern.
	 */
	static void waitForText(final TextPanel panel, final String pattern) throws InterruptedException {
		waitFor(new Check() {
			public boolean ok() {
				try {
					return text(panel).matches(pattern);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	interface Check {
		boolean ok();
	}

	static void waitFor(Check check) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			synchronized (app == null ? Emu.class : app) {
				if (check.ok()) {
					return;
				}
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}
}
