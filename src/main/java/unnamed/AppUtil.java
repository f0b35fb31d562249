/*
 * Static helpers that the screens reach through shared AppConfig fields. They cover a pair-table
 * text decoder, record-store readers and writers for history, packed settings, an index and an id,
 * and a delimiter splitter. The drawing wrappers turn coordinates a quarter turn whenever
 * AppConfig.orientation is non-zero. The image helpers rotate and mirror pixels through getRGB and
 * createRGBImage, and applyTheme ties them together by loading fonts, the background, the bar
 * gradient and four arrow images. Orientation, screenWidth and screenHeight must be set before any
 * drawing or theme call, since the rotated paths read them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers shared by the screens; they read and write their state through AppConfig.
 */
public final class AppUtil {
    // ── String / record-store utilities ──

    // Expands every two-character code through the pair table; plain characters and spaces pass through.
    public static final String decode(String data) {
        // busyFlag stays true for the whole decode and is cleared only on the normal return.
        AppConfig.busyFlag = true;
        String result = "";
        String pair = "";
        for (int i = 0; i < data.length(); i++) {
            // A completed pair is flushed only when a later character arrives. If that character
            // is itself a pair character, a space follows the decoded pair, so back-to-back codes
            // come out as separate words.
            if (pair.length() == 2) {
                if (AppConfig.pairAlphabet.indexOf(data.charAt(i) + "") >= 0) {
                    result = result + decodePair(pair) + " ";
                } else {
                    result = result + decodePair(pair);
                }
                pair = "";
            }
            // Characters that are in neither pairAlphabet nor plainChars, other than a space, are
            // dropped.
            if (AppConfig.pairAlphabet.indexOf(data.charAt(i) + "") >= 0) {
                pair = pair + data.charAt(i);
            } else if (AppConfig.plainChars.indexOf(data.charAt(i) + "") >= 0) {
                result = result + data.charAt(i);
            } else if (data.charAt(i) == 32) {
                result = result + " ";
            }
        }
        AppConfig.busyFlag = false;
        return result;
    }

    /**
     * Reads the table as a square grid with one row per first character, so the index is the first
     * position times the alphabet length plus the second position. With a ten-character alphabet,
     * a pair whose characters sit at positions 2 and 5 reads entry 25.
     */
    private static String decodePair(String pair) {
        return
                AppConfig.pairTable[AppConfig.pairAlphabet.indexOf(pair.substring(0, 1)) * AppConfig.pairAlphabet.length()
                        + AppConfig.pairAlphabet.indexOf(pair.substring(1, 2))];
    }

    /**
     * Any failure, including a record without '#' or a non-numeric prefix, returns "" and leaves
     * historyMenuId unchanged, because the parse runs before the assignment.
     */
    public static final String loadHistory() {
        String data;
        try {
            // The record holds "<number>#<text>". For example, "3#abc" sets historyMenuId to 3 and
            // returns "abc".
            RecordHelper file = new RecordHelper("vtr", 0);
            data = file.readString();
            file.close();
            AppConfig.historyMenuId = Integer.parseInt(data.substring(0, data.indexOf("#")));
            return data.substring(data.indexOf("#") + 1);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Deletes the "vtr" store and then builds it again holding data; saveSettings and saveIndex
     * follow the same delete-then-create order.
     */
    public static final void replaceHistory(String data) {
        new RecordHelper();
        RecordHelper.delete("vtr");
        new RecordHelper("vtr", 1, data);
    }

    // Settings are packed as hostIndex * 1000 + orientation * 100 + (fontSize - 10) * 10 + themeIndex.
    public static final void loadSettings() {
        String data;
        try {
            RecordHelper file = new RecordHelper("s", 0);
            data = file.readString();
            file.close();
            // An empty record resets only fontSize and hostIndex. The value -1 cannot equal any
            // size applyTheme is given, so its next call reloads the fonts.
            if (data == null || data.equals("")) {
                AppConfig.fontSize = -1;
                AppConfig.hostIndex = 0;
            } else {
                // Worked example: "1021" gives hostIndex 1, orientation 0, fontSize 2 + 10 = 12
                // and colorScheme 1.
                AppConfig.hostIndex = Integer.parseInt(data) / 1000;
                AppConfig.orientation = Integer.parseInt(data) / 100 % 10;
                AppConfig.fontSize = Integer.parseInt(data) / 10 % 10 + 10;
                AppConfig.colorScheme = Integer.parseInt(data) % 10;
            }
        } catch (Exception ex) {
            // On any failure hostIndex and orientation keep their current values.
            AppConfig.fontSize = -1;
            AppConfig.colorScheme = 0;
        }
    }

    /**
     * With hostIndex 1, orientation 0, fontSize 12 and theme 1, the stored string is "1021", which
     * loadSettings reads back to the same four values.
     */
    public static final void saveSettings() {
        new RecordHelper();
        RecordHelper.delete("s");
        // Orientation, fontSize - 10 and theme must each stay in 0..9, or a digit carries into the
        // next field; hostIndex may grow freely.
        new RecordHelper("s", 1,
                AppConfig.hostIndex * 1000 + AppConfig.orientation * 100 + (AppConfig.fontSize - 10) * 10
                        + AppConfig.colorScheme + "");
    }

    /**
     * The delete is wrapped so that a missing "ki" store does not stop the write. x and y are
     * joined with no separator, so x = 4 and y = 7 store "47".
     */
    public static final void saveIndex(int x, int y) {
        try {
            new RecordHelper();
            RecordHelper.delete("ki");
        } catch (Exception ex) {
        }
        new RecordHelper("ki", 1, x + "" + y);
    }

    public static final String loadId() {
        try {
            String data;
            RecordHelper file = new RecordHelper("id", 0);
            data = file.readString();
            file.close();
            // An empty or unreadable record falls back to productCode followed by "xxx".
            if (data == null || data.equals(""))
                return AppConfig.productCode + "xxx";
            return data;
        } catch (Exception ex) {
            return AppConfig.productCode + "xxx";
        }
    }

    // ── String operations ──

    public static final String[] split(String text, String delimiter, int maxResults) {
        // Keeps only the pieces after the first delimiter; text before it is discarded, which is
        // why callers prepend the delimiter. For split("|a|b|c", "|", 9), the match at 0 is
        // skipped, "a" and "b" are stored, and the tail "c" fills slot 2, leaving slots 3..8 null.
        // Text with no delimiter yields an array of nulls, and filling maxResults slots returns
        // early. Any exception, such as a negative size or null text, returns null.
        try {
            String[] result = new String[maxResults];
            int p1 = text.indexOf(delimiter);
            int idx = 0;
            while (p1 >= 0) {
                // Each pass drops the text up to and including the delimiter just found, so text
                // always begins at the next piece.
                text = text.substring(p1 + delimiter.length());
                p1 = text.indexOf(delimiter);
                // With no delimiter left, the remaining text is the last piece, and the method
                // returns whether or not the array is full.
                if (p1 < 0) {
                    result[idx] = text;
                    if (++idx >= maxResults)
                        return result;
                    return result;
                }
                result[idx] = text.substring(0, p1);
                if (++idx >= maxResults)
                    return result;
            }
            return result;
        } catch (Exception ex) {
            return null;
        }
    }

    // ── Graphics operations ──

    // In rotated mode coordinates are turned by 90 degrees and the anchor bits are remapped to match.
    public static final void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        // Orientation 0 draws as given; any other value takes the rotated layout.
        if (AppConfig.orientation == 0) {
            g.drawImage(img, x, y, anchor);
            return;
        }

        // Anchor 0 would map to 0, so it is first replaced by TOP | LEFT (20), the usual default
        // for an image.
        if (anchor == 0)
            anchor = 20;

        // A point (x, y) moves to (screenHeight - y, x); with screenHeight 320, (10, 50) lands at
        // (270, 10).
        int rx = AppConfig.screenHeight - y;
        int ry = x;
        // The turn swaps the anchor edges: TOP becomes RIGHT, BOTTOM becomes LEFT, LEFT becomes
        // TOP and RIGHT becomes BOTTOM, while HCENTER and VCENTER trade places. This keeps the
        // image's chosen corner on the moved point.
        int flipped = 0;
        if ((anchor & 16) == 16)
            flipped = flipped | 8;
        if ((anchor & 32) == 32)
            flipped = flipped | 4;
        if ((anchor & 4) == 4)
            flipped = flipped | 16;
        if ((anchor & 8) == 8)
            flipped = flipped | 32;
        if ((anchor & 1) == 1)
            flipped = flipped | 2;
        if ((anchor & 2) == 2)
            flipped = flipped | 1;

        g.drawImage(img, rx, ry, flipped);
    }

    /**
     * Rotated rectangles swap width and height, and their left edge comes from the bottom edge y +
     * h. With screenHeight 320, (10, 50, 100, 20) becomes (250, 10, 20, 100).
     */
    public static final void fillRectRotated(Graphics g, int x, int y, int w, int h) {
        if (AppConfig.orientation == 0) {
            g.fillRect(x, y, w, h);
            return;
        }
        g.fillRect(AppConfig.screenHeight - y - h, x, h, w);
    }

    public static final void fillRoundRectRotated(Graphics g, int x, int y, int w, int h,
                                                  int arcW, int arcH) {
        if (AppConfig.orientation == 0) {
            g.fillRoundRect(x, y, w, h, arcW, arcH);
            return;
        }
        // The arc width and height swap along with the sides, for the same reason.
        g.fillRoundRect(AppConfig.screenHeight - y - h, x, h, w, arcH, arcW);
    }

    public static final void drawRectRotated(Graphics g, int x, int y, int w, int h) {
        if (AppConfig.orientation == 0) {
            g.drawRect(x, y, w, h);
            return;
        }
        g.drawRect(AppConfig.screenHeight - y - h, x, h, w);
    }

    public static final void drawRoundRectRotated(Graphics g, int x, int y, int w, int h,
                                                  int arcW, int arcH) {
        if (AppConfig.orientation == 0) {
            g.drawRoundRect(x, y, w, h, arcW, arcH);
            return;
        }
        g.drawRoundRect(AppConfig.screenHeight - y - h, x, h, w, arcH, arcW);
    }

    public static final void drawLineRotated(Graphics g, int x1, int y1, int x2, int y2) {
        if (AppConfig.orientation == 0) {
            g.drawLine(x1, y1, x2, y2);
            return;
        }
        // Each end point is turned on its own, as in drawImage.
        g.drawLine(AppConfig.screenHeight - y1, x1, AppConfig.screenHeight - y2, x2);
    }

    public static final void drawArcRotated(Graphics g, int x, int y, int w, int h,
                                            int startAngle, int arcAngle) {
        // In rotated mode the bounds turn as in fillRectRotated, and 270 degrees are added to the
        // start angle so the arc turns with them.
        if (AppConfig.orientation == 0)
            g.drawArc(x, y, w, h, startAngle, arcAngle);
        else
            g.drawArc(AppConfig.screenHeight - y - h, x, h, w, startAngle + 270, arcAngle);
    }

    /**
     * Intersects the requested rectangle with the current clip rather than replacing it. With a
     * current clip of (0, 0, 240, 320) and a request of (200, 300, 100, 100), the result is (200,
     * 300, 40, 20).
     */
    private static final void setClipClamped(Graphics g, int cx, int cy, int cw, int ch) {
        int oldX = g.getClipX();
        int oldY = g.getClipY();
        int oldW = g.getClipWidth();
        int oldH = g.getClipHeight();
        int oldRight = oldX + oldW;
        int oldBottom = oldY + oldH;
        int newX = Math.max(oldX, cx);
        int newY = Math.max(oldY, cy);
        g.setClip(newX, newY,
                Math.min(cx + cw, oldRight) - newX,
                Math.min(cy + ch, oldBottom) - newY);
    }

    /**
     * Narrows the existing clip, while setRotatedClip below replaces it; both turn the rectangle
     * the same way as fillRectRotated.
     */
    public static final void setClipIntersect(Graphics g, int cx, int cy, int cw, int ch) {
        if (AppConfig.orientation == 0) {
            setClipClamped(g, cx, cy, cw, ch);
        } else {
            setClipClamped(g, AppConfig.screenHeight - cy - ch, cx, ch, cw);
        }
    }

    public static final void setRotatedClip(Graphics g, int cx, int cy, int cw, int ch) {
        if (AppConfig.orientation == 0)
            g.setClip(cx, cy, cw, ch);
        else
            g.setClip(AppConfig.screenHeight - cy - ch, cx, ch, cw);
    }

    /**
     * A square on the longer screen side covers the whole screen in either orientation.
     */
    public static final void resetClip(Graphics g) {
        g.setClip(0, 0, Math.max(AppConfig.screenWidth, AppConfig.screenHeight),
                Math.max(AppConfig.screenWidth, AppConfig.screenHeight));
    }

    // ── Image loading / transformation ──

    public static final Image loadImage(String path) {
        // Any failure, such as a missing resource, gives null. rotateImage and transformImage also
        // return null for a null image.
        try {
            return Image.createImage(path);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the same instance for 0 and null for any angle other than 90, 180 or 270. The turned
     * copy is filled one source row at a time.
     */
    public static final Image rotateImage(Image img, int degrees) {
        if (degrees == 0)
            return img;
        if (degrees != 180 && degrees != 90 && degrees != 270)
            return null;

        try {
            int w = img.getWidth();
            int h = img.getHeight();
            int[] row = new int[w];
            int[] pixels = new int[w * h];
            int idx = 0;

            for (int y = 0; y < h; y++) {
                img.getRGB(row, 0, w, 0, y, w, 1);
                for (int x = 0; x < w; x++) {
                    // 90 turns clockwise: pixel (x, y) goes to row x, column h - y - 1 of an
                    // h-wide result, so in a 2-wide, 3-high image pixel (1, 0) lands at index 5.
                    // 270 turns the other way, and 180 reverses the whole pixel order.
                    int dest;
                    if (degrees == 90)
                        dest = h - y - 1 + x * h;
                    else if (degrees == 270)
                        dest = y + h * (w - x - 1);
                    else
                        dest = w * h - (y * w + x) - 1;
                    pixels[dest] = row[x];
                }
            }

            // Quarter turns swap the sides, so the result is h wide and w high.
            return degrees == 90 || degrees == 270 ? Image.createRGBImage(pixels, h, w, true)
                    : Image.createRGBImage(pixels, w, h, true);
        } catch (Exception ex) {
            System.out.println("loi roi " + (img == null));
            return null;
        }
    }

    /**
     * Type 0 returns the same instance. Type 1 mirrors left to right, 2 top to bottom and 3 as
     * described below; any other type returns an unchanged copy.
     */
    public static final Image transformImage(Image img, int type) {
        if (type == 0)
            return img;

        // In orientation 1 the image is drawn turned a quarter, so a left-right mirror on screen
        // is a top-bottom mirror of the pixels, and types 1 and 2 trade places.
        if (AppConfig.orientation == 1) {
            if (type == 1)
                type = 2;
            else if (type == 2)
                type = 1;
        }

        try {
            int w = img.getWidth();
            int h = img.getHeight();
            int[] pixels = new int[w * h];
            img.getRGB(pixels, 0, w, 0, 0, w, h);

            if (type == 1) {
                // flip horizontally
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w / 2; x++) {
                        int tmp = pixels[y * w + x];
                        pixels[y * w + x] = pixels[y * w + w - x - 1];
                        pixels[y * w + w - x - 1] = tmp;
                    }
                }
            } else if (type == 2) {
                // flip vertically
                for (int x = 0; x < w; x++) {
                    for (int y = 0; y < h / 2; y++) {
                        int tmp = pixels[y * w + x];
                        // Index h*w - y*w - w + x is pixel (x, h - 1 - y), the same column in the
                        // mirrored row.
                        pixels[y * w + x] = pixels[h * w - y * w - w + x];
                        pixels[h * w - y * w - w + x] = tmp;
                    }
                }
            } else if (type == 3) {
                // swap pixels below the diagonal with their point-mirrored counterparts
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < y; x++) {
                        int tmp = pixels[y * w + x];
                        // The partner index is pixel (w - 1 - x, h - 1 - y).
                        pixels[y * w + x] = pixels[h * w - y * w - w + w - x - 1];
                        pixels[h * w - y * w - w + w - x - 1] = tmp;
                    }
                }
            }

            return Image.createRGBImage(pixels, w, h, true);
        } catch (Exception ex) {
            return null;
        }
    }

    // ── Theme / font application ──

    public static final void applyTheme(int fontSize, int themeIndex) {
        // Fonts are rebuilt only when the size or theme differs from the stored values or textFont
        // is null. colorScheme is not updated here, so the background check below still sees the
        // old theme.
        if (fontSize != AppConfig.fontSize || themeIndex != AppConfig.colorScheme || AppConfig.textFont == null
                || AppConfig.textFont == null) {
            AppConfig.fontSize = fontSize;

            // A colour of 0 selects the constructors without a colour argument. For fontSize 12
            // the files are /font/12Roman, /font/12RomanB and /font/10Roman, the small font being
            // two sizes down. Load errors are swallowed, so any field not yet reassigned keeps its
            // previous font.
            if (AppConfig.fontColors[themeIndex] == 0) {
                try {
                    AppConfig.menuFont = new BitmapFont("/font/" + fontSize + "Roman.png", "/font/" + fontSize + "Roman.dat");
                    AppConfig.textFont = new BitmapFont("/font/" + fontSize + "RomanB.png",
                            "/font/" + fontSize + "RomanB.dat");
                    AppConfig.smallFont = new BitmapFont("/font/" + (fontSize - 2) + "Roman.png",
                            "/font/" + (fontSize - 2) + "Roman.dat");
                } catch (Exception ex) {
                }
            } else {
                try {
                    AppConfig.menuFont = new BitmapFont("/font/" + fontSize + "Roman.png", "/font/" + fontSize + "Roman.dat",
                            AppConfig.fontColors[themeIndex]);
                    AppConfig.textFont = new BitmapFont("/font/" + fontSize + "RomanB.png",
                            "/font/" + fontSize + "RomanB.dat", AppConfig.fontColors[themeIndex]);
                    AppConfig.smallFont = new BitmapFont("/font/" + (fontSize - 2) + "Roman.png",
                            "/font/" + (fontSize - 2) + "Roman.dat", AppConfig.fontColors[themeIndex]);
                } catch (Exception ex) {
                }
            }

            // All three fonts turn with the screen so that text matches the rotated drawing
            // helpers.
            AppConfig.textFont.rotate(AppConfig.orientation == 0 ? 0 : 90);
            AppConfig.menuFont.rotate(AppConfig.orientation == 0 ? 0 : 90);
            AppConfig.smallFont.rotate(AppConfig.orientation == 0 ? 0 : 90);

            try {
                // Both bars take the height of one textFont line.
                AppConfig.topBarHeight = AppConfig.textFont.getHeight();
                AppConfig.bottomBarHeight = AppConfig.textFont.getHeight();
            } catch (Exception ex) {
            }
        }

        // The background reloads only when it is missing or the theme changed. Landscape screens
        // get it turned a quarter, and a rotated orientation turns the loaded image once more.
        if (AppConfig.background == null || themeIndex != AppConfig.colorScheme) {
            AppConfig.colorScheme = themeIndex;
            if (AppConfig.screenHeight > AppConfig.screenWidth) {
                AppConfig.background = loadImage("/ground" + AppConfig.colorScheme + ".png");
            } else {
                AppConfig.background = rotateImage(loadImage("/ground" + AppConfig.colorScheme + ".png"), 90);
            }
            AppConfig.background = rotateImage(AppConfig.background, AppConfig.orientation == 0 ? 0 : 90);
        }

        // Build the bar image: one colour per row, brightest at the middle row.
        int nw = Math.max(AppConfig.screenWidth, AppConfig.screenHeight);
        // The bar spans the longer screen side so it fills the width in either orientation. Its
        // height is topBarHeight, and its middle row comes from bottomBarHeight, which is set to
        // the same value above.
        int nh = AppConfig.topBarHeight;
        int count = 0;
        int[] pixels = new int[nw * nh];

        // Each row's channel term falls by 20 per row away from the middle (15 in scheme 1). With
        // a 14-pixel bar, row 7 gets 250 in scheme 0 and row 0 gets 250 - 140 = 110.
        for (int y = 0; y < nh; y++) {
            switch (AppConfig.colorScheme) {
                case 0:
                    count = -393216
                            + ((250 - 20 * Math.abs(y - AppConfig.bottomBarHeight / 2)) << 8)
                            + 250;
                    break;
                case 1:
                    count = -16777216
                            + ((160 - 15 * Math.abs(AppConfig.bottomBarHeight / 2 - y)) << 16)
                            + ((160 - 15 * Math.abs(AppConfig.bottomBarHeight / 2 - y)) << 8)
                            + (160 - 15 * Math.abs(AppConfig.bottomBarHeight / 2 - y));
                    break;
                case 2:
                    count = -14548992
                            + ((250 - 20 * Math.abs(y - AppConfig.bottomBarHeight / 2)) << 8)
                            + 76;
                    break;
                case 3:
                    count = -16777216
                            + ((255 - 20 * Math.abs(y - AppConfig.bottomBarHeight / 2)) << 16)
                            + 65280;
                    break;
                case 4:
                    count = -65536
                            + ((255 - 20 * Math.abs(y - AppConfig.bottomBarHeight / 2)) << 8)
                            + 140;
                    break;
                default:
                    break;
            }

            for (int x = 0; x < nw; x++) {
                pixels[y * nw + x] = count;
            }
        }

        AppConfig.barImage = Image.createRGBImage(pixels, nw, nh, true);
        // The bar is built unrotated and turned here. Orientation 0 passes 0, which keeps the same
        // image instance.
        AppConfig.barImage = rotateImage(AppConfig.barImage, AppConfig.orientation == 0 ? 0 : 90);

        // arrowDown is loaded and turned for the orientation first. arrowLeft, arrowUp and
        // arrowRight are that image turned 90, 180 and 270 degrees clockwise; a down arrow turned
        // clockwise a quarter points left.
        AppConfig.arrowLeft = AppUtil.rotateImage(AppConfig.arrowDown = AppUtil.rotateImage(
                AppUtil.loadImage("/coreImg/down.png"), AppConfig.orientation == 0 ? 0 : 90), 90);
        AppConfig.arrowUp = AppUtil.rotateImage(AppConfig.arrowDown, 180);
        AppConfig.arrowRight = AppUtil.rotateImage(AppConfig.arrowDown, 270);
    }
}
