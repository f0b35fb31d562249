package unnamed;

final class QuitCommand extends Command2 {

   private final MainMenuScreen owner;


   QuitCommand(MainMenuScreen owner, String message, String okLabel, String cancelLabel) {
      super(message, okLabel, cancelLabel);
      this.owner = owner;
   }

   public final void onAction() {
      AppUtil.saveSettings();
      this.owner.screenManager.midlet.notifyDestroyed();
      this.owner.closeDialog();
   }

   public final void onCancel() {
      this.owner.closeDialog();
   }
}
