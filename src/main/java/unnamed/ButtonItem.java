/*
 * Draws a framed entry whose label, and hint when present, slide sideways as a marquee when wider
 * than the frame, and hands typing keys to an InputFieldBinding that takes over the display.
 * Geometry is fixed when it is built: setBounds places it at 0,0 with width 120, and the
 * constructor derives the height from the text font.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * A framed field with an optional subtitle line, a label line and an optional hint line. Its
 * height has the subtitle and label lines, and the hint line when there is a hint.
 */
public final class ButtonItem extends Widget {

    /**
     * Gap between the label area and the inner frame; the fill and outlines extend this far
     * outside the bounds.
     */
    private int padding = 2;
    private int highlightColor = 0xffc10f;
    private boolean showFill = true;
    private boolean showOutline = true;
    private int frameCounter = 0;
    /**
     * One offset drives both marquees: a paint with both hint and label too wide moves it 3
     * pixels, and either text's limit can reset it.
     */
    private int marqueeOffset = 0;

    public String label = "";
    private String subtitle = "";
    private String hint = "";
    private ScreenManager screenManager;

    public ButtonItem(int alignment, ScreenManager aManager, String label, String subTitle, String hint) {
        super(2);
        screenManager = aManager;
        this.setBounds(0, 0, 120);
        this.label = label;
        this.subtitle = subTitle;
        this.hint = hint;
        height = AppConfig.textFont.getHeight();
        // The label is always drawn on the second line, so the subtitle line stays even when empty.
        height += AppConfig.textFont.getHeight();
        if(!hint.equals("")) height += AppConfig.textFont.getHeight();
    }

    public final void setBounds(int aX, int aY, int aWidth) {
        x = aX;
        y = aY;
        width = aWidth;
    }

    public final boolean handleKey(int key) {
        // Soft keys, fire and the four arrows are left to the screen; any other key opens an
        // InputFieldBinding for the label as the current display, and false is returned in every
        // case.
        if(key == KeyCodes.keySoftLeft || key == KeyCodes.keySoftRight) return false;
        if(key == KeyCodes.keyFire) return false;
        if(key == KeyCodes.keyUp || key == KeyCodes.keyDown || key == KeyCodes.keyLeft || key == KeyCodes.keyRight) return false;
        InputFieldBinding binding = new InputFieldBinding(this, screenManager, "Gui ban be.", this.label, 0);
        Display.getDisplay(binding.manager.midlet).setCurrent(binding);
        return false;
    }

    public final boolean isSelectable() {
        return false;
    }

    public final void update(long l) {
    }

    public final void paint(Graphics g) {
        AppUtil.setClipIntersect(g, x - padding, y - padding, width + 2 * padding + 1, height + 2 * padding + 1);
        if(showFill) {
            g.setColor(AppConfig.highlightColors[AppConfig.colorScheme]);
            AppUtil.fillRectRotated(g, x - padding, y - padding, width + 2 * padding, height + 2 * padding);
        }
        if(!subtitle.equals("")) 
            AppConfig.textFont.drawString(g, subtitle, x + width / 2, y, Graphics.HCENTER);
        if(!hint.equals("")) {
            int w = AppConfig.menuFont.stringWidth(hint);
            if(width - w < 0 ) {
                // A hint wider than the frame is drawn twice, four spaces apart, on the third line
                // and slides 2 pixels left per paint until the offset passes its width plus 10.
                AppConfig.menuFont.drawString(g, hint + "    " + hint, x + 10 - marqueeOffset, y + 2 * (AppConfig.textFont.getHeight()), Graphics.LEFT);
                marqueeOffset+=2; 
                if(marqueeOffset > w + 10) marqueeOffset = 0;
            } else AppConfig.menuFont.drawString(g, hint, x + width / 2, y + 2 * (AppConfig.textFont.getHeight()), Graphics.HCENTER);
        }
        g.setColor(AppConfig.lineColors[AppConfig.colorScheme]);
        if(showOutline) {
            AppUtil.drawRectRotated(g, x - padding, y - padding, width + 2 * padding, height + 2 * padding);
            // Two nested rectangles give a 2-pixel outer frame.
            AppUtil.drawRectRotated(g, x - padding - 1, y - padding - 1, width + 2 * padding + 2, height + 2 * padding + 2);
        }
        // The label sits in a boxed second line, and focus adds a highlight rectangle 1 pixel
        // inside that box.
        AppUtil.drawRectRotated(g, x, y + AppConfig.textFont.getHeight(), width, AppConfig.textFont.getHeight());
        if(focused) {
            g.setColor(highlightColor);
            AppUtil.drawRectRotated(g, x + 1, y + AppConfig.textFont.getHeight() + 1, width - 2, AppConfig.textFont.getHeight() - 2);
        }
        // The label is clipped to the box less the padding, so an overflowing marquee stays inside
        // it.
        AppUtil.setClipIntersect(g, x + padding, y + AppConfig.textFont.getHeight() + 1, width - 2 * padding, height - 2);
        int textWidth = AppConfig.textFont.stringWidth(label);
        // With width 120 the label must fit in 116 pixels; a 150-pixel label slides 1 pixel per
        // paint and wraps once the offset passes 160.
        if(width - 2 * padding - textWidth < 0 ) {
            AppConfig.textFont.drawString(g, label + "      " + label, x + padding + 10 - marqueeOffset, y + AppConfig.textFont.getHeight(), Graphics.LEFT);
            marqueeOffset++; 
            if(marqueeOffset > textWidth + 10) marqueeOffset = 0;
        } else AppConfig.textFont.drawString(g, label, x + padding, y + AppConfig.textFont.getHeight(), Graphics.LEFT);
        AppUtil.resetClip(g);
    }
}
