package unnamed;

final class ConfirmCommand extends Command2 {

   private final TextViewScreen owner;


   ConfirmCommand(TextViewScreen owner, String message, String okLabel, String cancelLabel) {
      super(message, okLabel, cancelLabel);
      this.owner = owner;
   }

   public final void onAction() {
      this.owner.closeDialog();
      TextViewScreen.reloadPage(this.owner, true);
   }

   public final void onCancel() {
      this.owner.closeDialog();
   }
}
