/*
 * Non-selectable text widget that draws one string with the small or menu font and can underline
 * it. The constructor measures width and height once, and paint reuses those sizes to place the
 * underline.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextLabel extends Widget {

	public String text = "";
	private boolean underlined,  useSmallFont;
	private int align = Graphics.LEFT;// căn lề

	public TextLabel(int x, int y, String text, int w, boolean underlined, boolean useSmallFont) {
		super(99);
		this.underlined = false;
		this.useSmallFont = true;
		this.x = x;
		this.y = y;
		this.text = text;
		align = Graphics.HCENTER;
		// Size is measured only here, so assigning text later leaves width unchanged and the
		// underline keeps the old length.
		width = this.useSmallFont ? AppConfig.textFont.stringWidth(this.text) : AppConfig.menuFont.stringWidth(this.text);
		height = this.useSmallFont ? AppConfig.textFont.getHeight() : AppConfig.menuFont.getHeight();
	}

	public final void paint(Graphics g) {
		if (useSmallFont) {
			AppConfig.textFont.drawString(g, text, x, y, align);
		} else {
			AppConfig.menuFont.drawString(g, text, x, y, align);
		}
		if (underlined) {
			// vẽ gạch dưới
			int xx = x;
			int yy = y + height - 2;
			if ((align & Graphics.RIGHT) == Graphics.RIGHT) {
				xx = x - width;
			}
			// Checked after RIGHT, so HCENTER wins and the underline starts half the width left of
			// x.
			if ((align & Graphics.HCENTER) == Graphics.HCENTER) {
				xx = x - (width >> 1);
			}
			if ((align & Graphics.VCENTER) == Graphics.VCENTER) {
				yy = y + (height >> 1) - 1;
			}
			AppUtil.drawLineRotated(g, xx, yy, xx + width, yy);
		}
	}

	public final void update(long t) {
	}

	public final boolean handleKey(int keyCode) {
		return false;
	}

	public final boolean isSelectable() {
		return false;
	}


}
