package unnamed;

final class CloseCommand extends Command2 {
    private final ParentScreen owner;

    CloseCommand(ParentScreen childScreen,
            String confirm, String cancel) {
        super(confirm, cancel);
        owner = childScreen;
    }

    public final void onAction() {
        owner.dismiss();
    }

    /**
     * Cancelling takes no action. Only confirming dismisses the owner.
     */
    public final void onDismiss() {
    }
}
