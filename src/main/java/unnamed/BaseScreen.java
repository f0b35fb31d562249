package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the stack: a title bar, widgets, a menu on each soft key (leftMenu, rightMenu), a
 * centred menu opened by fire (contentMenu) and at most one dialog, which takes every key while it
 * is open. Keys go to the dialog, then the menus, then the widgets of the kind setMenuMode chose.
 */
public abstract class BaseScreen {

	public ScreenManager screenManager;
	public String title;
	public Command2 dialog;
	public OptionMenu leftMenu;
	public OptionMenu rightMenu;
	public OptionMenu contentMenu;
	/**
	 * Restarted whenever the screen becomes current: the highlight of the centred menu grows in.
	 */
	public OptionMenu animator;
	public Vector widgets = new Vector();
	public boolean active;
	private int menuMode = -1;

	public BaseScreen(ScreenManager manager, String title) {
		screenManager = manager;
		this.title = title;
		leftMenu = new ChoiceForwarder(this, KeyCodes.keySoftLeft);
		leftMenu.setLayout(Graphics.BOTTOM | Graphics.LEFT);
		rightMenu = new ChoiceForwarderAlt(this, KeyCodes.keySoftRight);
		rightMenu.setLayout(Graphics.BOTTOM | Graphics.RIGHT);
		// No key of its own: the centred menu stays open, up and down move, fire picks.
		contentMenu = new ChoiceForwarder(this, 0);
		contentMenu.setLayout(Graphics.HCENTER | Graphics.VCENTER);
		animator = contentMenu;
		contentMenu.rotateImages(AppConfig.orientation == 0 ? 0 : 90);
	}

	public abstract void onMenuSelect(int id);

	/**
	 * Turns the centred menu's images after the screen turned.
	 */
	public final void reset() {
		contentMenu.rotateImages(AppConfig.orientation == 0 ? 270 : 90);
	}

	/**
	 * Places the menus for the current screen size.
	 */
	private void placeMenus() {
		leftMenu.x = 0;
		rightMenu.x = AppConfig.screenWidth;
		leftMenu.y = rightMenu.y = AppConfig.screenHeight - AppConfig.bottomBarHeight;
		contentMenu.x = AppConfig.screenWidth / 2;
		contentMenu.y = AppConfig.screenHeight / 2;
	}

	/**
	 * Lays out the screen's own widgets; screens with widgets override it.
	 */
	public void layout() {
	}

	/**
	 * 0 gives the centred menu no layout of its own, so it is neither drawn nor opened.
	 */
	public final void setLayout(int layout) {
		contentMenu.setLayout(layout);
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void addWidget(Widget widget) {
		widgets.addElement(widget);
	}

	/**
	 * From now on only the widgets of this kind get the keys, and they show the focus.
	 */
	public final void setMenuMode(int kind) {
		menuMode = kind;
		for (int i = 0; i < widgets.size(); i++) {
			Widget widget = (Widget) widgets.elementAt(i);
			widget.focused = widget.kind == kind;
		}
	}

	/**
	 * Ends the focus of the widgets of this kind: they leave the screen.
	 */
	public final void setFocusMode(int kind) {
		for (int i = widgets.size() - 1; i >= 0; i--) {
			if (((Widget) widgets.elementAt(i)).kind == kind) {
				widgets.removeElementAt(i);
			}
		}
	}

	public final void closeDialog() {
		dialog = null;
	}

	public boolean handleKey(int key) {
		if (dialog != null) {
			return dialog.handleKey(key);
		}
		OptionMenu[] menus = {leftMenu, rightMenu, contentMenu};
		for (int i = 0; i < menus.length; i++) {
			if (menus[i].handleKey(key)) {
				if (key == KeyCodes.keyFire && menus[i] != contentMenu) {
					menus[i].expanded = false;
				}
				return true;
			}
		}
		for (int i = 0; i < widgets.size(); i++) {
			Widget widget = (Widget) widgets.elementAt(i);
			if ((menuMode < 0 || widget.kind == menuMode) && widget.handleKey(key)) {
				return true;
			}
		}
		return false;
	}

	public void update(long elapsed) {
		for (int i = 0; i < widgets.size(); i++) {
			((Widget) widgets.elementAt(i)).update(elapsed);
		}
		leftMenu.update(elapsed);
		rightMenu.update(elapsed);
		contentMenu.update(elapsed);
	}

	public void paint(Graphics g) {
		placeMenus();
		AppUtil.resetClip(g);
		g.setColor(0xffffff);
		AppUtil.fillRectRotated(g, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
		if (AppConfig.background != null) {
			AppUtil.drawImage(g, AppConfig.background, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		for (int i = 0; i < widgets.size(); i++) {
			((Widget) widgets.elementAt(i)).paint(g);
		}
		if (AppConfig.topBarHeight > 0) {
			AppUtil.drawImage(g, AppConfig.barImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			AppConfig.textFont.drawString(g, title, AppConfig.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
		}
		if (AppConfig.bottomBarHeight > 0) {
			AppUtil.drawImage(g, AppConfig.barImage, 0, AppConfig.screenHeight - AppConfig.bottomBarHeight, Graphics.TOP | Graphics.LEFT);
		}
		contentMenu.paint(g);
		if (dialog != null) {
			dialog.paint(g);
			return;
		}
		leftMenu.paint(g);
		rightMenu.paint(g);
	}
}
