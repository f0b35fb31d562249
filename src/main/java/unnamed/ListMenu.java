/*
 * Abstract scrolling list of MenuEntry rows, each with a key, label, detail text and two notes;
 * subclasses receive the key of the chosen row through onItemSelected when fire is pressed. Up and
 * down move selectedIndex with wrap-around and adjust topIndex so the selection stays inside a
 * window of visibleCount rows. Each paint unfolds the selected row's detail a step further,
 * recomputes the window from the space left, and draws labels, notes, separators and a scroll bar.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class ListMenu extends Widget {

    private Vector items;
    private int visibleCount = 0;
    public int selectedIndex = -1;
    public int topIndex = 0;
    private int itemGap = 3;
    /**
     * Row height starts as two menu-font lines plus two gaps; addItem shrinks it to one line plus
     * one gap once any item without notes is added, and nothing restores it.
     */
    private int itemHeight = 2 * AppConfig.menuFont.getHeight() + 2 * itemGap;
    private int marqueeOffset = 0;
    /**
     * How far the selected row's detail has unfolded, in pixels; reset to 0 whenever the selection
     * moves.
     */
    private int scrollPixels = 0;
    private TextPanel itemText;

    public ListMenu(int alignment) {
        super(alignment);
        items = new Vector();
        topIndex = 0;
        selectedIndex = 0;
    }

    public final void setTextScroll(int scroll) {
        // Only affects the panel built by the latest paint; the next paint builds a new one.
        itemText.rotate(scroll);
        itemText.selectedLine = -1;
    }

    public final int getCount() {
        return items.size();
    }

    /**
     * Field numbers are 0 key, 1 label, 2 detail, 3 left note and 4 right note; other numbers and
     * an empty list give an empty string.
     */
    public final String getSelectedField(int fieldIndex) {
        if(items.size() > 0) {
            switch(fieldIndex) {
                case 0:
                    return ((MenuEntry)items.elementAt(selectedIndex)).key;
                case 1:
                    return ((MenuEntry)items.elementAt(selectedIndex)).label;
                case 2:
                    return ((MenuEntry)items.elementAt(selectedIndex)).detail;
                case 3:
                    return ((MenuEntry)items.elementAt(selectedIndex)).leftNote;
                case 4:
                    return ((MenuEntry)items.elementAt(selectedIndex)).rightNote;
                default:
                    return "";
            }
        }
        return "";
    }

    /**
     * Same fields as getSelectedField for any row; an index outside the list throws from
     * Vector.elementAt.
     */
    public final String getField(int itemIndex, int fieldIndex) {
        if(items.size() > 0) {
            switch(fieldIndex) {
                case 0:
                    return ((MenuEntry)items.elementAt(itemIndex)).key;
                case 1:
                    return ((MenuEntry)items.elementAt(itemIndex)).label;
                case 2:
                    return ((MenuEntry)items.elementAt(itemIndex)).detail;
                case 3:
                    return ((MenuEntry)items.elementAt(itemIndex)).leftNote;
                case 4:
                    return ((MenuEntry)items.elementAt(itemIndex)).rightNote;
                default:
                    return "";
            }
        }
        return "";
    }

    public final void addItem(String key, String label, String detail, String note1, String note2) {
        items.addElement(new MenuEntry(key, label, detail, note1, note2));
        if(note1.equals("") && note2.equals("")) {
            itemHeight = AppConfig.menuFont.getHeight() + 1 * itemGap;
        }
        this.recalcVisible(0);
    }

    public final void clear() {
        items.removeAllElements();
        selectedIndex = 0;
        topIndex = 0;
        marqueeOffset = 0;
        this.recalcVisible(0);
    }

    private void recalcVisible(int reserved) {
        // Rows that fit in the height less the reserved pixels, capped at the item count and at
        // least 1 when items exist; with height 100, itemHeight 20 and 30 reserved, 70/20 gives 3.
        visibleCount = (height - reserved) / itemHeight;
        if(visibleCount > items.size()) visibleCount = items.size();
        else if(visibleCount < 1 && items.size() >= 1) visibleCount = 1;
    }

    public abstract void onItemSelected(String key);

    public final boolean isSelectable() {
        return false;
    }

    public final boolean handleKey(int key) {
        if(items.size() == 0) return false;
        if(key == KeyCodes.keyFire) {
            this.onItemSelected(getSelectedField(0));
            return true;
        }
        if(key == KeyCodes.keyUp) {
            selectedIndex--;
            marqueeOffset = 0;
            // Moving up from the first row wraps to the last and shows the final page: 10 items
            // with 4 visible give selectedIndex 9 and topIndex 6.
            if(selectedIndex < 0) {
                selectedIndex = items.size() - 1;
                topIndex = items.size() - visibleCount;
            }
            if(selectedIndex < topIndex) {
                topIndex = selectedIndex;
            }
            scrollPixels = 0;
            return true;
        }
        if(key == KeyCodes.keyDown) {
            selectedIndex++;
            marqueeOffset = 0;
            if(selectedIndex >= items.size()) {
                selectedIndex = 0;
                topIndex = 0;
            }
            if(selectedIndex >= topIndex + visibleCount) {
                topIndex = selectedIndex - visibleCount + 1;
            }
            scrollPixels = 0;
            return true;
        }
        return false;
    }

    public final void update(long elapsed) {
    }

    public final void paint(Graphics g) {
        AppUtil.setClipIntersect(g, x, y, width + 1, height);
        itemText = new TextPanel(0, true);
        int height = 0;
        MenuEntry selected;
        // The detail panel is laid out at the row width less margins and the scroll bar, and its
        // resulting height is how far the row can unfold.
        if(items.size() > 0 && !(selected = (MenuEntry)items.elementAt(selectedIndex)).detail.equals("")) {
            itemText.setPosition(x + 2, 0);
            itemText.setSize(width - 4 - AppConfig.scrollBarWidth, 1);
            itemText.selectedLine = -1;
            itemText.setTextColor(2); 
            itemText.setText(selected.detail, false);
            height = itemText.height;
        }
        // The detail unfolds one menu-font line per paint and then holds: a 45-pixel detail with
        // 12-pixel lines shows 12, 24, 36, then 45; with no detail the target is 0.
        if(scrollPixels < height) {
            scrollPixels += AppConfig.menuFont.getHeight();
            if(scrollPixels > height) scrollPixels = height;
        } else scrollPixels = height;
        // The unfolded pixels are taken from the space for rows, and topIndex moves forward until
        // the selection is still in view.
        this.recalcVisible(scrollPixels);
        while(selectedIndex >= topIndex + visibleCount) topIndex++; 
        int y = this.y;
        // One row past the window is drawn, plus another when space is left below the full rows,
        // so partly visible rows appear at the bottom edge.
        int lastIndex = topIndex + visibleCount + 1;
        if(this.height > itemHeight * visibleCount) lastIndex++;
        for(int i = topIndex; i < lastIndex && i < items.size(); i++) {
            int itemY = y + itemGap;
            MenuEntry item = (MenuEntry)items.elementAt(i);
            if(i == selectedIndex) {
                g.setColor(AppConfig.highlightColors[AppConfig.colorScheme]);
                AppUtil.fillRoundRectRotated(g, x, itemY - itemGap + 1, width, itemHeight - 3 + scrollPixels, 6, 6);
                if(!item.detail.equals("")) {
                    itemText.setPosition(x + 2, itemY + AppConfig.menuFont.getHeight());
                    AppUtil.setClipIntersect(g, x, itemY + AppConfig.menuFont.getHeight(), width, scrollPixels);
                    itemText.paint(g);
                    AppUtil.setClipIntersect(g, x, this.y, width + 1, this.height + 1);
                }
            }
            int textWidth = AppConfig.textFont.stringWidth(item.label);
            // Only the selected row slides an over-wide label, 3 pixels per paint; other rows are
            // cut off by the clip.
            if(width - textWidth < 0 && i == selectedIndex) {
                AppConfig.textFont.drawString(g, item.label + "     " + item.label, x + 10 - marqueeOffset, itemY, Graphics.TOP | Graphics.LEFT);
                marqueeOffset += 3;
                if(marqueeOffset > textWidth + 10) marqueeOffset = 0;
            } else AppConfig.textFont.drawString(g, item.label, x + 2, itemY, Graphics.TOP | Graphics.LEFT);
            y = itemY + AppConfig.menuFont.getHeight();
            if(i == selectedIndex) y += scrollPixels;
            if(!item.leftNote.equals("") || !item.rightNote.equals(""))  {
                AppConfig.menuFont.drawString(g, item.leftNote, x + 2, y, Graphics.TOP | Graphics.LEFT);
                AppConfig.menuFont.drawString(g, item.rightNote, x + width - AppConfig.scrollBarWidth - 2, y, Graphics.TOP | Graphics.RIGHT);
                y += AppConfig.menuFont.getHeight();
            }
            g.setColor(AppConfig.lineColors[AppConfig.colorScheme]);
            AppUtil.drawLineRotated(g, x, y, x + width, y);
        }
        if(visibleCount < items.size()) {
            int trackX = x + width - AppConfig.scrollBarWidth;
            int trackY = this.y;
            int trackH = this.height;
            int total = items.size();
            int page = selectedIndex;
            int count = total;
            int pageH = trackH;
            int top = trackY;
            int left = trackX;
            g.setColor(AppConfig.fillColors[AppConfig.colorScheme]);
            AppUtil.fillRectRotated(g, left, top, AppConfig.scrollBarWidth, pageH);
            g.setColor(AppConfig.highlightColors[AppConfig.colorScheme]);
            // The thumb is the track height over the item count, rounded up, and follows
            // selectedIndex rather than topIndex: a 100-pixel track with 7 items gives 15-pixel
            // steps, so row 6 sits 90 pixels down.
            int thumbH = (pageH - 1) / count + 1;
            AppUtil.fillRectRotated(g, left, top + page * thumbH, AppConfig.scrollBarWidth, thumbH);
        }
        AppUtil.resetClip(g);
    }
}
