package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PageScreen extends BaseScreen implements Listener, ResultListener {

   public ScrollList pageView;
   private Vector history;
   private int pageIndex = 0;
   private String searchText = "";
   private String pageUrl;
   private String targetUrl;
   private String lastTargetUrl;
   public String baseUrl;
   private ButtonItem inputForm;
   private PageLoader loader;
   private int autoOpenTimer = -1;
   private boolean restoringPage = false;

   public PageScreen(ScreenManager manager, String url, String title, String content, String searchText) {
      super(manager, title);
      this.leftMenu.addEntry(0, "Trở lại");
      this.searchText = searchText;
      this.pageView = new PageViewImpl(this, 1);
      this.layout();
      this.addWidget(this.pageView);
      this.setMenuMode(1);
      this.pageUrl = url;
      this.baseUrl = this.pageUrl.substring(0, this.pageUrl.lastIndexOf(47) + 1);
      this.history = new Vector();
      if(this.pageUrl.equals("") && content.startsWith("#")) {
         this.onResult(-4, 0, content);
      } else {
         this.loadPageUrl(this.pageUrl);
      }

   }

   public final void layout() {
      this.pageView.setBounds(0, AppConfig.topBarHeight, AppConfig.screenWidth, AppConfig.screenHeight - AppConfig.topBarHeight - AppConfig.bottomBarHeight);
   }

   private void loadPageUrl(String url) {
      AppConfig.busyFlag = true;
      if(url.startsWith("/")) {
         this.loader = new PageLoader();
         this.loader.loadPage(this, AppConfig.hostUrls[AppConfig.hostIndex] + url, 0, true);
      } else {
         try {
            this.onResult(-4, 0, (new Fetcher()).fetch(url));
         } catch (Exception e) {
         }
      }

   }

   private void openPage(String data, boolean addToHistory) {
      AppConfig.busyFlag = true;

      try {
         if(addToHistory) {
            while(data.charAt(0) != 35) {
               data = data.substring(1);
            }

            this.history.addElement(data);
            this.pageIndex = this.history.size() - 1;
         }

         this.targetUrl = data.substring(data.lastIndexOf(35) + 1, data.lastIndexOf(124));
         if(!this.targetUrl.equals("")) {
            this.targetUrl = this.baseUrl + this.targetUrl;
            this.rightMenu.clearEntries();
            this.rightMenu.addEntry(3, "Tìm kiếm");
         }

         this.lastTargetUrl = this.targetUrl;
         if(!data.toUpperCase().endsWith("LASTPAGE") && !data.substring(data.lastIndexOf(124) + 1).equals("")) {
            this.pageUrl = this.baseUrl + data.substring(data.lastIndexOf(124) + 1);
         } else {
            this.pageUrl = "";
         }

         String items = data.substring(0, data.lastIndexOf(35));
         this.pageView.parseItems(items);
         this.pageView.cursor = 0;
         this.pageView.pageStart = 0;
         if(!this.searchText.equals("")) {
            this.autoOpenTimer = 0;
         }
      } catch (Exception e) {
      }

      AppConfig.busyFlag = false;
   }

   public final void onMenuSelect(int command) {
      if(command == 0) {
         this.screenManager.goBack();
      } else if(command != 1) {
         if(command == 2) {
            String phone = this.inputForm.label;
            String selected;
            if((selected = this.pageView.selectedField(0)).indexOf("(sms)") >= 0) {
               if(!phone.startsWith("0") || phone.length() != 10 && phone.length() != 11) {
                  this.dialog = new CloseCommand(this, "Nhập lỗi số điện thoại!", "OK");
                  return;
               }

               SmsSender sender = new SmsSender(this, selected.substring(0, selected.indexOf("(sms)")), selected.substring(selected.indexOf("(sms)") + 5) + " " + phone.trim());
               sender.startSending();
               this.rightMenu.clearEntries();
               this.rightMenu.addEntry(1, "Gửi tặng");
               this.leftMenu.clearEntries();
               this.leftMenu.addEntry(0, "Trở lại");
               this.setMenuMode(1);
               this.setFocusMode(2);
               this.inputForm = null;
            }
         } else if(command == 3) {
            this.inputForm = new ButtonItem(2, this.screenManager, "", "Từ tìm kiếm", "");
            this.inputForm.label = "";
            this.inputForm.setBounds(AppConfig.screenWidth * 10 / 100, (AppConfig.screenHeight - this.inputForm.height) / 2, AppConfig.screenWidth * 80 / 100);
            this.addWidget(this.inputForm);
            this.setMenuMode(2);
            this.rightMenu.clearEntries();
            this.rightMenu.addEntry(5, "Hủy");
            this.leftMenu.clearEntries();
            this.leftMenu.addEntry(4, "Tìm");
         } else if(command == 4) {
            this.rightMenu.clearEntries();
            this.rightMenu.addEntry(3, "Tìm kiếm");
            this.leftMenu.clearEntries();
            this.leftMenu.addEntry(0, "Trở lại");
            this.restoringPage = true;
            if(this.inputForm != null) {
               this.targetUrl = this.targetUrl + this.inputForm.label;
            }

            this.loadPageUrl(this.targetUrl);
            this.setMenuMode(1);
            this.setFocusMode(2);
            this.inputForm = null;
         } else if(command == 5) {
            this.rightMenu.clearEntries();
            if(!this.targetUrl.equals("")) {
               this.rightMenu.addEntry(3, "Tìm kiếm");
            } else {
               this.rightMenu.addEntry(1, "Gửi tặng");
            }

            this.leftMenu.clearEntries();
            this.leftMenu.addEntry(0, "Trở lại");
            this.setMenuMode(1);
            this.setFocusMode(2);
            this.inputForm = null;
         }
      } else {
         String selected;
         if((selected = this.pageView.selectedField(0)).indexOf("(sms)") >= 0) {
            String title = this.pageView.selectedField(1);
            this.inputForm = new ButtonItem(2, this.screenManager, "0", "Số đt người nhận", "Gửi ứng dụng: " + title);
            this.inputForm.setBounds(AppConfig.screenWidth * 10 / 100, (AppConfig.screenHeight - this.inputForm.height) / 2, AppConfig.screenWidth * 80 / 100);
            this.addWidget(this.inputForm);
            this.setMenuMode(2);
            this.rightMenu.clearEntries();
            this.rightMenu.addEntry(5, "Hủy");
            this.leftMenu.clearEntries();
            this.leftMenu.addEntry(2, "Gửi");
         }
      }

   }

   public final void openLink(String link) {
      String target = link;
      this.pageView.selectedField(0);
      if(target.equals("")) {
         ;
      } else if(target.indexOf("(sms)") >= 0) {
         SmsSender sender = new SmsSender(this, target.substring(0, target.indexOf("(sms)")), target.substring(target.indexOf("(sms)") + 5));
         sender.startSending();
      } else {
         String url;
         if(target.startsWith("*")) {
            url = this.baseUrl + target.substring(1);
            PageScreen screen = new PageScreen(this.screenManager, url, this.pageView.selectedField(1), "", "");
            this.screenManager.addScreen(screen);
            this.screenManager.setCurrent(screen);
         } else {
            this.dialog = new ScreenCommand(this, "Đang đọc dữ liệu, vui lòng chờ..", "OK");
            url = this.baseUrl + target;
            LessonScreen lesson;
            (lesson = new LessonScreen(this.screenManager, url, this.pageView.indexOfKey(target), this.pageView.fieldByKey(target, 1), this.pageView.fieldByKey(target, 1), 2, false)).rightMenu.addEntry(2, "Lên/Xuống từng Dòng");
            lesson.rightMenu.addEntry(3, "Lên/Xuống từng Trang");
            lesson.rightMenu.addEntry(4, "Nhớ vị trí đọc");
            this.screenManager.addScreen(lesson);
            this.screenManager.setCurrent(lesson);
            this.closeDialog();
         }
      }

   }

   public final boolean handleKey(int key) {
      if(super.handleKey(key)) {
         return true;
      } else if(key == KeyCodes.keyRight || key == KeyCodes.keyLeft) {
         if(key == KeyCodes.keyRight) {
            if(this.pageUrl.equals("") && this.pageIndex == this.history.size() - 1) {
               return false;
            }

            // A page fetched past the newest one becomes current once it is stored.
            if(this.pageIndex + 1 >= this.history.size()) {
               this.loadPageUrl(this.pageUrl);
            } else {
               this.openPage((String)this.history.elementAt(++this.pageIndex), false);
            }
         } else if(key == KeyCodes.keyLeft) {
            if(this.pageIndex == 0) {
               return false;
            }

            --this.pageIndex;
            this.openPage((String)this.history.elementAt(this.pageIndex), false);
         }

         return true;
      } else {
         return false;
      }
   }

   public final void paint(Graphics g) {
      super.paint(g);
      if(this.dialog == null && (this.history.size() != 1 || !this.pageUrl.equals("")) && this.pageView.entryCount() > 0) {
         String pageLabel = "Trang " + (this.pageIndex + 1);
         if(this.pageIndex > 0) {
            AppUtil.drawImage(g, AppConfig.arrowLeft, AppConfig.screenWidth / 2 - 29, AppConfig.screenHeight - AppConfig.bottomBarHeight / 2, 10);
         }

         if(!this.pageUrl.equals("")) {
            AppUtil.drawImage(g, AppConfig.arrowRight, AppConfig.screenWidth / 2 + 30, AppConfig.screenHeight - AppConfig.bottomBarHeight / 2, 6);
         }

         AppConfig.textFont.drawString(g, pageLabel, AppConfig.screenWidth / 2, AppConfig.screenHeight - AppConfig.bottomBarHeight, 17);
      }

   }

   public final void update(long elapsed) {
      if(this.autoOpenTimer >= 0) {
         this.autoOpenTimer += elapsed;
         if(this.autoOpenTimer >= 200) {
            this.autoOpenTimer = -1;
            this.openLink(this.searchText);
            // opened once: later pages do not open it again
            this.searchText = "";
         }
      }

      super.update(elapsed);
   }

   public final void onResult(int type, int requestId, Object data) {
      AppConfig.busyFlag = false;
      this.closeDialog();
      if(type == -4) {
         switch(requestId) {
            case 0: {
               String text = (String)data;
               if(this.restoringPage && text.indexOf("#") >= 0) {
                  this.pageIndex = 0;
                  this.history.removeAllElements();
               }

               this.restoringPage = false;
               if(text.indexOf("#") < 0) {
                  this.dialog = new CloseCommand(this, text.equals("") ? "Không tìm thấy!" : "Không tìm thấy", "OK");
               }

               if(text.indexOf("#") >= 0) {
                  this.openPage(text, true);
               }
               break;
            }
            default:
               break;
         }
      } else if(AppConfig.retryCount < AppConfig.hostUrls.length - 1) {
         // try the next host
         ++AppConfig.retryCount;
         AppConfig.hostIndex = (AppConfig.hostIndex + 1) % AppConfig.hostUrls.length;
         if(this.restoringPage) {
            this.loadPageUrl(this.targetUrl);
         } else {
            this.loadPageUrl(this.pageUrl);
         }
      } else {
         AppConfig.retryCount = 0;
         AppConfig.hostIndex = 0;
         this.dialog = new RetryAlert(this, "Lỗi kết nối mạng hoặc không có dữ liệu, bạn có muốn thử lại không?", "Có", "Không");
      }

      AppConfig.busyFlag = false;
   }

   public final void showSendSuccess() {
      this.dialog = new CloseCommand(this, "Gửi tin nhắn thành công!", "OK");
   }

   public final void showSendFailure() {
      this.dialog = new CloseCommand(this, "Gửi tin nhắn thất bại!", "OK");
   }

   // Accessors used by the dialog classes.
   static boolean isRestoringPage(PageScreen screen) {
      return screen.restoringPage;
   }

   static String getTargetUrl(PageScreen screen) {
      return screen.targetUrl;
   }

   static void loadUrl(PageScreen screen, String url) {
      screen.loadPageUrl(url);
   }

   static String getPageUrl(PageScreen screen) {
      return screen.pageUrl;
   }

   static String setTargetUrl(PageScreen screen, String targetUrl) {
      screen.targetUrl = targetUrl;
      return targetUrl;
   }

   static String getLastTargetUrl(PageScreen screen) {
      return screen.lastTargetUrl;
   }

   static boolean resetRestoringPage(PageScreen screen, boolean value) {
      screen.restoringPage = false;
      return false;
   }
}
