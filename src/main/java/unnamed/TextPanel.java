package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text and images wrapped to the panel's width, scrolled up and down by lineHeight. The text
 * colour picks the font: 1 the small font, any other value the menu font; bold lines (the title)
 * use the bold font. A panel made to fit its content takes the height of what it holds.
 */
public final class TextPanel extends Widget {

	public int topY;
	public int visibleHeight;
	public int contentHeight;
	public int scrollOffset;
	public int lineHeight;
	public int selectedLine = -1;
	private boolean fitContent;
	private int textColor = 2;
	// what was added: {text, style} or an Image; style 0 is bold, otherwise the text colour
	private Vector parts = new Vector();
	// the wrapped rows: {text, style} or an Image
	private Vector rows = new Vector();

	public TextPanel(int kind) {
		this(kind, false);
	}

	public TextPanel(int kind, boolean fitContent) {
		super(kind);
		this.fitContent = fitContent;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		topY = y;
	}

	public final void setSize(int w, int h) {
		width = w;
		height = h;
		wrap();
	}

	public final void setTextColor(int colour) {
		textColor = colour;
	}

	public final void setText(String text, boolean bold) {
		parts.removeAllElements();
		scrollOffset = 0;
		wrap();
		addLine(text, bold, textColor);
	}

	public final void addLine(String text, boolean bold, int colour) {
		add(new Object[]{text, new Integer(bold ? 0 : colour)});
	}

	public final void addImage(Image image) {
		add(image);
	}

	/**
	 * Wraps only the new part; what was wrapped before stays.
	 */
	private void add(Object part) {
		parts.addElement(part);
		wrapPart(part);
		fit();
	}

	/**
	 * Turns the images by the given degrees, as the screen turned.
	 */
	public final void rotate(int degrees) {
		for (int i = 0; i < parts.size(); i++) {
			if (parts.elementAt(i) instanceof Image) {
				parts.setElementAt(AppUtil.rotateImage((Image) parts.elementAt(i), degrees), i);
			}
		}
		wrap();
	}

	private static BitmapFont fontOf(int style) {
		return style == 0 ? AppConfig.textFont : style == 1 ? AppConfig.smallFont : AppConfig.menuFont;
	}

	private int rowHeight(Object row) {
		if (row instanceof Image) {
			return AppConfig.orientation == 0 ? ((Image) row).getHeight() : ((Image) row).getWidth();
		}
		return fontOf(((Integer) ((Object[]) row)[1]).intValue()).getHeight();
	}

	/**
	 * Wraps every part again, for a new width or turned images.
	 */
	private void wrap() {
		rows.removeAllElements();
		contentHeight = 0;
		for (int i = 0; i < parts.size(); i++) {
			wrapPart(parts.elementAt(i));
		}
		fit();
	}

	private void wrapPart(Object part) {
		if (part instanceof Image) {
			addRow(part);
			return;
		}
		Integer style = (Integer) ((Object[]) part)[1];
		BitmapFont font = fontOf(style.intValue());
		String[] paragraphs = AppUtil.split("\n" + ((Object[]) part)[0], "\n", 500);
		for (int p = 0; p < paragraphs.length && paragraphs[p] != null; p++) {
			String[] words = AppUtil.split(" " + paragraphs[p], " ", 2000);
			String line = "";
			for (int w = 0; w < words.length && words[w] != null; w++) {
				String longer = line.equals("") ? words[w] : line + " " + words[w];
				if (!line.equals("") && font.stringWidth(longer) > width) {
					addRow(new Object[]{line, style});
					longer = words[w];
				}
				line = longer;
			}
			addRow(new Object[]{line, style});
		}
	}

	private void addRow(Object row) {
		rows.addElement(row);
		contentHeight += rowHeight(row);
	}

	private void fit() {
		if (fitContent) {
			height = contentHeight;
		}
		visibleHeight = height <= contentHeight ? height : contentHeight;
	}

	public final boolean handleKey(int key) {
		if (key == KeyCodes.keyUp) {
			scrollOffset = Math.max(0, scrollOffset - lineHeight);
			return true;
		}
		if (key == KeyCodes.keyDown) {
			scrollOffset = Math.max(0, Math.min(contentHeight - height, scrollOffset + lineHeight));
			return true;
		}
		return false;
	}

	public final void update(long elapsed) {
	}

	public final boolean isSelectable() {
		return false;
	}

	public final void paint(Graphics g) {
		AppUtil.setClipIntersect(g, x, topY, width, visibleHeight);
		int rowY = topY - scrollOffset;
		for (int i = 0; i < rows.size(); i++) {
			Object row = rows.elementAt(i);
			int h = rowHeight(row);
			if (rowY + h > topY && rowY < topY + visibleHeight) {
				if (row instanceof Image) {
					AppUtil.drawImage(g, (Image) row, x, rowY, Graphics.TOP | Graphics.LEFT);
				} else {
					fontOf(((Integer) ((Object[]) row)[1]).intValue()).drawString(g, (String) ((Object[]) row)[0], x, rowY, Graphics.TOP | Graphics.LEFT);
				}
			}
			rowY += h;
		}
		AppUtil.resetClip(g);
	}
}
