package unnamed;

final class ConfirmCommand extends Command2 {

   private final ArticleScreen owner;


   ConfirmCommand(ArticleScreen owner, String message, String okLabel, String cancelLabel) {
      super(message, okLabel, cancelLabel);
      this.owner = owner;
   }

   public final void onAction() {
      this.owner.closeDialog();
      ArticleScreen.retryLoad(this.owner, true);
   }

   public final void onCancel() {
      this.owner.closeDialog();
   }
}
