package unnamed;

public final class MainMenuScreen extends BaseScreen implements ResultListener {

	private String bookName = "";

	public MainMenuScreen(ScreenManager m) {
		super(m, "Mobile Book");

		// nạp bảng mã và tách thành từng dòng
		String pairs = new Fetcher().fetch("data/re_code1.gz");
		pairs += new Fetcher().fetch("data/re_code2.gz");
		// Both fetched parts are joined before splitting. The limit passed is the square of the
		// pairAlphabet length.
		AppConfig.pairTable = AppUtil.split("\n" + pairs, "\n", AppConfig.pairAlphabet.length() * AppConfig.pairAlphabet.length());

		// These ids are the cases handled in onMenuSelect. Addition order is display order.
		rightMenu.addEntry(5, "Liên kết");
		rightMenu.addEntry(4, "Cài đặt");
		rightMenu.addEntry(2, "Trợ giúp");
		rightMenu.addEntry(1, "Thông tin");
		rightMenu.addEntry(6, "Kiểm tra phiên bản");
		rightMenu.addEntry(0, "Thoát");
		leftMenu.addEntry(7, "Đến v.trí nhớ");
		bookName = new Fetcher().fetch("data/name.txt");
		title = bookName;
		contentMenu.addEntry(11, "Mục lục");
	}

	public void onLoad() {
	}

	public void onMenuSelect(int value) {
		String s, yesnomsg = "Bạn chắc chắn muốn thoát?";
		switch (value) {
			case 0:// exit
				dialog = new QuitCommand(this, yesnomsg, "Có", "Không");
				break;
			case 1:// thông tin , đọc trực tiếp về máy
				s = new Fetcher().fetch("data/info.txt");
				// info.txt holds the info text before its first '#' and the help text after it.
				ArticleScreen info = new ArticleScreen(screenManager, "", 0, "Thông tin", s.substring(0, s.indexOf("#")), 1, false);
				screenManager.addScreen(info);
				screenManager.setCurrent(info);
				// The info screen's own menu is replaced by a single entry with id -1.
				info.rightMenu.clearEntries();
				info.rightMenu.addEntry(-1, "Xem Mã");
				break;
			case 2:// trợ giúp
				s = new Fetcher().fetch("data/info.txt");
				info = new ArticleScreen(screenManager, "", 0, "Trợ giúp", s.substring(s.indexOf("#") + 1), 2, false);
				screenManager.addScreen(info);
				screenManager.setCurrent(info);
				break;
			case 3:
			case 4:// cài đặt
				CacheDirView2 pathChooser = new CacheDirView2(screenManager);
				screenManager.addScreen(pathChooser);
				screenManager.setCurrent(pathChooser);
				break;
			case 5:// liên kết
				PageScreen2 linkView = new PageScreen2(screenManager, "/m/LIENKET/LIENKET.gz", "Liên kết", "");
				linkView.rightMenu.addEntry(1, "Gửi tặng");
				screenManager.addScreen(linkView);
				screenManager.setCurrent(linkView);
				break;
			case 6:// kiểm tra phiên bản mới
				new PageLoader().loadPage(this, AppConfig.hostUrls[AppConfig.hostIndex] + AppConfig.updatePath, 0, true);
				break;
			case 7:// vào cuối bài đã đọc
				String last = AppUtil.loadHistory();
				// historyMenuId holds the value set in case 11 and is used here to look up that
				// entry's caption.
				PageScreen book = new PageScreen(screenManager, "data/mucluc.gz", contentMenu.findTextByValue(AppConfig.historyMenuId), "", last);
				screenManager.addScreen(book);
				screenManager.setCurrent(book);
				break;
			case 11:
				AppConfig.historyMenuId = value;
				book = new PageScreen(screenManager, "data/mucluc.gz", contentMenu.textAt(contentMenu.selectedIndex), "", "");
				screenManager.addScreen(book);
				screenManager.setCurrent(book);
				break;
		}
	}

	// kết quả tải trang kiểm tra phiên bản
	public void onResult(int value, int key, Object data) {

		// Progress is hidden for every key except 1.
		if (key != 1) {
			closeDialog();
		}

		// Only value -4 carries data. Any other value moves on to the next host.
		if (value == -4) {
			String result = "";
			switch (key) {
				case 0:
					result = (String) data;
					// Drops characters up to the first '#'. A reply without '#' throws. The rest
					// splits into version and update URL.
					while (result.charAt(0) != '#') {
						result = result.substring(1);
					}
					String[] s = null;
					// cut two parts
					s = AppUtil.split(result, "#", 2);
					// get suggested URL
					String nextUrl = s[1];
					// "OK" or the current version means no update is offered.
					if (s[0].equals("OK") || s[0].equals(AppConfig.version)) {
						dialog = new BackToListCommand(this,
								"Bạn đang dùng phiên bản mới nhất: " + AppConfig.version, "OK");
					} else {
						dialog = new OpenExternalCommand(this, "Đã có phiên bản mới: "
								+ s[0] + ", bạn có muốn cập nhật ngay không?", "Có", "Không", nextUrl);
					}
					break;
				case 1:
					break;
			}
			return;
		} else if (AppConfig.retryCount < AppConfig.hostUrls.length - 1) {
			// thử máy chủ tiếp theo
			AppConfig.retryCount++;
			AppConfig.hostIndex = ((AppConfig.hostIndex + 1) % AppConfig.hostUrls.length);
			if (key == 1) {
				return;
			}
		} else {
			// reset host flag
			AppConfig.retryCount = 0;
			AppConfig.hostIndex = 0;
			if (key == 0) {// chỉ hiện khi kiểm tra phiên bản bị lỗi
				dialog = new CloseScreenCommand(this, "Lỗi kết nối mạng, chưa kiểm tra được phiên bản.", "OK");
			}
		}
	}
}
