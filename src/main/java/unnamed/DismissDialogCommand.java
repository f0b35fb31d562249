package unnamed;

final class DismissDialogCommand extends Command2 {

   private final TextViewScreen owner;


   DismissDialogCommand(TextViewScreen owner, String message, String okLabel) {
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
