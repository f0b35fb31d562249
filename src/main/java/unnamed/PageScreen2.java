/*
 * Shows a paged list of items fetched from the current host and keeps each fetched page's content
 * in a history, so the right and left keys step forward and back. Content arrives through
 * onResult, either straight from a Fetcher or through a PageLoader given this screen.
 * loadPageContent then parses it into pageList, the next-page path and the search path. One input
 * widget serves both the search query and a recipient number for SmsSender, with menu ids 0 to 5
 * switching the soft-key entries between these modes. Network failures step through the host list
 * before a retry dialog opens.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PageScreen2 extends BaseScreen implements Listener, ResultListener {
        /**
         * Holds each page's raw content, trimmed to start at its first '#'. Search results that
         * contain items clear it.
         */
        private Vector history;
        /**
         * The history index of the page on display; a fetched page is appended to the history and
         * becomes the page on display.
         */
        private int historyIndex;
        /**
         * Path of the next page, or "" when the current page is the last one; loadUrl and the
         * right key use it.
         */
        private String pageUrl;
        /**
         * Full search URL: baseUrl plus the page's search path, with the typed query appended
         * while a search runs.
         */
        private String anchor;
        /**
         * The search URL without a query, kept so that a cancelled or abandoned search can restore
         * anchor.
         */
        private String lastAnchor;
        /**
         * Directory part of the first URL, ending in '/', which is put in front of each search
         * path and next-page path.
         */
        public String baseUrl;
        public ListMenu pageList;
        private PageLoader pageLoader;
        /**
         * Holds up to 101 '#'-separated items, the size passed to split.
         */
        private String[] pageParts;
        /**
         * Text entry used for both the phone number and the search query. Its label holds the
         * typed text, and it is null when no entry is open.
         */
        private ButtonItem phoneDialog;
        /**
         * True from the moment a search is sent until its reply arrives or retry gives it up.
         */
        private boolean searching;

        public PageScreen2(ScreenManager manager, String url,
                        String title,
                        String anchorLink) {
                super(manager, title);
                historyIndex = 0;
                pageParts = new String[101];
                searching = false;
                leftMenu.addEntry(0, "Tr\u1edf l\u1ea1i");
                pageList = new PageMenu(this, 1);
                layout();
                addWidget(pageList);
                setMenuMode(1);
                pageUrl = url;
                // For "/dir/page" baseUrl is "/dir/"; a URL without '/' gives "".
                baseUrl = pageUrl.substring(0, pageUrl.lastIndexOf('/') + 1);
                history = new Vector();

                // An empty URL with an anchorLink starting with '#' means the content is already
                // in hand, so it goes straight to onResult as a successful load instead of a
                // fetch.
                if (pageUrl.equals("") && anchorLink.startsWith("#")) {
                        onResult(-4, 0, anchorLink);
                } else {
                        loadUrl(pageUrl);
                }
        }

        /**
         * Fills the area between the top and bottom bars.
         */
        public final void layout() {
                pageList.x = 0;
                pageList.y = AppConfig.topBarHeight;
                pageList.width = AppConfig.screenWidth;
                pageList.height = AppConfig.screenHeight - AppConfig.topBarHeight - AppConfig.bottomBarHeight;
        }

        /**
         * Both paths put the current host's URL in front. Paths not starting with '/' are fetched
         * at once and handed to onResult as a success, and a fetch error is swallowed. Paths
         * starting with '/' go to a PageLoader, which is given this screen.
         */
        private void loadUrl(String url) {
                AppConfig.busyFlag = true;
                if (!url.startsWith("/")) {
                        try {
                                Fetcher pageFetcher = new Fetcher();
                                this.onResult(-4, 0,
                                                pageFetcher.fetch(AppConfig.hostUrls[AppConfig.hostIndex] + url));
                        } catch (Exception exception) {
                        }
                } else {
                        pageLoader = new PageLoader();
                        pageLoader.loadPage(this, AppConfig.hostUrls[AppConfig.hostIndex] + url, 0, true);
                }
        }

        // Content is "item#item#...#<search path>|<next page path>", items being '|'-separated fields.
        private void loadPageContent(String content, boolean addToHistory) {
                AppConfig.busyFlag = true;
                try {
                        // Only new pages are trimmed and appended, since pages replayed from
                        // history are already trimmed. Everything before the first '#' is dropped,
                        // so split later skips the empty leading piece.
                        if (addToHistory) {
                                while (content.charAt(0) != '#') {
                                        content = content.substring(1);
                                }
                                history.addElement(content);
                                historyIndex = history.size() - 1;
                        }
                        // For "#A|B|C|D|E#find?q=|p2" with baseUrl "/dir/", anchor becomes
                        // "/dir/find?q=", the next page is "/dir/p2" and the only item is
                        // "A|B|C|D|E". An empty search path leaves the right menu as it was.
                        anchor = content.substring(content.lastIndexOf('#') + 1,
                                        content.lastIndexOf('|'));
                        if (!anchor.equals("")) {
                                anchor = baseUrl + anchor;
                                rightMenu.clearEntries();
                                rightMenu.addEntry(3, "T\u00ecm ki\u1ebfm");
                        }
                        lastAnchor = anchor;
                        // A content ending in "LASTPAGE" in any letter case, or one with an empty
                        // next path, marks the last page.
                        if (content.toUpperCase().endsWith("LASTPAGE")
                                        || content.substring(content.lastIndexOf('|') + 1).equals("")) {
                                pageUrl = "";
                        } else {
                                pageUrl = baseUrl
                                                + content.substring(content.lastIndexOf('|') + 1);
                        }
                        pageParts = AppUtil.split(
                                        content.substring(0, content.lastIndexOf('#')), "#", 101);
                        pageList.clear();
                        for (int i = 0; i < pageParts.length; ++i) {
                                if (pageParts[i] != null && !pageParts[i].equals("")) {
                                        String parts[] = null;
                                        // The leading '|' keeps the first field, because split
                                        // drops text before the first delimiter. Only five fields
                                        // are passed on, and missing ones arrive as null.
                                        parts = AppUtil.split("|" + pageParts[i], "|", 9);
                                        pageList.addItem(parts[0], parts[1], parts[2],
                                                        parts[3], parts[4]);
                                }
                        }
                        // Each load starts the list at its first row.
                        pageList.selectedIndex = 0;
                        pageList.topIndex = 0;
                } catch (Exception exception) {
                }
                AppConfig.busyFlag = false;
        }

        /**
         * Keys the base screen handles come first. Only right and left are used here, and any
         * other unhandled key returns false.
         */
        public final boolean handleKey(int keyCode) {
                if (!super.handleKey(keyCode)) {
                        if (keyCode != KeyCodes.keyRight && keyCode != KeyCodes.keyLeft) {
                                return false;
                        }
                        if (keyCode == KeyCodes.keyRight) {
                                // Right does nothing on the newest page when it has no next page.
                                // At the end of history it fetches pageUrl, which appends a new
                                // entry; otherwise it replays the next stored page, which also
                                // resets pageUrl from that page.
                                if (pageUrl.equals("") && historyIndex == history.size() - 1) {
                                        return false;
                                }
                                if (historyIndex + 1 >= history.size()) {
                                        loadUrl(pageUrl);
                                } else {
                                        loadPageContent((String) this.history.elementAt(++historyIndex),
                                                        false);
                                }
                        } else if (keyCode == KeyCodes.keyLeft) {
                                // Left is ignored on the first page; otherwise it replays the
                                // previous stored page without adding to history.
                                if (historyIndex == 0) {
                                        return false;
                                }
                                --historyIndex;
                                loadPageContent((String) history.elementAt(this.historyIndex), false);
                        }
                }
                return true;
        }

        public final void paint(Graphics g) {
                String pageInfo;
                super.paint(g);
                // The footer is skipped while a dialog is open, when there is one page with no
                // next page, or when the list is empty.
                if (dialog != null || history.size() == 1 && pageUrl.equals("")
                                || pageList.getCount() <= 0) {
                        return;
                }
                // historyIndex is 0-based, so the third stored page shows as 3.
                pageInfo = "Trang " + (historyIndex + 1);
                if (historyIndex > 0) {
                        // Anchor 10 is VCENTER | RIGHT and 6 is VCENTER | LEFT, so the two arrows
                        // sit 29 and 30 pixels either side of the centre, just outside the label.
                        // They appear only when an earlier page or a next page exists.
                        AppUtil.drawImage(g, AppConfig.arrowLeft, AppConfig.screenWidth / 2 - 29,
                                        AppConfig.screenHeight - AppConfig.bottomBarHeight / 2, 10);
                }
                if (!pageUrl.equals("")) {
                        AppUtil.drawImage(g, AppConfig.arrowRight, AppConfig.screenWidth / 2 + 30,
                                        AppConfig.screenHeight - AppConfig.bottomBarHeight / 2, 6);
                }
                AppConfig.textFont.drawString(g, pageInfo, AppConfig.screenWidth / 2,
                                AppConfig.screenHeight - AppConfig.bottomBarHeight, 17);
        }

        /**
         * Result code -4 with action 0 is a successful load carrying the content string; any other
         * result code is a failure.
         */
        public final void onResult(int resultCode, int actionCode, Object data) {
                AppConfig.busyFlag = false;
                closeDialog();
                if (resultCode == -4) {
                        switch (actionCode) {
                                case 0: {
                                        String content = (String) data;
                                        // A search's results start a fresh history only when they
                                        // contain items; a search reply with no '#' keeps the old
                                        // pages.
                                        if (this.searching && content.indexOf("#") >= 0) {
                                                historyIndex = 0;
                                                history.removeAllElements();
                                        }
                                        searching = false;
                                        // A reply without '#' holds no items and only raises a
                                        // dialog, with one text for an empty reply and another for
                                        // a non-empty one.
                                        if (content.indexOf("#") < 0) {
                                                dialog = new CloseCommand(this,
                                                                content.equals("") ? "Kh\u00f4ng t\u00ecm th\u1ea5y!"
                                                                                : "Kh\u00f4ng t\u00ecm th\u1ea5y", "OK");
                                        }
                                        if (content.indexOf("#") >= 0) {
                                                loadPageContent(content, true);
                                        }
                                        break;
                                }
                                default:
                                        break;
                        }
                } else if (AppConfig.retryCount < AppConfig.hostUrls.length - 1) {
                        ++AppConfig.retryCount;
                        AppConfig.hostIndex = (AppConfig.hostIndex + 1) % AppConfig.hostUrls.length;
                        if (searching) {
                                loadUrl(anchor);
                        } else {
                                loadUrl(pageUrl);
                        }
                } else {
                        AppConfig.retryCount = 0;
                        AppConfig.hostIndex = 0;
                        dialog = new RetryAlert2(this,
                                        "L\u1ed7i k\u1ebft n\u1ed1i m\u1ea1ng ho\u1eb7c kh\u00f4ng c\u00f3 d\u1eef li\u1ec7u, b\u1ea1n c\u00f3 mu\u1ed1n th\u1eed l\u1ea1i kh\u00f4ng?",
                                        "C\u00f3", "Kh\u00f4ng");
                }
                AppConfig.busyFlag = false;
        }

        public final void showSendSuccess() {
                dialog = new CloseCommand(this, "G\u1eedi tin nh\u1eafn th\u00e0nh c\u00f4ng!", "OK");
        }

        public final void showSendFailure() {
                dialog = new CloseCommand(this, "G\u1eedi tin nh\u1eafn th\u1ea5t b\u1ea1i!", "OK");
        }

        /**
         * Ids: 0 leaves the screen, 1 opens the number entry, 2 sends, 3 opens the search entry, 4
         * runs the search and 5 cancels an open entry. Each branch resets the soft-key entries to
         * match.
         */
        public final void onMenuSelect(int actionId) {
                if (actionId == 0) {
                        screenManager.goBack();
                } else if (actionId == 1) {
                        String target = this.pageList.getSelectedField(0);
                        // Only items whose first field contains "(sms)" can be sent; other items
                        // ignore the action.
                        if (target.indexOf("(sms)") >= 0) {
                                String name = this.pageList.getSelectedField(1);
                                phoneDialog = new ButtonItem(2, screenManager, "0",
                                                "S\u1ed1 \u0111t ng\u01b0\u1eddi nh\u1eadn",
                                                "G\u1eedi \u1ee9ng d\u1ee5ng: " + name);
                                phoneDialog.setBounds(AppConfig.screenWidth * 10 / 100,
                                                (AppConfig.screenHeight - phoneDialog.height) / 2, AppConfig.screenWidth * 80 / 100);
                                this.addWidget(phoneDialog);
                                setMenuMode(2);
                                rightMenu.clearEntries();
                                rightMenu.addEntry(5, "H\u1ee7y");
                                leftMenu.clearEntries();
                                leftMenu.addEntry(2, "G\u1eedi");
                        }
                } else if (actionId == 2) {
                        String phone = phoneDialog.label;
                        String target = pageList.getSelectedField(0);
                        if (target.indexOf("(sms)") >= 0) {
                                // The number must start with '0' and have 10 or 11 characters;
                                // otherwise an error dialog opens and the entry stays open.
                                if (!phone.startsWith("0") || phone.length() != 10
                                                && phone.length() != 11) {
                                        dialog = new CloseCommand(this, "Nh\u1eadp l\u1ed7i s\u1ed1 \u0111i\u1ec7n tho\u1ea1i!", "OK");
                                } else {
                                        // The first field is cut at "(sms)": for "X(sms)Y" and
                                        // number "0123456789", the sender gets "X" and "Y
                                        // 0123456789".
                                        new SmsSender(this,
                                                        target.substring(0, target.indexOf("(sms)")),
                                                        target.substring(target.indexOf("(sms)") + 5)
                                                                        + " " + phone.trim()).startSending();
                                        rightMenu.clearEntries();
                                        rightMenu.addEntry(1, "G\u1eedi t\u1eb7ng");
                                        leftMenu.clearEntries();
                                        leftMenu.addEntry(0, "Tr\u1edf l\u1ea1i");
                                        setMenuMode(1);
                                        setFocusMode(2);
                                        phoneDialog = null;
                                }
                        }
                } else if (actionId == 3) {
                        phoneDialog = new ButtonItem(2, screenManager, "", "T\u1eeb t\u00ecm ki\u1ebfm", "");
                        phoneDialog.label = "";
                        phoneDialog.setBounds(AppConfig.screenWidth * 10 / 100,
                                        (AppConfig.screenHeight - phoneDialog.height) / 2,
                                        AppConfig.screenWidth * 80 / 100);
                        this.addWidget(phoneDialog);
                        setMenuMode(2);
                        rightMenu.clearEntries();
                        rightMenu.addEntry(5, "H\u1ee7y");
                        leftMenu.clearEntries();
                        leftMenu.addEntry(4, "T\u00ecm");
                } else if (actionId == 4) {
                        rightMenu.clearEntries();
                        rightMenu.addEntry(3, "T\u00ecm ki\u1ebfm");
                        leftMenu.clearEntries();
                        leftMenu.addEntry(0, "Tr\u1edf l\u1ea1i");
                        searching = true;
                        if (phoneDialog != null) {
                                // The query is appended to lastAnchor, not anchor, so a second
                                // search does not stack on the first query.
                                anchor = lastAnchor + phoneDialog.label;
                        }
                        loadUrl(anchor);
                        setMenuMode(1);
                        setFocusMode(2);
                        phoneDialog = null;
                } else if (actionId == 5) {
                        rightMenu.clearEntries();
                        // Cancel restores the search entry when the page has a search path, and
                        // the send entry otherwise.
                        if (!anchor.equals("")) {
                                rightMenu.addEntry(3, "T\u00ecm ki\u1ebfm");
                        } else {
                                rightMenu.addEntry(1, "G\u1eedi t\u1eb7ng");
                        }
                        leftMenu.clearEntries();
                        leftMenu.addEntry(0, "Tr\u1edf l\u1ea1i");
                        setMenuMode(1);
                        setFocusMode(2);
                        phoneDialog = null;
                }
        }

        // Used by RetryAlert2: loads the search or the page again, or gives the search up.
        static void retry(PageScreen2 screen, boolean again) {
                // With again set, repeats the search or page load that failed; otherwise anchor
                // drops the typed query and search mode ends.
                if (again) {
                        screen.loadUrl(screen.searching ? screen.anchor : screen.pageUrl);
                } else {
                        screen.anchor = screen.lastAnchor;
                        screen.searching = false;
                }
        }
}
