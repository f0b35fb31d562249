package unnamed;

import javax.microedition.lcdui.Image;

public final class AppConfig {

   public static int directStart = 0;
   public static Core.CoreMain.MainCanvas mainCanvas;
   public static int refreshInterval = 120;
   public static int orientation = 0;
   public static boolean orientationChanged = false;
   public static boolean busyFlag = false;
   public static String version = "";
   public static int colorScheme = 2;
   public static int[] fontColors = new int[]{0, 16777215, 0, 26880, 7012459, 255, 16711680, '\uff00', 16777215, 15738221};
   public static int[] highlightColors = new int[]{16738047, 0, 10473375, 15910578, '\u9900', 255, 16711680, '\uff00', 16777215, 15738221};
   public static int[] lineColors = new int[]{16724736, 9868950, 10560399, 3208967, 255, '\uff00', 16777215, 15738221, 0, 6947438};
   public static int[] fillColors = new int[]{16764108, 5066061, 2338636, 14974068, 12317243, 16711680, '\uff00', 16777215, 15738221, 0};
   public static int fontSize = -1;
   public static int scrollBarWidth = 3;
   public static int screenWidth = 0;
   public static int screenHeight = 0;
   public static int topBarHeight;
   public static int bottomBarHeight;
   public static BitmapFont menuFont = null;
   public static BitmapFont textFont = null;
   public static BitmapFont smallFont = null;
   public static Image background = null;
   public static Image barImage = null;
   public static Image arrowDown = null;
   public static Image arrowUp = null;
   public static Image arrowLeft = null;
   public static Image arrowRight = null;

   public static final String[] hostUrls = new String[]{"http://primary.example", "http://backup.example"};
   public static int hostIndex = 0;
   public static int retryCount = 0;
   public static String productCode = "CS2";
   public static final String copyrightPath = "/copyright.aspx?key=" + productCode;
   public static final String updatePath = "/m/UPDATE/" + productCode + ".txt";
   public static int historyMenuId = 11;
   public static int scrollStep = 20;
   public static String pairAlphabet = "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM0123456789{}[]_+=$%^&*<>/\'~;-ẽẹẻèéễệềế";
   public static String vietnameseCharset = "qwe\u00earty\u01b0ui\u01a1\u00f4op\u0103\u00e2as\u0111dfghjklzxcvbnmQW\u00caERTY\u01afUI\u01a0\u00d4OP\u0102\u00c2AS\u0110DFGHJKLZXCVBNM\u1ebd\u1eb9\u1ebb\u00e8\u00e9\u1ec5\u1ec7\u1ec1\u1ebf\u1ec3\u0169\u1ee5\u00f9\u00fa\u1ee7\u1eef\u1ef1\u1eeb\u1ee9\u1eed\u00f5\u1ecd\u00f2\u00f3\u1ecf\u1ed7\u1ed9\u1ed3\u1ed1\u1ed5\u1ee1\u1ee3\u1edd\u1edb\u1edf\u00e3\u1ea1\u00e0\u00e1\u1ea3\u0129\u1ecb\u00ec\u00ed\u1ec9\u1eab\u1ead\u1ea7\u1ea5\u1ea9\u1eb5\u1eb7\u1eb1\u1eaf\u1eb3\u1ef9\u1ef5\u1ef3\u00fd\u1ef7\u1ebc\u1eb8\u1eba\u00c8\u00c9\u1ec4\u1ec6\u1ec0\u1ebe\u1ec2\u0168\u1ee4\u00d9\u00da\u1ee6\u1eee\u1ef0\u1eea\u1ee8\u1eec\u00d5\u1ecc\u00d2\u00d3\u1ece\u1ed6\u1ed8\u1ed2\u1ed0\u1ed4\u1ee0\u1ee2\u1edc\u1eda\u1ede\u00c3\u1ea0\u00c0\u00c1\u1ea2\u0128\u1eca\u00cc\u00cd\u1ec8\u1eaa\u1eac\u1ea6\u1ea4\u1ea8\u1eb4\u1eb6\u1eb0\u1eae\u1eb2\u1ef8\u1ef4\u1ef2\u00dd\u1ef60123456789{}[]_+=@$%^&*<>/'~;-#";
   public static String plainChars = ".,!?):()\n\"";
   public static String[] pairTable;


   static {
      pairTable = new String[pairAlphabet.length() * pairAlphabet.length()];
   }
}
