/*
 * Two-button dialog command whose confirm action closes the owning screen's dialog and whose
 * cancel action does nothing.
 */
package unnamed;

final class CloseCommand extends Command2 {
    private final BaseScreen owner;

    CloseCommand(BaseScreen childScreen,
            String confirm, String cancel) {
        super(confirm, cancel);
        owner = childScreen;
    }

    public final void onAction() {
        owner.closeDialog();
    }

    public final void onCancel() {
    }
}
