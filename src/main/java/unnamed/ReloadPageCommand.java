package unnamed;

final class ReloadPageCommand extends Command2 {

   private final LessonScreen owner;

   ReloadPageCommand(LessonScreen owner, String message, String okLabel, String cancelLabel) {
      super(message, okLabel, cancelLabel);
      this.owner = owner;
   }

   public final void onAction() {
      this.owner.closeDialog();
      LessonScreen.refreshPage(this.owner, true);
   }

   public final void onCancel() {
      this.owner.closeDialog();
   }
}
