package unnamed;

final class CloseScreenCommand extends Command2 {

   private final MainMenuScreen owner;


   CloseScreenCommand(MainMenuScreen owner, String message, String okLabel) {
      super(message, okLabel);
      this.owner = owner;
   }

   public final void onAction() {
      this.owner.closeDialog();
   }

   public final void onCancel() {
      this.owner.closeDialog();
   }
}
