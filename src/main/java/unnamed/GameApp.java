package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameApp extends ScreenManager {
	
	private boolean autoAdvance = true;
    private long autoAdvanceDelay = 0xc8L;

    public GameApp(MIDlet midlet) {
        this.midlet = midlet;
        try {
            RecordHelper recordhelper;
            // The "ki" record holds the key mode in its first character and directStart in the
            // rest, so "21" gives key mode 2 and directStart 1; a missing, empty or unparsable
            // record falls back to 0 and 0.
            String s = (recordhelper = new RecordHelper("ki", 0)).readString();
            recordhelper.close();
            if(s != null && !s.equals("")) {
                KeyCodes.keyMode = Integer.parseInt(s.substring(0, 1));
                AppConfig.directStart = Integer.parseInt(s.substring(1));
            }
            else
            {
                KeyCodes.keyMode = 0;
                AppConfig.directStart = 0;
            }
        }
        catch(Exception exception)
        {
            KeyCodes.keyMode = 0;
            AppConfig.directStart = 0;
        }
        if(KeyCodes.keyMode == 2)
            KeyCodes.load();
        AppUtil.loadSettings();
        if(AppConfig.orientation == 1) {
            // Cleared before toggleOrientation so the toggle starts from 0.
            AppConfig.orientation = 0;
            toggleOrientation();
        }
        AppUtil.loadHistory();
    }

    public final void update(long l) {
        if(autoAdvance && AppConfig.directStart == 1)
        {
            // With directStart 1, the first screen is replaced by the main menu once, after 200 ms
            // in total have passed.
            autoAdvanceDelay -= l;
            if(autoAdvanceDelay <= 0L)
            {
                autoAdvance = false;
                dropOldest(0);
                addScreen(new MainMenuScreen(this));
            }
        }
        super.update(l);
    }

    public final void paint(Graphics g) {
        if(AppConfig.orientationChanged)
        {
            AppUtil.resetClip(g);
            AppConfig.orientationChanged = false;
        }
        super.paint(g);
    }

    public static void setSize(int w,int h) {
        if(AppConfig.orientation == 1)
        {
            // With orientation 1, width and height are swapped before they are stored.
            int t = w;
            w = h;
            h = t;
        }
        if(w != AppConfig.screenWidth || h != AppConfig.screenHeight)
        {
            AppConfig.screenWidth = w;
            AppConfig.screenHeight = h;
            AppUtil.loadSettings();
            if(AppConfig.fontSize == -1) {
                // -1 means unset; the default is 0xe, or 0xc for widths up to 200.
                AppConfig.fontSize = 0xe;
                if(AppConfig.screenWidth <= 200)
                    AppConfig.fontSize = 0xc;
            }
            AppUtil.applyTheme(AppConfig.fontSize, AppConfig.colorScheme);
            AppConfig.scrollStep = AppConfig.menuFont.getHeight();
        }
    }
}
