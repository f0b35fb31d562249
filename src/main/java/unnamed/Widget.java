package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something a screen holds, paints and hands keys to. kind tells the screen which widgets get the
 * keys (BaseScreen.setMenuMode).
 */
public abstract class Widget {
	public int kind;
	public int x, y, width, height;
	public boolean enabled = true;
	public boolean visible = true;
	public boolean focused = false;

	public Widget(int kind) {
		this.kind = kind;
	}

	public abstract boolean handleKey(int key);

	public abstract void update(long elapsed);

	public abstract void paint(Graphics g);

	public abstract boolean isSelectable();
}
