package unnamed;

final class ReloadContentCommand extends Command2 {

   private final ContentLoaderBase loader;


   ReloadContentCommand(ContentLoaderBase loader, String message, String okLabel, String cancelLabel) {
      super(message, okLabel, cancelLabel);
      this.loader = loader;
   }

   public final void onAction() {
      ((BaseScreen)this.loader.owner).closeDialog();
   }

   public final void onCancel() {
      try {
         ((BaseScreen)this.loader.owner).closeDialog();
         this.loader.reload();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
