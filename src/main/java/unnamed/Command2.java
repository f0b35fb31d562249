package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A dialog over a screen: a message with an OK label on the left soft key (fire does the same) and,
 * when given, a cancel label on the right. The right soft key cancels in either case.
 */
public abstract class Command2 {

	protected String message;
	protected String okLabel;
	protected String cancelLabel;
	private TextPanel text = new TextPanel(0, true);

	public Command2(String message, String okLabel) {
		this(message, okLabel, "");
	}

	public Command2(String message, String okLabel, String cancelLabel) {
		this.message = message;
		this.okLabel = okLabel;
		this.cancelLabel = cancelLabel;
		text.setTextColor(2);
		layout();
	}

	public abstract void onAction();

	public abstract void onCancel();

	/**
	 * Wraps the message to four fifths of the screen width, centred.
	 */
	public final void layout() {
		text.setSize(AppConfig.screenWidth * 4 / 5, 0);
		text.setText(message, false);
		text.setPosition(AppConfig.screenWidth / 10, (AppConfig.screenHeight - text.height) / 2);
	}

	public final boolean handleKey(int key) {
		if (key == KeyCodes.keySoftLeft || key == KeyCodes.keyFire) {
			onAction();
		} else if (key == KeyCodes.keySoftRight) {
			onCancel();
		}
		return true;
	}

	public final void paint(Graphics g) {
		int pad = 4;
		g.setColor(AppConfig.fillColors[AppConfig.colorScheme]);
		AppUtil.fillRoundRectRotated(g, text.x - pad, text.topY - pad, text.width + 2 * pad, text.height + 2 * pad, 6, 6);
		g.setColor(AppConfig.lineColors[AppConfig.colorScheme]);
		AppUtil.drawRoundRectRotated(g, text.x - pad, text.topY - pad, text.width + 2 * pad, text.height + 2 * pad, 6, 6);
		text.paint(g);
		int barY = AppConfig.screenHeight - AppConfig.textFont.getHeight();
		AppConfig.textFont.drawString(g, okLabel, 4, barY, Graphics.TOP | Graphics.LEFT);
		AppConfig.textFont.drawString(g, cancelLabel, AppConfig.screenWidth - 4, barY, Graphics.TOP | Graphics.RIGHT);
	}
}
