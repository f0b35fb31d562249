package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {

   private Listener listener;
   private String recipient;
   private String messageBody;


   public SmsSender(Listener listener, String recipient, String messageBody) {
      this.listener = listener;
      this.recipient = recipient;
      this.messageBody = messageBody;
   }

   public final void startSending() {
      Thread thread = new Thread(this);
      thread.start();
   }

   public final void run() {
      MessageConnection connection = null;

      try {
         connection = (MessageConnection)Connector.open("sms://" + this.recipient);
         TextMessage message = (TextMessage)connection.newMessage("text");
         message.setPayloadText(this.messageBody);
         connection.send(message);
         this.listener.showSendSuccess();
      } catch (Exception e) {
         e.printStackTrace();
         this.listener.showSendFailure();
      } finally {
         if(connection != null) {
            try {
               connection.close();
            } catch (Exception ignored) {
            }
         }

      }

   }
}
