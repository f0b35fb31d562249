package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A font drawn from a glyph sheet. The .png holds the glyphs side by side in one row; the .dat is
 * UTF-8 text whose first line is the line height and whose every other line is "codepoint width",
 * in the order of the glyphs in the sheet. The turn (0 or 90 degrees) follows the screen's
 * orientation: at 90 the glyphs are drawn turned a quarter, at the place AppUtil's rotated calls use.
 */
public final class BitmapFont {

	private Image sheet;
	private int height;
	private String chars = "";
	private int[] offsets;
	private int[] widths;
	private int rotation = 0;

	public BitmapFont(String png, String dat) throws Exception {
		this(png, dat, -1);
	}

	/**
	 * With a colour other than -1, every glyph pixel takes that colour and keeps its alpha.
	 */
	public BitmapFont(String png, String dat, int colour) throws Exception {
		sheet = Image.createImage(png);
		if (colour != -1) {
			int w = sheet.getWidth(), h = sheet.getHeight();
			int[] pixels = new int[w * h];
			sheet.getRGB(pixels, 0, w, 0, 0, w, h);
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = (pixels[i] & 0xff000000) | (colour & 0xffffff);
			}
			sheet = Image.createRGBImage(pixels, w, h, true);
		}
		String[] lines = AppUtil.split("\n" + new String(Fetcher.readAll(getClass().getResourceAsStream(dat)), "UTF-8"), "\n", 1000);
		height = Integer.parseInt(lines[0].trim());
		int count = 0;
		while (count + 1 < lines.length && lines[count + 1] != null && lines[count + 1].indexOf(' ') > 0) {
			count++;
		}
		offsets = new int[count];
		widths = new int[count];
		int x = 0;
		for (int i = 0; i < count; i++) {
			String line = lines[i + 1];
			chars += (char) Integer.parseInt(line.substring(0, line.indexOf(' ')));
			widths[i] = Integer.parseInt(line.substring(line.indexOf(' ') + 1).trim());
			offsets[i] = x;
			x += widths[i];
		}
	}

	public final int getHeight() {
		return height;
	}

	/**
	 * Turns the font by the given degrees from where it stands now.
	 */
	public final void rotate(int degrees) {
		rotation = (rotation + degrees) % 360;
	}

	public final int stringWidth(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			int index = chars.indexOf(s.charAt(i));
			if (index >= 0) {
				w += widths[index];
			}
		}
		return w;
	}

	/**
	 * Anchors as Graphics gives them; a missing vertical anchor means TOP and a missing
	 * horizontal one LEFT. Characters the font lacks are skipped.
	 */
	public final void drawString(Graphics g, String s, int x, int y, int anchor) {
		if ((anchor & Graphics.RIGHT) != 0) {
			x -= stringWidth(s);
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x -= stringWidth(s) / 2;
		}
		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= height;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= height / 2;
		}
		for (int i = 0; i < s.length(); i++) {
			int index = chars.indexOf(s.charAt(i));
			if (index < 0 || widths[index] == 0) {
				continue;
			}
			if (rotation == 0) {
				g.drawRegion(sheet, offsets[index], 0, widths[index], height, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawRegion(sheet, offsets[index], 0, widths[index], height, Sprite.TRANS_ROT90, AppConfig.screenHeight - y - height, x, Graphics.TOP | Graphics.LEFT);
			}
			x += widths[index];
		}
	}
}
