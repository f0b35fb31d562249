/*
 * Menu-screen dialog command: confirming closes the dialog and calls MenuScreen.returnTo on the
 * owner, while cancelling ends the MIDlet with notifyDestroyed before closing the dialog.
 */
package unnamed;

final class ConfirmExitCommand extends Command2 {
    private final MenuScreen owner;

    ConfirmExitCommand(MenuScreen menuScreen, String message,
            String confirm, String cancel) {
        super(message, confirm, cancel);
        owner = menuScreen;
    }

    public final void onAction() {
        owner.closeDialog();
        MenuScreen.returnTo(owner);
    }

    public final void onCancel() {
        owner.screenManager.midlet.notifyDestroyed();
        owner.closeDialog();
    }
}
