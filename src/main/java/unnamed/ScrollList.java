package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/*
 * Danh sách phân cấp, mỗi nhóm có thể thu gọn hoặc mở rộng,
 * cuộn theo trang bằng phím lên xuống
 */

public abstract class ScrollList extends Widget {

	private Vector entries;
	private int rowsPerPage = 0;// sl mục trong trang
	public int cursor = -1;// con trỏ hiện tại
	public int pageStart = 0;// vị trí đầu trang
	private int rowPadding = 3, rowHeight = AppConfig.menuFont.getHeight() + 2 * rowPadding;
	/**
	 * Indexed by nesting level from parseItems. Levels 0 to 9 have an entry.
	 */
	private String[] indents = {"", "   ", "      ", "         ", "            ",
		"            ", "            ", "            ", "            ", "            "
	};// indent chars
	public int headingCount = 0;// số mục có key chứa dấu chấm
	private int scrollOffset = 0;

	public ScrollList(int eventID) {
		super(eventID);
		entries = new Vector();
		pageStart = cursor = 0;
	}

	/**
	 * Phân tích cấu trúc từ danh sách string phân cấp, dạng
	 * <code>key|caption#</code>, "(" mở cấp mới, ")" đóng cấp
	 * @param items
	 */
	public final void parseItems(String items) {

		// Example: "1|Book#(1.1|Ch 1#1.2|Ch 2)#" gives group "1" at level 0, then 1.1 and 1.2 at
		// level 1 with group "1".
		String groupID = "", itemGroup;

		// indentTasks[level] holds the key of the entry that opened that level.
		String[] indentTasks = new String[30];
		int indentLevel = 0;
		indentTasks[indentLevel] = groupID;
		ListEntry entry;

		String[] items2 = AppUtil.split(items, "#", 200);
		String key, value;
		int p, index;
		for (int i = 0; i < items2.length; i++) {
			if (items2[i] == null || items2[i].equals("")) {
				continue;
			}

			if (items2[i].startsWith("(")) {
				indentLevel++;
				// The entry just before the '(' becomes the group of every item at the new level.
				indentTasks[indentLevel] = groupID;
				items2[i] = items2[i].substring(1);
			}
			// Each item needs a '|'. Without one, indexOf gives -1 and substring throws.
			p = items2[i].indexOf("|");
			key = items2[i].substring(0, p);
			itemGroup = indentTasks[indentLevel];
			value = items2[i].substring(p + 1);
			// The level is taken before the closing ')' are counted, so the last child keeps its
			// own depth.
			index = indentLevel;// cache before
			// reset indent by number of ')' chars
			while (value.endsWith(")")) {
				value = value.substring(0, value.length() - 1);
				indentLevel--;
			}

			// key không có dấu chấm là nhóm
			if (key.indexOf(".") < 0) {
				value = "*" + value;
			}

			entry = new ListEntry(key, value, itemGroup, true, index);
			entries.addElement(entry);
			groupID = key;
		}
		updatePageSize();
		headingCount = countHeadings(entries.size() - 1);
		// toggle every group line
		for (int i = entries.size() - 1; i >= 0; i--) {
			value = ((ListEntry) entries.elementAt(i)).value;
			if (value.startsWith("*")) {
				cursor = i;
				handleKey(KeyCodes.keyFire);
			}
		}
	}


	/**
	 * Đặt kích cỡ một cách hợp lý theo màn hình
	 */
	public final void setBounds(int x, int y, int w, int h) {
		// x is always forced to 0. Rows are drawn from the left edge.
		this.x = 0;
		this.y = y;
		this.width = w;
		this.height = h;
		updatePageSize();
	}


	/**
	 * Tìm chỉ số của mục có ID này
	 * @param pid id mục
	 */
	public final int indexOfKey(String pid) {
		// Returns 0 when the key is absent, the same result as a match on the first entry.
		if (entries.size() > 0) {
			for (int n = 0; n < entries.size(); n++) {
				if (((ListEntry) entries.elementAt(n)).key.equals(pid)) {
					return n;
				}
			}
		}
		return 0;
	}

	/**
	 * Field 0 is key, 1 value, 2 group, 3 visible, 4 indent, the last two as text. An unknown
	 * field or an empty list gives "".
	 */
	public final String selectedField(int fieldIndex) {
		if (entries.size() > 0) {
			switch (fieldIndex) {
				case 0:
					return ((ListEntry) entries.elementAt(cursor)).key;
				case 1:
					return ((ListEntry) entries.elementAt(cursor)).value;
				case 2:
					return ((ListEntry) entries.elementAt(cursor)).group;
				case 3:
					return ((ListEntry) entries.elementAt(cursor)).visible + "";
				case 4:
					return ((ListEntry) entries.elementAt(cursor)).indent + "";
			}
		}
		return "";
	}

	/**
	 * Lấy thực thể ở vị trí chỉ mục
	 * @param idx chỉ số mục
	 * @param fieldIndex
	 * @return field complies with that key
	 */
	public final String fieldAt(int idx, int fieldIndex) {
		if (entries.size() > 0) {
			switch (fieldIndex) {
				case 0:
					return ((ListEntry) entries.elementAt(idx)).key;
				case 1:
					return ((ListEntry) entries.elementAt(idx)).value;
				case 2:
					return ((ListEntry) entries.elementAt(idx)).group;
				case 3:
					return ((ListEntry) entries.elementAt(idx)).visible + "";
				case 4:
					return ((ListEntry) entries.elementAt(idx)).indent + "";
			}
		}
		return "";
	}

	/**
	 * Only the first entry with a matching key is used.
	 */
	public final String fieldByKey(String pid, int fieldIndex) {
		if (entries.size() > 0) {
			for (int n = 0; n < entries.size(); n++) {
				if (((ListEntry) entries.elementAt(n)).key.equals(pid)) {
					switch (fieldIndex) {
						case 0:
							return ((ListEntry) entries.elementAt(n)).key;
						case 1:
							return ((ListEntry) entries.elementAt(n)).value;
						case 2:
							return ((ListEntry) entries.elementAt(n)).group;
						case 3:
							return ((ListEntry) entries.elementAt(n)).visible + "";
						case 4:
							return ((ListEntry) entries.elementAt(n)).indent + "";
					}
					break;
				}
			}
		}
		return "";
	}

	public final int entryCount() {
		return entries.size();
	}

	/**
	 * Keeps the last value when height is 0, and clamps to 1..entry count once there are entries.
	 * For example, height 100 with row height 20 gives 5 rows.
	 */
	private void updatePageSize() {
		if (height > 0) {
			rowsPerPage = height / rowHeight;
		}
		if (entries.size() > 0) {
			if (rowsPerPage > entries.size()) {
				rowsPerPage = entries.size();
			} else if (rowsPerPage < 1 && entries.size() >= 1) {
				rowsPerPage = 1;
			}
		}
	}

	/**
	 * Counts entries 0..last whose key has a dot, i.e. non-group items.
	 */
	public final int countHeadings(int last) {
		int count = 0;
		for (int i = 0; i <= last; i++) {
			if (fieldAt(i, 0).indexOf(".") >= 0) {
				count++;
			}
		}
		return count;
	}

	public final boolean isSelectable() {
		return false;
	}

	public final boolean handleKey(int key) {
		if (entries.size() == 0) {
			return false;
		}

		if (key == KeyCodes.keyFire) {
			String id = selectedField(0);
			// select group line and toggle expand
			boolean expanded = true;
			if (cursor + 1 < entries.size()) {
				expanded = fieldAt(cursor + 1, 3).equals("true");
			}
			int changes = 0;
			for (int i = cursor + 1; i < entries.size(); i++) {
				String pid = fieldAt(i, 2);
				boolean folderVisible = true;
				if (!pid.equals("")) {
					folderVisible = fieldByKey(pid, 3).equals("true");
				}
				if (expanded) {
					if (pid.equals(id) || !folderVisible) {// hide entry
						// an entry that is hidden already is no change
						if (((ListEntry) entries.elementAt(i)).visible) {
							changes++;
						}
						((ListEntry) entries.elementAt(i)).visible = false;
					}
				} else {
					if (pid.equals(id)) {// show folder's items
						((ListEntry) entries.elementAt(i)).visible = true;
						changes++;
					}
				}


			}
			if (changes == 0) {// không có thay đổi: mục lá, chọn mục
				onChoose(id);
			}
			return true;
		} else if (key == KeyCodes.keyUp) {
			// nếu đang đứng dòng 1 mà nhấn lên thì vòng về cuối
			if (cursor == 0) {
				// Wrapping to the last visible row, pageStart is set so that row ends the page,
				// counting only visible rows back.
				cursor = entries.size() - 1;
				// bỏ qua dòng ẩn
				while (cursor > 0 && fieldAt(cursor, 3).equals("false")) {
					cursor--;
				}
				// tính đầu trang mới
				int lines = 1;
				int ln;
				for (int i = cursor - 1; i >= 0; i--) {
					ln = i;
					if (fieldAt(ln, 3).equals("true")) {
						lines++;
					}
					if (lines >= rowsPerPage) {
						pageStart = ln;
						break;
					}
				}
			} else {
				// lui về mục trước
				do {
					// Steps back past hidden rows. Row 0 is taken even if hidden.
					cursor--;
				} while (cursor > 0 && fieldAt(cursor, 3).equals("false"));
				// start line of page
				if (pageStart > cursor) {
					pageStart = cursor;
				}
			}
			scrollOffset = 0;
			return true;
		} else if (key == KeyCodes.keyDown) {

			cursor++;// xuống dòng
			while (cursor < entries.size() && fieldAt(cursor, 3).equals("false")) {
				cursor++;
			}
			scrollOffset = 0;
			// Moving past the last visible row wraps to the top.
			if (cursor >= entries.size()) {// về phần đầu
				cursor = 0;
				pageStart = 0;
			}
			// con trỏ ra khỏi trang thì dời đầu trang
			int lines = 1;
			int ln;
			// Moves pageStart forward so at most rowsPerPage visible rows run from it to the
			// cursor.
			for (int i = cursor - 1; i >= pageStart; i--) {
				ln = i;
				if (fieldAt(ln, 3).equals("true")) {
					lines++;
				}
				if (lines == rowsPerPage) {
					pageStart = ln;
					break;
				}
			}
			return true;
		}
		return false;
	}

	public final void update(long t) {
	}

	public final void paint(Graphics g) {
		AppUtil.setClipIntersect(g, x, y, width + 1, height);
		int sx = x, sy = y, index = 0;
		int st = pageStart, vc = rowsPerPage;
		// Shows one partly visible row when height leaves a remainder, e.g. height 110 with 20 px
		// rows gives 6.
		if (height > rowHeight * rowsPerPage) {
			vc++;// hiện thêm một dòng
		}
		ListEntry entry;
		String s;
		int tw;
		while (index < vc && st < entries.size()) {
			entry = (ListEntry) entries.elementAt(st);

			// Hidden entries take no space.
			if (entry.visible) {
				if (st == cursor) {
					g.setColor(AppConfig.highlightColors[AppConfig.colorScheme]);
					AppUtil.fillRoundRectRotated(g, 0, sy + 1, width, rowHeight - 1, 6, 6);
				}
				sy += rowPadding;
				s = indents[entry.indent] + entry.value;
				tw = AppConfig.textFont.stringWidth(s);
				// Only the cursor row scrolls. The text is drawn twice with a gap so it loops. The
				// offset grows 3 px a frame and resets after tw + 10.
				if (width - tw < 0 && st == cursor) {
					// chữ dài quá: cuộn ngang theo offset
					AppConfig.textFont.drawString(g, s + "     " + s, sx + 10 - scrollOffset, sy,
							Graphics.TOP | Graphics.LEFT);
					scrollOffset += 3;
					if (scrollOffset > tw + 10) {
						scrollOffset = 0;
					}
				} else {
					AppConfig.textFont.drawString(g, s, sx + 2, sy, Graphics.TOP | Graphics.LEFT);
				}

				sy += rowHeight - rowPadding;
				g.setColor(AppConfig.lineColors[AppConfig.colorScheme]);
				AppUtil.drawLineRotated(g, 0, sy, width, sy);
				index++;
			}
			st++;
		}
		AppUtil.resetClip(g);
	}

	public abstract void onChoose(String qid);
}
