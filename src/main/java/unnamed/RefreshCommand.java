package unnamed;

final class RefreshCommand extends Command2 {

   private final LessonScreen owner;


   RefreshCommand(LessonScreen owner, String message, String okLabel) {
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
