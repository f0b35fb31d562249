package unnamed;

/**
 * The settings screen: the centred menu changes the font size, the theme and the orientation. Each
 * change is applied at once and saved with AppUtil.saveSettings.
 */
public final class CacheDirView2 extends BaseScreen {

	public CacheDirView2(ScreenManager manager) {
		super(manager, "Cài đặt");
		leftMenu.addEntry(0, "Trở lại");
		showChoices();
	}

	private void showChoices() {
		int selected = contentMenu.selectedIndex;
		contentMenu.clearEntries();
		contentMenu.addEntry(1, "Cỡ chữ: " + AppConfig.fontSize);
		contentMenu.addEntry(2, "Giao diện: " + (AppConfig.colorScheme + 1));
		contentMenu.addEntry(3, AppConfig.orientation == 0 ? "Màn hình: dọc" : "Màn hình: ngang");
		contentMenu.selectedIndex = selected;
	}

	public final void onMenuSelect(int id) {
		if (id == 0) {
			screenManager.goBack();
			return;
		}
		if (id == 1) {
			// the sizes whose fonts ship: 10, 12 and 14
			AppUtil.applyTheme(AppConfig.fontSize >= 14 ? 10 : AppConfig.fontSize + 2, AppConfig.colorScheme);
			AppConfig.scrollStep = AppConfig.menuFont.getHeight();
		} else if (id == 2) {
			AppUtil.applyTheme(AppConfig.fontSize, (AppConfig.colorScheme + 1) % 5);
		} else if (id == 3) {
			screenManager.toggleOrientation();
		}
		AppUtil.saveSettings();
		showChoices();
	}
}
