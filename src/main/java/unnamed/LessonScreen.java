/*
 * Shows one lesson in a scrolling text panel. The content is either fetched asynchronously from
 * the current host or read from a local '#'-separated file, then split at <img>...</img> tags into
 * text and image pieces. Text appears at once and each image gets a placeholder line; update then
 * loads the images one at a time, 300 ms apart, and redrawImages rebuilds the panel as each
 * arrives. onResult receives the asynchronous page and image results and retries failed page loads
 * across the host list, while left and right keys move to a neighbouring lesson in the previous
 * PageScreen's list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LessonScreen extends BaseScreen implements ResultListener {
	
	private TextPanel textView;
    private String path="";
    private int index;
    /**
     * Parallel arrays of at most 50 pieces: texts holds a text run or an image source, types marks
     * it 0 for text or 1 for image, and images holds the loaded image.
     */
    private String[] texts;
    private int[] types;
    private Image[] images;
    private int count;
    /**
     * Entry count of the list the lesson was opened from; it bounds right-key navigation.
     */
    private int total;
    private int lineMode;
    /**
     * Chapter number parsed from a local path, also written into the saved history entry.
     */
    private int chapter;
    private String title;

    /**
     * Next piece whose image is still to be loaded.
     */
    private int imageIndex;
    /**
     * -1 when no image step is pending, otherwise milliseconds since the last step.
     */
    private int scrollTimer;
    private int pageNo, pageTotal;
    /**
     * Two fifths of the screen width, e.g. 96 when the width is 240; the scroll counter is
     * centered there and the page counter at 1.5 times it.
     */
    private int sideWidth;
    
    public LessonScreen(ScreenManager sm, String path, int index, String s, String title, int count, boolean lite) {
    	super(sm, s);
    	this.imageIndex = 0;
        this.scrollTimer = -1;
        this.pageNo = 0;
        this.pageTotal = 0;
        this.sideWidth = ((2 * AppConfig.screenWidth) / 5);
        this.path = "";
        this.images = new Image[50];
        this.types = new int[50];
        this.texts = new String[50];
        super.leftMenu.addEntry(0, "Tr\u1edF l\u1EA1i");
        super.rightMenu.addEntry(1, "Full");
        lineMode = 2;
        textView = new TextPanel(0);
        textView.setTextColor(lineMode);
        addWidget(textView);
        setLayout(0);
        layout();
        // This object cannot have been added yet, so currentScreen is still the list screen, which
        // must be a PageScreen.
        if(!path.equals("") && index >= 0)
            total = ((PageScreen)screenManager.currentScreen).pageView.entryCount();
        loadChapter(path, index, s, title);
    }

    private void loadChapter(String path, int index, String s, String title) {
        this.path = path;
        this.title = title;
        this.index = index;
        textView.setText(this.title, true);
        if(!this.path.equals(""))
            loadCurrent(true);
        setTitle(s);
    }

    public final void layout() {
        textView.setPosition(2, AppConfig.topBarHeight);
        textView.setSize(AppConfig.screenWidth - 6, AppConfig.screenHeight - AppConfig.bottomBarHeight - AppConfig.topBarHeight);
        textView.lineHeight = AppConfig.scrollStep;
    }

    private void loadCurrent(boolean lite) {
        AppConfig.busyFlag = true;
        // Paths starting with '/' are requested from the current host as type 0; others name a
        // chapter inside a local file.
        if(path.startsWith("/"))
        {
            PageLoader loader = new PageLoader();
            loader.loadPage(this, AppConfig.hostUrls[AppConfig.hostIndex] + path, 0, lite);
        } else
        {
            try
            {
                // A path like 'abc/3.txt' gives chapter 3 and is rewritten to 'abc/txt', which is
                // fetched as '/abc/txt'.
                chapter = Integer.parseInt(path.substring(path.indexOf("/") + 1, path.indexOf(".")));
                path = path.substring(0, path.indexOf("/") + 1) + path.substring(path.indexOf(".") + 1);
                String s;
                // skip everything before the first '#'
                for(s = (new Fetcher()).fetch("/" + path); !s.startsWith("#"); s = s.substring(1));
                // Any exception here is ignored, leaving only the title in the panel.
                parseContent(AppUtil.decode(AppUtil.split(s, "#", 40)[chapter]));
            }
            catch(Exception exception) { }
        }
        AppConfig.busyFlag = false;
    }

    private void parseContent(String s)
    {
        textView.setText(title, true);
        // Resetting count, imageIndex and images drops the pieces and images of earlier content.
        count = 0;
        imageIndex = 0;
        images = new Image[50];
        try{
        	int end;
            // Example: 'a<img>p.png</img>b' gives texts a, p.png, b with types 0, 1, 0 and count
            // 3; the text before a tag is stored even when empty.
            for(; s.indexOf("<img>") >= 0; s = s.substring(end + "</img>".length())) {
                int start = s.indexOf("<img>");
                texts[count] = s.substring(0, start);
                types[count] = 0;
                count++;
                end = s.indexOf("</img>");
                texts[count] = s.substring(start + "<img>".length(), end);
                types[count] = 1;
                count++;
            }
            if(s.length() > 0)
            {
                texts[count] = s;
                types[count] = 0;
                count++;
            }
            for(int i = 0; i < count; i++)
                if(types[i] == 0)
                    textView.addLine(texts[i], false, lineMode);
                else
                    textView.addLine("\u0111ang load \u1EA3nh ...", false, 1);
            textView.lineHeight = AppConfig.scrollStep;
            // Starts the timer that update uses to load the images.
            scrollTimer = 0;
        }
        catch(Exception exception) {
        	textView.addLine(s, false, lineMode);
            count = 0;
        }
    }

    private void redrawImages() {
        if(imageIndex < count) {
            // The panel is rebuilt from scratch, so the scroll position is saved and restored to
            // keep the reader's place.
            int savedScroll = textView.scrollOffset;
            textView.setText(title, true);
            for(int i = 0; i < count; i++)
                if(types[i] == 0)
                    textView.addLine(texts[i], false, 2);
                else
                if(images[i] != null)
                    textView.addImage(images[i]);
                else
                    textView.addLine("\u0111ang load \u1EA3nh ...", false, 1);

            textView.scrollOffset = savedScroll;
        }
    }

    public final void update(long delta) {
        // Setting the timer to -1 before a step keeps the step from firing again while an image is
        // still loading.
        if(scrollTimer >= 0) {
            scrollTimer += delta;
            if(scrollTimer >= 300) {
                scrollTimer = -1;
                // Text pieces are skipped; the loop stops at the first image piece or at count.
                while(imageIndex < count) {
                    if(types[imageIndex] == 1) {
                        // A remote image loads asynchronously, and the timer stays at -1 until
                        // onResult restarts it.
                        if(texts[imageIndex].startsWith("http://"))
                        {
                            PageLoader loader = new PageLoader();
                            loader.loadImage(this, texts[imageIndex], 1, false);
                            break;
                        }
                        // Rotated 90 degrees when orientation is non-zero.
                        images[imageIndex] = AppUtil.rotateImage(AppUtil.loadImage("/" + texts[imageIndex]), AppConfig.orientation != 0 ? 90 : 0);
                        redrawImages();
                        imageIndex++;
                        scrollTimer = 0;
                        break;
                    }
                    imageIndex++;
                }
            }
        }
        super.update(delta);
    }

    public final void onMenuSelect(int id) {
        if(id == 0) {
        	AppConfig.bottomBarHeight = AppConfig.textFont.getHeight();
            AppConfig.topBarHeight = AppConfig.textFont.getHeight();
            screenManager.goBack();
            return;
        }
        if(id == 1) {
            // Toggles full screen by hiding or restoring both bars, then resizes the panel in
            // place; visibleHeight is the smaller of panel and content height.
            if(AppConfig.bottomBarHeight == 0)
            {
            	AppConfig.bottomBarHeight = AppConfig.textFont.getHeight();
                AppConfig.topBarHeight = AppConfig.textFont.getHeight();
            } else
            {
            	AppConfig.bottomBarHeight = 0;
                AppConfig.topBarHeight = 0;
            }
            textView.topY = AppConfig.topBarHeight;
            textView.height = AppConfig.screenHeight - AppConfig.bottomBarHeight - AppConfig.topBarHeight;
            textView.visibleHeight = textView.height <= textView.contentHeight ? textView.height : textView.contentHeight;
            textView.lineHeight = AppConfig.scrollStep;
            return;
        }
        if(id == 2) {
        	AppConfig.scrollStep = AppConfig.textFont.getHeight();
            textView.lineHeight = AppConfig.scrollStep;
            return;
        }
        if(id == 3) {
        	// A page of whole lines: height 100 and font height 14 give 7 * 14 = 98.
        	AppConfig.scrollStep = (textView.height / AppConfig.textFont.getHeight()) * AppConfig.textFont.getHeight();
            textView.lineHeight = AppConfig.scrollStep;
            return;
        }
        if(id == 4) {
            // For the rewritten path 'abc/txt' with chapter 3 this stores historyMenuId +
            // '#3.txt'.
            AppUtil.replaceHistory(AppConfig.historyMenuId + "#" + chapter + "." + path.substring(path.indexOf("/") + 1));
            dialog = new RefreshCommand(this, "\u0110\u00E3 ghi nh\u1EDB l\u1EA1i b\u00E0i b\u1EA1n \u0111ang \u0111\u1ECDc!", "OK");
        }
    }

    public final boolean handleKey(int keyCode){
        boolean consumed; 
    	if(consumed = super.handleKey(keyCode))
            return true;
        if(path.equals(""))
            return false;
        if(keyCode != KeyCodes.keyRight && keyCode != KeyCodes.keyLeft)
            return false;
        if(keyCode == KeyCodes.keyRight && index >= total - 1)
            return false;
        if(keyCode == KeyCodes.keyLeft && index <= 0)
            return false;
        // The screen below this one must be the PageScreen the lesson came from, or the cast
        // fails.
        ScrollList source = ((PageScreen)screenManager.getPreviousScreen()).pageView;
        int step = keyCode != KeyCodes.keyRight ? -1 : 1;
        ScrollList sl = source;
        // find the nearest entry in that direction whose name contains a '.'
        int i = index+step;
        // Entries without a '.' in field 0 are skipped: stepping right from 4 when only entry 6
        // has one gives 6, and running off either end leaves the key unhandled.
        do {
			if(i < 0 || i >= sl.entryCount()) {
				i = -1;
				break;
			}
            if(sl.fieldAt(i, 0).indexOf(".") >= 0)
                break;
			i += step;
        }while(true);
        if(i == -1)
            return false;
        index = i;
        pageNo = source.countHeadings(index);
        // Field 0 is appended to the list's base URL as the new path, and field 1 is both the
        // screen title and the panel title.
        loadChapter(((PageScreen)screenManager.getPreviousScreen()).baseUrl + source.fieldAt(index, 0), index, source.fieldAt(index, 1), source.fieldAt(index, 1));
        return true;
    }

    public final void paint(Graphics g) {
        super.paint(g);
        if(path.equals(""))
            return;
        // Counters are drawn only with the bottom bar visible, no dialog open and an index from a
        // list.
        if(dialog != null || AppConfig.bottomBarHeight <= 0 || index < 0)
            return;
        if(pageNo == 0) {
            pageNo = ((PageScreen)screenManager.getPreviousScreen()).pageView.countHeadings(index);
            pageTotal = ((PageScreen)screenManager.getPreviousScreen()).pageView.headingCount;
        }
        // The arrows sit 3 pixels beyond either side of the centered counter text and appear only
        // when a previous or next page exists.
        if(pageNo > 1)
            AppUtil.drawImage(g, AppConfig.arrowLeft, (3 * sideWidth) / 2 - 3 - AppConfig.smallFont.stringWidth(pageNo + "/" + pageTotal) / 2, AppConfig.screenHeight - AppConfig.bottomBarHeight / 2, 10);
        if(pageNo < pageTotal)
            AppUtil.drawImage(g, AppConfig.arrowRight, (3 * sideWidth) / 2 + 3 + AppConfig.smallFont.stringWidth(pageNo + "/" + pageTotal) / 2, AppConfig.screenHeight - AppConfig.bottomBarHeight / 2, 6);
        AppConfig.smallFont.drawString(g, pageNo + "/" + pageTotal, (3 * sideWidth) / 2, AppConfig.screenHeight - AppConfig.bottomBarHeight, 17);
        AppUtil.drawImage(g, AppConfig.arrowUp, sideWidth, AppConfig.screenHeight - AppConfig.bottomBarHeight, 17);
        AppUtil.drawImage(g, AppConfig.arrowDown, sideWidth, (AppConfig.screenHeight + AppConfig.textFont.getHeight()) - AppConfig.bottomBarHeight, 33);
        // With contentHeight 300, height 100 and lineHeight 14 the total is 1 + 199 / 14 + 1 = 16,
        // and scrollOffset 28 shows 3/16.
        AppConfig.smallFont.drawString(g, (1 + textView.scrollOffset / textView.lineHeight) + "/" + (1 + (textView.contentHeight - textView.height - 1) / textView.lineHeight + 1), sideWidth, (AppConfig.screenHeight - AppConfig.bottomBarHeight / 2) - 1, 3);
    }

    public final void onResult(int status, int type, Object result) {
        AppConfig.busyFlag = false;
        closeDialog();
        // Status -4 is handled as success, with result being page text for type 0 or an image for
        // type 1.
        if(status == -4)
        {
            switch(type) {
                case 0:
        	    	parseContent((String)result);
        	    	break;
                case 1:
        	    	images[imageIndex] = AppUtil.rotateImage((Image)result, AppConfig.orientation != 0 ? 90 : 0);
        	    	redrawImages();
        	    	imageIndex++;
        	    	scrollTimer = 0;
        	    	break;
            }
        } else
        if(type == 1) {
            // A failed image keeps its placeholder, and the next one is loaded.
            imageIndex++;
            scrollTimer = 0;
        } else
        if(type == 0)
            if(AppConfig.retryCount < AppConfig.hostUrls.length - 1) {
            	AppConfig.retryCount++;
            	AppConfig.hostIndex = (AppConfig.hostIndex + 1) % AppConfig.hostUrls.length;
                loadCurrent(true);
            } else
            {
            	AppConfig.retryCount = 0;
                AppConfig.hostIndex = 0;
                dialog = new ReloadPageCommand(this, "L\u1ed7i k\u1ebft n\u1ed1i m\u1ea1ng, b\u1ea1n c\u00f3 mu\u1ed1n th\u1eed l\u1ea1i kh\u00f4ng?", "C\u00f3", "Kh\u00f4ng");
            }
        AppConfig.busyFlag = false;
    }

    /**
     * Lets other classes re-run loadCurrent on a screen; it always loads with lite true.
     */
    static void refreshPage(LessonScreen lesscreen, boolean lite) {
        lesscreen.loadCurrent(true);
    }
}
