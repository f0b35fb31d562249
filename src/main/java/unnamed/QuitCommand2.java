/*
 * Menu-screen dialog command whose confirm action ends the MIDlet with notifyDestroyed and then
 * closes the dialog, and whose cancel action only closes it.
 */
package unnamed;

final class QuitCommand2 extends Command2 {
    private final MenuScreen owner;

    QuitCommand2(MenuScreen menuScreen,
            String confirm, String cancel) {
        super(confirm, cancel);
        owner = menuScreen;
    }

    public final void onAction() {
        owner.screenManager.midlet.notifyDestroyed();
        owner.closeDialog();
    }

    public final void onCancel() {
        owner.closeDialog();
    }
}
