/*
 * Keeps the screens in a Vector, one of them current, and forwards updates, paints and keys to
 * that current screen. An idle countdown, restarted by each key, blacks out the whole display once
 * it falls below zero. toggleOrientation swaps the screen dimensions, rotates the shared bar image
 * and fonts, and re-lays out every screen, its dialog and its text widgets.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class ScreenManager {

    public MIDlet midlet;
    private Vector screens;
    public BaseScreen currentScreen;
    /**
     * Idle countdown; update subtracts elapsed time only while it is at least 0, so it stops just
     * below 0 and the screen stays black until a key.
     */
    private int idleTimer = 1500000;

    public ScreenManager() {
        screens = new Vector();
    }

    public final void toggleOrientation() {
        if(AppConfig.orientation == 0) AppConfig.orientation = 1; else AppConfig.orientation = 0;
        int temp = AppConfig.screenHeight;
        AppConfig.screenHeight = AppConfig.screenWidth;
        AppConfig.screenWidth = temp;
        try {
            // Rotations are 90 when switching to orientation 1 and 270 when switching back; a
            // failure here is ignored and the layout pass still runs.
            AppConfig.barImage = AppUtil.rotateImage(AppConfig.barImage, AppConfig.orientation == 0 ? 270 : 90);
            AppConfig.menuFont.rotate(AppConfig.orientation == 0 ? 270 : 90);
            AppConfig.textFont.rotate(AppConfig.orientation == 0 ? 270 : 90);
            AppConfig.smallFont.rotate(AppConfig.orientation == 0 ? 270 : 90);
        } catch(Exception ex) {}
        for(int i = 0; i < screens.size(); i++) {
            BaseScreen screen;
            (screen = (BaseScreen)screens.elementAt(i)).reset();
            screen.layout();
            if(screen.dialog != null) {
                Command2 dialog;
               (dialog = screen.dialog).layout();
            }
            for(int j = 0; j < screen.widgets.size(); j++) {
                Widget widget;
                if((widget = (Widget)screen.widgets.elementAt(j)) instanceof TextPanel) {
                    ((TextPanel)widget).rotate(AppConfig.orientation == 0 ? 270 : 90);
                } else if(widget instanceof ListMenu) ((ListMenu)widget).setTextScroll(AppConfig.orientation == 0 ? 270 : 90);
            }
        }
        AppConfig.orientationChanged = true;
    }

    public final void addScreen(BaseScreen aScreen) {
        screens.addElement(aScreen);
        // The first screen added becomes current; later ones wait for setCurrent.
        if(screens.size() == 1) {
            setCurrent(aScreen);
        }
    }

    public final void dropOldest(int index) {
        if(screens.size() > 0) {
            // Always removes the first screen; the argument is not read.
            screens.removeElementAt(0);
        }
    }

    public final void setCurrent(BaseScreen aScreen) {
        if(currentScreen != null) currentScreen.active = false;
        currentScreen = aScreen;
        if(currentScreen != null) {
            currentScreen.active = true;
            currentScreen.animator.start();
        }
    }

    public final BaseScreen getPreviousScreen() {
        if(currentScreen != null) {
            int index;
            // Returns the entry before the current screen; if the current one is first or not in
            // the list, the last entry is returned, so a single screen returns itself.
            return ((index = screens.indexOf(currentScreen)) - 1 >= 0 ? (BaseScreen)screens.elementAt(index - 1) : (BaseScreen)screens.lastElement());
        }
        if(screens.size() > 0) return (BaseScreen)screens.lastElement();
        return null;
    }

    public final void goBack() {
        if(currentScreen != null) {
            BaseScreen previous;
            if((previous = this.getPreviousScreen()) != null) {
                setCurrent(previous);
            }
            // The last entry is removed, which is the screen being left only when the current
            // screen is at the end of the list.
            screens.removeElementAt(screens.size() - 1);
        }
    }

    public final void onKeyEvent(int key) {
        // Requires a current screen.
        currentScreen.handleKey(key);
        // Any key restarts the full idle period.
        idleTimer = 1500000;
    }

    public void update(long elapsed) {
        if(idleTimer >= 0) idleTimer -= elapsed;
        if(currentScreen != null) {
            currentScreen.update(elapsed);
        }
    }

    public void paint(Graphics g) {
        if(currentScreen != null) {
            currentScreen.paint(g);
        }
        if(idleTimer < 0) {
            g.setColor(0, 0, 0);
            AppUtil.fillRectRotated(g, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
        }
    }
}
