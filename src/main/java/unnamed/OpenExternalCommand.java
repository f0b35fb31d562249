package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

final class OpenExternalCommand extends Command2 {

   private final MainMenuScreen owner;
   private final String url;


   OpenExternalCommand(MainMenuScreen owner, String message, String okLabel, String cancelLabel, String url) {
      super(message, okLabel, cancelLabel);
      this.owner = owner;
      this.url = url;
   }

   public final void onAction() {
      this.owner.closeDialog();

      try {
         this.owner.screenManager.midlet.platformRequest(this.url);
         this.owner.screenManager.midlet.notifyDestroyed();
      } catch (ConnectionNotFoundException e) {
         e.printStackTrace();
         this.owner.dialog = new BackToListCommand(this.owner, "Không mở được liên kết cập nhật!", "OK");
      }

   }

   public final void onCancel() {
      this.owner.closeDialog();
   }
}
