package unnamed;

final class InputFieldBinding extends PhoneNumberForm {

   private final ButtonItem inputForm;


   InputFieldBinding(ButtonItem inputForm, ScreenManager manager, String title, String text, int maxLength) {
      super(manager, title, text, maxLength);
      this.inputForm = inputForm;
   }

   public final void onPhoneEntered(String label) {
      this.inputForm.label = label;
   }
}
