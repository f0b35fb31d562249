package unnamed;

final class StartCommand extends Command2 {
    private final MenuScreen owner;

    StartCommand(MenuScreen menuScreen,
            String confirm, String cancel) {
        super(confirm, cancel);
        owner = menuScreen;
    }

    public final void onAction() {
        owner.closeDialog();
        MenuScreen.returnTo(owner);
        // Saves directStart 1 under the start key, so the next start goes to the menu by itself.
        AppUtil.saveIndex(KeyCodes.keyStart, 1);
    }

    public final void onCancel() {
        owner.closeDialog();
    }
}
