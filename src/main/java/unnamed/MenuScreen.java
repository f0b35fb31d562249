package unnamed;

/**
 * The start screen. "Bắt đầu" asks whether to go on to the main menu (no ends the program),
 * "Luôn vào thẳng" goes on and remembers to skip this screen from the next start, "Thoát" asks
 * before ending the program.
 */
public final class MenuScreen extends BaseScreen {

	public MenuScreen(ScreenManager manager) {
		super(manager, "Mobile Book");
		contentMenu.addEntry(0, "Bắt đầu");
		leftMenu.addEntry(1, "Luôn vào thẳng");
		rightMenu.addEntry(2, "Thoát");
	}

	public final void onMenuSelect(int id) {
		if (id == 0) {
			dialog = new ConfirmExitCommand(this, "Vào đọc sách?", "Có", "Không");
		} else if (id == 1) {
			dialog = new StartCommand(this, "Lần sau chương trình sẽ vào thẳng menu chính.", "OK");
		} else if (id == 2) {
			dialog = new QuitCommand2(this, "Bạn chắc chắn muốn thoát?", "OK");
		}
	}

	/**
	 * Puts the main menu in place of the start screen, as GameApp.update does.
	 */
	static void returnTo(MenuScreen screen) {
		screen.screenManager.dropOldest(0);
		screen.screenManager.addScreen(new MainMenuScreen(screen.screenManager));
	}
}
