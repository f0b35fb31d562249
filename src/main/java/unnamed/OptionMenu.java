package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu chọn lựa trong 1 nhóm options, layout để mở lên hay mở sang phải
 * Dùng cho các menu chức năng
 */
public abstract class OptionMenu extends Widget {

	private static int padding = 4;
	public boolean open = false;
	public int selectedIndex;// chỉ số đang chọn
	public boolean expanded;// đang mở popup hay chưa
	public String[] hints = {"T.Chọn", "Ẩn"};
	private int layout = Graphics.LEFT;
	public Vector entries;
	private Image itemImage = null;// nền của từng option
	private Image selectorImage = null;// nền của cả menu
	private Image unusedPlaceholder;
	private String title = "";
	private int flashTimer = 0;
	private int flashDuration = 200;
	private int actionKey;// phím mở menu

	/**
	 * action is the key code that toggles the popup, or selects directly when there is only one
	 * entry.
	 */
	public OptionMenu(int action) {
		super(0);
		this.actionKey = action;
		enabled = true;
		entries = new Vector();
		expanded = false;
		selectedIndex = 0;
		width = 30;
	}

	/**
	 * Restarts the highlight animation.
	 */
	public final void start() {
		flashTimer = flashDuration;
	}

	public final void rotateImages(int rotation) {
		itemImage = AppUtil.rotateImage(itemImage, rotation);
		selectorImage = AppUtil.rotateImage(selectorImage, rotation);
	}

	/**
	 * Each entry widens the menu to the longest caption so far and recomputes height from the
	 * entry count.
	 */
	public final void addEntry(int id, String text) {
		entries.addElement(new MenuEntry(id, text));
		setTitle(text);
	}

	public final void clearEntries() {
		entries.removeAllElements();
		selectedIndex = 0;
	}

	public final String textAt(int pos) {
		MenuEntry ch;
		ch = (MenuEntry) entries.elementAt(pos);
		return ch.text;
	}

	// tìm text theo Id
	public final String findTextByValue(int id) {
		MenuEntry ch;
		for (int i = 0; i < entries.size(); i++) {
			ch = (MenuEntry) entries.elementAt(i);
			if (ch.value == id) {
				return ch.text;
			}
		}
		return null;// không tìm thấy
	}

	/**
	 * Null when pos is at or past the end.
	 */
	private MenuEntry entryAt(int pos) {
		if (pos < entries.size()) {
			return (MenuEntry) entries.elementAt(pos);
		} else {
			return null;
		}
	}

	/**
	 * Đặt kiểu hiển thị; căn giữa thì bung menu và nạp ảnh nền
	 * @param value
	 */
	public final void setLayout(int value) {
		// A centred layout shows the list directly on screen, so it starts expanded and loads the
		// row and background images. Other layouts load no images.
		layout = value;
		if ((layout & Graphics.HCENTER) == Graphics.HCENTER) {
			expanded = true;
			OptionMenu menu = this;
			menu.itemImage = AppUtil.loadImage("/coreImg/item.png");
			menu.selectorImage = AppUtil.loadImage("/coreImg/item0.png");
		}
	}

	// tính lại kích thước
	public final void setTitle(String caption) {
		// title keeps the widest caption seen. Width is that caption plus padding on both sides,
		// e.g. 50 px of text gives 58. Passing "" only recomputes width and height.
		int titleWidth, captionWidth;
		titleWidth = AppConfig.textFont.stringWidth(title);
		captionWidth = AppConfig.textFont.stringWidth(caption);
		if (titleWidth < captionWidth) {
			title = caption;
			width = captionWidth + 2 * padding;
		} else {
			width = titleWidth + 2 * padding;
		}
		height = entries.size() * AppConfig.textFont.getHeight();
	}

	// chỉ truy cập mục đang chọn
	private void touchSelected() {
		MenuEntry ch;
		ch = (MenuEntry) entries.elementAt(selectedIndex);
	}

	// khi đã chọn xong !
	// CẦN implement ở lớp con
	abstract public void onSelect(int choice);

	// bung menu ra
	private void openMenu() {
		// Only the first call resets the selection to the first entry. Later calls keep it, because
		// open stays true.
		if (!open) {
			selectedIndex = 0;
			open = true;
		}
	}

	public final boolean isSelectable() {
		return false;
	}

	public final boolean handleKey(int key) {
		// Returns true when the key was consumed. With no entries, nothing is consumed.
		if (entries.size() == 0) {
			return false;
		}

		// chỉ có 1 lựa chọn duy nhất
		if (entries.size() == 1) {
			// khớp phím
			if (key == actionKey) {
				onSelect(entryAt(0).value);
				return true;
			} else if ((layout & Graphics.HCENTER) == Graphics.HCENTER) {
				// fire để chọn khi menu căn giữa
				if (key == KeyCodes.keyFire) {
					onSelect(entryAt(0).value);
					return true;
				}
			}
			return false;
		}
		// có từ 2 lựa chọn trở lên

		// phím mở menu: bật / tắt popup
		if (key == actionKey) {
			expanded = !expanded;
			return true;
		}

		if (!expanded) {
			return false;
		}

		// đã bung menu

		if (!enabled) {
			entries.elementAt(selectedIndex);
		}

		// chiều dọc, cuộn lên xuống
		if (key == KeyCodes.keyUp) {
			// UP and DOWN wrap around and restart the highlight animation by setting flashTimer to
			// its full duration.
			selectedIndex--;
			if (selectedIndex < 0) {// chọn item trên
				selectedIndex = entries.size() - 1;// quay về item cuối
			}
			flashTimer = flashDuration;
			return true;
		} else if (key == KeyCodes.keyDown) {
			selectedIndex++;
			if (selectedIndex >= entries.size()) {
				selectedIndex = 0;// quay về item đầu
			}
			flashTimer = flashDuration;
			return true;
		}

		// chiều ngang, cuộn trái phải
		if (key == KeyCodes.keyLeft) {
			// Horizontal keys are consumed only for LEFT or RIGHT layouts. Otherwise they are
			// reported as unhandled.
			if ((layout & Graphics.LEFT) > 0) {
				touchSelected();
			} else if ((layout & Graphics.RIGHT) > 0) {
				openMenu();
			} else {
				return false;
			}
			return true;
		} else if (key == KeyCodes.keyRight) {
			if ((layout & Graphics.LEFT) > 0) {
				openMenu();
			} else if ((layout & Graphics.RIGHT) > 0) {
				touchSelected();
			} else {
				return false;
			}
			return true;
		} else if (key == KeyCodes.keyFire) {
			onSelect(entryAt(selectedIndex).value);
			return true;
		}
		return false;
	}

	public final void update(long t) {
		// flashTimer counts down by elapsed ms and clamps at 0. The next call moves it to -1, the
		// idle value.
		if (flashTimer > 0) {
			flashTimer -= t;
			if (flashTimer < 0) {
				flashTimer = 0;
				return;
			}
		} else if (flashTimer == 0) {
			flashTimer = -1;
		}
	}

	public final void paint(Graphics g) {
		if (!visible) {
			return;
		}
		// nếu chỉ số không có giá trị nào
		if (entries.size() == 0) {
			return;
		}

		// hiển thị menu lựa chọn trực tiếp lên màn hình, ở giữa
		if ((layout & Graphics.HCENTER) == Graphics.HCENTER) {
			AppUtil.drawImage(g, selectorImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
			int rowHeight = AppConfig.menuFont.getHeight();
			int cx = x;
			// top is the centre of the first row, so the rows are centred on y. For example, 3
			// rows of 20 px at y 100 give 100-30+10 = 80, with rows at 80, 100 and 120.
			int top = y - entries.size() * rowHeight / 2 + rowHeight / 2;
			for (int i = 0; i < entries.size(); i++) {
				// Unselected rows are drawn first, then the selected row on top with its
				// highlight.
				if (i != selectedIndex) {
					AppUtil.drawImage(g, itemImage, cx, top + i * rowHeight, Graphics.HCENTER | Graphics.VCENTER);
					MenuEntry entry = (MenuEntry) entries.elementAt(i);
					AppConfig.textFont.drawString(g, entry.text, cx, top + i * rowHeight, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			AppUtil.drawImage(g, itemImage, cx, top + selectedIndex * rowHeight, Graphics.HCENTER | Graphics.VCENTER);
			String selected = ((MenuEntry) entries.elementAt(selectedIndex)).text;
			// vùng sáng nở dần theo thời gian nhấp nháy
			int hw = (flashDuration - flashTimer) * (AppConfig.textFont.stringWidth(selected) + 13) / flashDuration;
			g.setColor(AppConfig.highlightColors[AppConfig.colorScheme]);
			AppUtil.fillRoundRectRotated(g, cx - hw / 2, top + selectedIndex * rowHeight - AppConfig.textFont.getHeight() / 2 + 1,
					hw, AppConfig.textFont.getHeight(), 6, 6);
			AppConfig.textFont.drawString(g, selected, cx, top + selectedIndex * rowHeight, Graphics.HCENTER | Graphics.VCENTER);
			return;
		}

		MenuEntry chr;
		// hiện dòng tiêu đề
		String s;
		// Soft key caption: the entry text when there is one entry, otherwise hints[0] while
		// closed or hints[1] while open.
		if (entries.size() == 1) {
			s = ((MenuEntry) entries.elementAt(0)).text;
		} else {
			s = hints[expanded ? 1 : 0];
		}
		// TOP|RIGHT is matched exactly and checked first, because it also carries the RIGHT bit
		// tested below.
		if (layout == (Graphics.TOP | Graphics.RIGHT)) {
			AppConfig.textFont.drawString(g, s, AppConfig.screenWidth - padding,
					AppConfig.topBarHeight, Graphics.BOTTOM | Graphics.RIGHT);
		} else if ((layout & Graphics.LEFT) == Graphics.LEFT) {
			AppConfig.textFont.drawString(g, s, padding,
					AppConfig.screenHeight - AppConfig.bottomBarHeight, Graphics.TOP | Graphics.LEFT);
		} else if ((layout & Graphics.RIGHT) == Graphics.RIGHT) {
			AppConfig.textFont.drawString(g, s, AppConfig.screenWidth - padding,
					AppConfig.screenHeight - AppConfig.bottomBarHeight, Graphics.TOP | Graphics.RIGHT);
		}

		// hiện theo kích cỡ thật
		if (expanded) {
			// Refreshes height from the current entry count before drawing.
			setTitle("");

			int sx = 0, sy = 0;
			// BOTTOM anchors make the popup grow up from y, TOP anchors make it grow down. RIGHT
			// anchors put x at its right edge. Any other layout draws at 0,0.
			if (layout == (Graphics.BOTTOM | Graphics.LEFT)) {
				sx = x;
				sy = y - height;
			} else if (layout == (Graphics.BOTTOM | Graphics.RIGHT)) {
				sx = x - width;
				sy = y - height;
			} else if (layout == (Graphics.TOP | Graphics.RIGHT)) {
				sx = x - width;
				sy = y;
			} else if (layout == (Graphics.TOP | Graphics.LEFT)) {
				sx = x;
				sy = y;
			}
			// The clip is one pixel larger so the outline drawn at width and height is not cut
			// off. It is reset to the full screen at the end.
			AppUtil.setRotatedClip(g, sx, sy, width + 1, height + 1);
			int sh = AppConfig.textFont.getHeight();
			g.setColor(AppConfig.fillColors[AppConfig.colorScheme]);
			AppUtil.fillRectRotated(g, sx, sy, width, height);
			for (int i = 0; i < entries.size(); i++) {
				chr = (MenuEntry) entries.elementAt(i);
				AppConfig.textFont.drawString(g, chr.text, (layout & Graphics.LEFT) > 0 ? sx
						+ padding / 2 + 1 : sx + width - padding / 2 + 1, sy + i * sh, Graphics.TOP | ((layout & Graphics.LEFT) > 0 ? Graphics.LEFT : Graphics.RIGHT));
			}
			// The icon at x 0 marks the selected row, and its text is drawn again on top.
			AppUtil.drawImage(g, AppConfig.barImage, 0, sy + selectedIndex * sh, Graphics.TOP | Graphics.LEFT);
			AppConfig.textFont.drawString(g, ((MenuEntry) entries.elementAt(selectedIndex)).text, (layout & Graphics.LEFT) > 0 ? sx
					+ padding / 2 + 1 : sx + width - padding / 2 + 1, sy + selectedIndex * sh, Graphics.TOP | ((layout & Graphics.LEFT) > 0 ? Graphics.LEFT : Graphics.RIGHT));

			g.setColor(AppConfig.lineColors[AppConfig.colorScheme]);
			AppUtil.drawRectRotated(g, sx, sy, width, height);
			AppUtil.setRotatedClip(g, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
		}
	}
}
