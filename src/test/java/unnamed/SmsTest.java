package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import stubs.ContentServer;

public class SmsTest {

	private static String send(String number) throws Exception {
		Emu.keys(KeyCodes.keySoftRight);
		Emu.type(number);
		Emu.keys(KeyCodes.keySoftLeft);
		Emu.waitFor(new Emu.Check() {
			public boolean ok() {
				return Emu.app.currentScreen.dialog != null;
			}
		});
		String message = Emu.app.currentScreen.dialog.message;
		Emu.keys(KeyCodes.keyFire);
		return message;
	}

	@Test
	public void giftIsSentToTheEntrysAddressOrRefused() throws Exception {
		File log = new File("target/sms.log");
		// The log is deleted first because the connection appends to it.
		log.delete();
		System.setProperty("sms.log", log.getPath());
		ContentServer server = new ContentServer(new File("stubs/content"), 0);
		server.useAsProxy();
		Emu.mainMenu();
		Emu.rightMenu(0);
		Emu.settled();
		Emu.keys(KeyCodes.keyDown, KeyCodes.keyDown);
		// A ten-digit number starting with 0 sends one message to 8077 carrying the entry's text
		// and the number, and the input is removed afterwards.
		assertEquals("Gửi tin nhắn thành công!", send("0912345678"));
		assertEquals("SMS sms://8077 CS2 TANG 0912345678\n", new String(Files.readAllBytes(log.toPath()), "UTF-8"));
		assertEquals("Gửi tặng", Emu.app.currentScreen.rightMenu.textAt(0));
		assertEquals(1, Emu.app.currentScreen.widgets.size());

		System.setProperty("sms.refuse", "true");
		// An eleven-digit number passes the check, but the refused send reports failure.
		assertEquals("Gửi tin nhắn thất bại!", send("01234567890"));
		System.clearProperty("sms.refuse");

		// A number missing its leading 0, or with 9 or 12 digits, is rejected before sending; the
		// input stays open, so keySoftRight closes it each time.
		String[] bad = {"9123456789", "091234567", "012345678901"};
		for (int i = 0; i < bad.length; i++) {
			assertEquals("Nhập lỗi số điện thoại!", send(bad[i]));
			assertTrue(Emu.app.currentScreen.widgets.lastElement() instanceof ButtonItem);
			Emu.keys(KeyCodes.keySoftRight);
		}
		assertEquals(1, Emu.app.currentScreen.widgets.size());
		server.stop();
	}
}
