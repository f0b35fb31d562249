package unnamed;

import javax.microedition.lcdui.Image;

public final class PageLoader extends ContentLoaderBase {

   public PageLoader() {
      this.alert = null;
      this.result = null;
      this.state = 0;
   }

   public final boolean decodeResponse(int type, int requestId, byte[] data, int format) {
      switch (format) {
         case 0:
            try {
               String text = new String(data, "UTF-8");
               this.owner.onResult(-4, requestId, text);
               return true;
            } catch (Exception e) {
               return false;
            }
         case 1:
            try {
               byte[] unpacked = GzipDecoder.decompress(data);
               this.owner.onResult(-4, requestId, new String(unpacked, "UTF-8"));
               return true;
            } catch (Exception e) {
               return false;
            }
         case 2:
            try {
               Image image = null;
               if(data != null) {
                  image = Image.createImage(data, 0, data.length);
               }

               this.owner.onResult(-4, requestId, image);
               return true;
            } catch (Exception e) {
               return false;
            }
         default:
            return false;
      }
   }

   public final void loadPage(ResultListener listener, String url, int mode, boolean flag) {
      this.setListener(listener);
      this.startLoading();
      if(url.endsWith(".gz")) {
         this.load(new Link(url, 0, 1), flag);
      } else {
         this.load(new Link(url, 0, 0), flag);
      }

      this.stopLoading();
   }

   public final void loadImage(ResultListener listener, String url, int mode, boolean flag) {
      this.setListener(listener);
      this.startLoading();
      this.load(new Link(url, 1, 2), false);
      this.stopLoading();
   }
}
