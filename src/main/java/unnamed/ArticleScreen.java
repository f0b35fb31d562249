/*
 * Shows one article in a scrolling text panel, loading its body through a PageLoader that answers
 * later in onResult, or through a blocking Fetcher call. showText splits the body at <img> tags
 * into text and image segments, shows a placeholder line for each image and starts a timer. After
 * that, update loads the images one by one, and redrawImages rebuilds the panel as each one
 * arrives. Left and right keys page through the list of the previous PageScreen2, and paint draws
 * page and line indicators in the bottom bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ArticleScreen extends BaseScreen implements ResultListener {

    private TextPanel textView;
    private String url = "";
    private int pageIndex;
    /**
     * Segments, their kinds (0 for text, 1 for an image path) and the loaded images are parallel
     * 50-slot arrays; only the first segmentCount entries are in use.
     */
    private String[] segments = new String[50];
    private int[] segmentTypes = new int[50];
    private Image[] segmentImages = new Image[50];
    private int segmentCount;
    private int pageCount;
    private int textColor;
    private int lineHeight;
    private String title;
    /**
     * Next segment to check for an image; update and onResult move it forward one segment at a
     * time, so every segment before it is done.
     */
    private int imageLoadIndex = 0;
    /**
     * Time gathered since the last image step, or -1 while idle or while a loader is pending;
     * update starts the next image once it reaches 300.
     */
    private int autoAdvanceTimer = -1;
    private int centerX = AppConfig.screenWidth / 4;

    public ArticleScreen(ScreenManager aManager, String contentUrl, int index, String text, String aTitle, int aColor, boolean aFlag) {
        super(aManager,text);
        leftMenu.addEntry(0, "Trở lại");
        rightMenu.addEntry(1, "Full");
        textColor = aColor;
        textView = new TextPanel(0);
        textView.setTextColor(textColor);
        addWidget(textView);
        setLayout(0);
        this.layout();
        // pageCount comes from the page list of the screen that is current during construction,
        // which must then be a PageScreen2; for an empty URL or a negative index it stays 0.
        if(!contentUrl.equals("") && index >= 0) pageCount = ((PageScreen2)screenManager.currentScreen).pageList.getCount();
        this.setContent(contentUrl, index, text, aTitle);
    }

    private void setContent(String contentUrl, int index, String text, String aTitle) {
        url = contentUrl;
        title = aTitle;
        pageIndex = index;
        textView.setText(title, true);
        // With an empty URL nothing is loaded, and handleKey and paint then skip page navigation
        // and the bottom-bar indicators.
        if(!url.equals("")) this.loadPage(true);
        this.setTitle(text);
    }

    public final void layout() {
        textView.setPosition(2, AppConfig.topBarHeight);
        // The panel starts 2 pixels in, is 6 pixels narrower than the screen and fills the height
        // between the top and bottom bars.
        textView.setSize(AppConfig.screenWidth - 2 * 3, AppConfig.screenHeight - AppConfig.bottomBarHeight - AppConfig.topBarHeight);
        lineHeight = AppConfig.textFont.getHeight();
        textView.lineHeight = lineHeight;
    }

    private void loadPage(boolean flag) {
        PageLoader loader;
        AppConfig.busyFlag = true;
        // A URL starting with '/' goes to PageLoader with result code 0, so the body arrives later
        // in onResult; any other URL is fetched in place, and if that throws the panel keeps only
        // the title.
        if(url.startsWith("/")) {
            (loader = new PageLoader()).loadPage(this, AppConfig.hostUrls[AppConfig.hostIndex] + this.url, 0, flag);
        } else try {
            Fetcher fetcher = new Fetcher();
            String response = fetcher.fetch(AppConfig.hostUrls[AppConfig.hostIndex] + this.url);
            this.showText(response);
        } catch(Exception ex) {}
        AppConfig.busyFlag = false;
    }

    private void showText(String text) {
        textView.setText(title, true);
        segmentCount = 0;
        // A new page loads its own images from the first segment on.
        imageLoadIndex = 0;
        // A fresh image array keeps pictures from the previous page out of the new one.
        segmentImages = new Image[50];
        try {
            int imgStart, imgEnd;
            // Each pass cuts the text before an <img> tag into a text segment and the tag's
            // content into an image segment; for A<img>p.png</img>B this gives A (0), p.png (1)
            // and B (0), so segmentCount is 3.
            while(text.indexOf("<img>") >= 0) {
                imgStart = text.indexOf("<img>");
                this.segments[segmentCount] = text.substring(0, imgStart);
                this.segmentTypes[segmentCount] = 0;
                segmentCount++;
                imgEnd = text.indexOf("</img>");
                this.segments[segmentCount] = text.substring(imgStart + "<img>".length(), imgEnd);
                this.segmentTypes[segmentCount] = 1;
                segmentCount++;
                text = text.substring(imgEnd + "</img>".length());
            }
            if(text.length() > 0) {
                this.segments[segmentCount] = text;
                this.segmentTypes[segmentCount] = 0;
                segmentCount++;
            }
            for(int i = 0; i < segmentCount; i++) {
                if(this.segmentTypes[i] == 0) textView.addLine(this.segments[i], false, textColor);
                else textView.addLine("đang load ảnh ...", false, 1);
            }
            lineHeight = AppConfig.textFont.getHeight();
            textView.lineHeight = lineHeight;
            // Starting the timer at 0 makes update begin on the images once 300 has elapsed.
            autoAdvanceTimer = 0;
        } catch(Exception ex) {
            textView.addLine(text, false, textColor);
            segmentCount = 0;
        }
    }

    private void redrawImages() {
        // Once every segment is handled nothing is rebuilt; otherwise the panel is refilled from
        // the segments, with loaded images in place of their placeholders, and the saved scroll
        // offset is put back so the reading position holds.
        if(imageLoadIndex < segmentCount) {
            int savedScroll = textView.scrollOffset;
            textView.setText(title, true);
            for(int i = 0; i < segmentCount; i++) {
                if(this.segmentTypes[i] == 0) textView.addLine(this.segments[i], false, textColor);
                else {
                    if(segmentImages[i] != null) textView.addImage(segmentImages[i]);
                    else textView.addLine("đang load ảnh ...", false, 1);
                }
            }
            textView.scrollOffset = savedScroll;
        }
    }

    public final void update(long elapsed) {
        if(autoAdvanceTimer >= 0) {
            autoAdvanceTimer += elapsed;
            if(autoAdvanceTimer >= 300) {
                // The timer stops before the scan and restarts only when an image step finishes,
                // here or in onResult.
                autoAdvanceTimer = -1;
                while(imageLoadIndex < segmentCount) {
                    if(this.segmentTypes[imageLoadIndex] != 1) {
                        imageLoadIndex++;
                        continue;
                    } else {
                        PageLoader loader;
                        if(segments[imageLoadIndex].startsWith("http://")) {
                            loader = new PageLoader();
                            loader.loadImage(this, segments[imageLoadIndex], 1, false);
                            break;
                        }
                        if(url.startsWith("/")) {
                            loader = new PageLoader();
                            loader.loadImage(this, AppConfig.hostUrls[AppConfig.hostIndex] + segments[imageLoadIndex], 1, false);
                            break;
                        }
                        // For other pages the image is read at once from the application's own
                        // resources, rotated 90 degrees when the orientation is not 0, and the
                        // next step is scheduled.
                        this.segmentImages[imageLoadIndex] = AppUtil.rotateImage(AppUtil.loadImage("/" + segments[imageLoadIndex]), AppConfig.orientation == 0 ? 0 : 90);
                        redrawImages();
                        imageLoadIndex++;
                        autoAdvanceTimer = 0;
                        break;
                    }
                }
            }
        }
        super.update(elapsed);
    }

    public final void onMenuSelect(int action) {
        if(action == 0) {
            // Going back restores both bars to one text-font line, undoing any full-screen mode.
            AppConfig.topBarHeight = AppConfig.textFont.getHeight();
            AppConfig.bottomBarHeight = AppConfig.textFont.getHeight();
            screenManager.goBack();
        } else if(action == 1) {
            // Toggles full-screen mode: both bars drop to 0 or return to one text-font line, and
            // the panel is resized to the space between them.
            if(AppConfig.bottomBarHeight == 0) {
                AppConfig.bottomBarHeight = AppConfig.textFont.getHeight();
                AppConfig.topBarHeight = AppConfig.textFont.getHeight();
            } else {
                AppConfig.bottomBarHeight = 0;
                AppConfig.topBarHeight = 0;
            }
            textView.topY = AppConfig.topBarHeight;
            textView.height = AppConfig.screenHeight - AppConfig.bottomBarHeight - AppConfig.topBarHeight;
            textView.visibleHeight = textView.height > textView.contentHeight ? textView.contentHeight : textView.height;
            lineHeight = AppConfig.textFont.getHeight();
            textView.lineHeight = lineHeight;
        } else if(action == -1) {
            DismissDialogCommand dialog = new DismissDialogCommand(this, 
            "Mã phần mềm trên điện thoại của bạn là: " + AppUtil.loadId() + 
            "\nNếu có ý kiến đóng góp, bạn hãy gửi kèm theo mã này về mail: feedback@mail.example", "OK");
            this.dialog = dialog;
        }
    }

    public final boolean handleKey(int key) {
        boolean consumed;
        // Left and right page through the list only when the base screen did not use the key and a
        // URL is set.
        if(!(consumed = super.handleKey(key)) && !url.equals("")) {
            if(key == KeyCodes.keyRight || key == KeyCodes.keyLeft) {
                // Stays within 0 to pageCount-1; at either end the key is reported as unused.
                if(key == KeyCodes.keyRight && pageIndex < pageCount - 1 || key == KeyCodes.keyLeft && pageIndex > 0) {
                    if(key == KeyCodes.keyRight) pageIndex++; else pageIndex--;
                    ListMenu pageList = ((PageScreen2)screenManager.getPreviousScreen()).pageList;
                    // Entry fields 0, 1 and 2 give the URL suffix after baseUrl, the screen title
                    // and the panel heading, and setContent loads that page.
                    this.setContent(((PageScreen2)screenManager.getPreviousScreen()).baseUrl + pageList.getField(pageIndex, 0), pageIndex, pageList.getField(pageIndex, 1), pageList.getField(pageIndex, 2));
                    return true;
                }
                return false;
            }
        }
        return consumed;
    }

    public final void paint(Graphics g) {
        super.paint(g);
        if(url.equals("")) return;
        if(dialog == null && AppConfig.bottomBarHeight > 0 && pageIndex >= 0) {
            if(pageIndex > 0) {
                // Arrows sit 3 pixels outside the left and right edges of the centred n/N page
                // text, each only where a further page exists.
                AppUtil.drawImage(g, AppConfig.arrowLeft, AppConfig.screenWidth / 2 - 3 - AppConfig.textFont.stringWidth(pageIndex + 1 + "/" + pageCount) / 2, AppConfig.screenHeight - AppConfig.bottomBarHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
            }
            if(pageIndex < pageCount - 1) {
                AppUtil.drawImage(g, AppConfig.arrowRight, AppConfig.screenWidth / 2 + 3 + AppConfig.textFont.stringWidth(pageIndex + 1 + "/" + pageCount) / 2, AppConfig.screenHeight - AppConfig.bottomBarHeight / 2, Graphics.LEFT | Graphics.VCENTER);
            }
            AppConfig.textFont.drawString(g, pageIndex + 1 + "/" + pageCount, AppConfig.screenWidth / 2, AppConfig.screenHeight - AppConfig.bottomBarHeight, Graphics.HCENTER | Graphics.TOP);
            AppUtil.drawImage(g, AppConfig.arrowUp, centerX, AppConfig.screenHeight - AppConfig.bottomBarHeight, Graphics.HCENTER | Graphics.TOP);
            AppUtil.drawImage(g, AppConfig.arrowDown, centerX, AppConfig.screenHeight + AppConfig.textFont.getHeight() - AppConfig.bottomBarHeight, Graphics.HCENTER | Graphics.BOTTOM);
            // Current first line over total lines: with lineHeight 10, contentHeight 200 and
            // height 100 the total is 99/10+2 = 11, and scrollOffset 30 shows 4/11.
            AppConfig.smallFont.drawString(g, textView.scrollOffset / textView.lineHeight + 1 + "/" + 
                ((textView.contentHeight - textView.height - 1) / textView.lineHeight + 2), 
                centerX, AppConfig.screenHeight - AppConfig.bottomBarHeight / 2 - 1, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /* Result listener callback */
    public final void onResult(int resultType, int resultCode, Object resultData) {
        AppConfig.busyFlag = false;
        closeDialog();
        // Result type -4 carries data: code 0 is the page body, and code 1 is the image for the
        // segment at imageLoadIndex, which update left in place when it started the load.
        if(resultType == -4) {
            switch(resultCode) {
            case 0:
                showText((String)resultData);
                break;
            case 1:
                segmentImages[imageLoadIndex] = AppUtil.rotateImage((Image)resultData, AppConfig.orientation == 0 ? 0 : 90);
                redrawImages();
                imageLoadIndex++;
                autoAdvanceTimer = 0;
                break;
            }
        } else if(resultCode == 1) {
            // An image that failed to load keeps its placeholder, and the next one is loaded.
            imageLoadIndex++;
            autoAdvanceTimer = 0;
        } else if(resultCode == 0) {
            // A failed page load switches to the next host and retries; with 3 hosts, retryCount 0
            // and host 0, the retries use hosts 1 and 2, and a third failure resets both counters
            // to 0 and asks whether to try again.
            if(AppConfig.retryCount < AppConfig.hostUrls.length - 1) {
                AppConfig.retryCount++;
                AppConfig.hostIndex = (AppConfig.hostIndex + 1) % AppConfig.hostUrls.length;
                loadPage(true);
            } else {
                AppConfig.retryCount = 0;
                AppConfig.hostIndex = 0;
                ConfirmCommand confirm = new ConfirmCommand(this, 
                    "Lỗi kết nối mạng, bạn có muốn thử lại không?", 
                    "Có", "Không");
                this.dialog = confirm;
            }
        }
        AppConfig.busyFlag = false;
    }

    /* Reloads the page from outside this class; the flag is ignored */
    static void retryLoad(ArticleScreen screen, boolean flag) {
        screen.loadPage(true);
    }
}
