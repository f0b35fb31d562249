package unnamed;

final class StartCommand extends Command2 {
    private final MenuScreen owner;

    StartCommand(MenuScreen menuScreen,
            String confirm, String cancel) {
        super(confirm, cancel);
        owner = menuScreen;
    }

    public final void onAction() {
        owner.dismiss();
        MenuScreen.returnTo(owner);
        // Saves the current font index under the start key after returning to the menu.
        AppUtil.saveIndex(KeyCodes.keyStart, AppConfig.fontIndex);
    }

    public final void onDismiss() {
        owner.dismiss();
    }
}
