package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

abstract class PhoneNumberForm extends Form implements CommandListener {

	private TextField phoneField;
	private Command okCommand;
	private Command cancelCommand;
	ScreenManager manager;
	private String defaultText;

	/**
	 * Input is limited to 20 characters. inputMode is passed as the TextField constraints.
	 */
	public PhoneNumberForm(ScreenManager m, String title, String deafultText, int inputMode) {
		super(title);
		this.manager = m;
		this.defaultText = deafultText;
		phoneField = new TextField("Nhap so dien thoai:", deafultText, 20, inputMode);
		this.append(phoneField);
		okCommand = new Command("OK", Command.OK, 1);
		cancelCommand = new Command("Huy", Command.CANCEL, 2);
		addCommand(okCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}

	/**
	 * Called with the entered phone number on OK, or with the
	 * default text on cancel.
	 * @param number The phone number in the format returned by
	 * the getString() method of the TextField class.
	 */
	abstract public void onPhoneEntered(String number);

	private void showParent() {
		Display.getDisplay(manager.midlet).setCurrent(AppConfig.mainCanvas);
	}

	/**
	 * Both commands call onPhoneEntered before showing the main canvas. Cancel passes the default
	 * text. If the callback throws, the exception is dropped and the form stays shown.
	 */
	public void commandAction(Command arg0, Displayable arg1) {
		try {
			if (arg0.equals(okCommand)) {
				onPhoneEntered(phoneField.getString());
				showParent();
			} else if (arg0.equals(cancelCommand)) {
				onPhoneEntered(defaultText);
				showParent();
			}
		} catch (Exception e) {
		}
	}
}
