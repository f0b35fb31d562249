package unnamed;

/**
 * The phone's key codes. Key mode 0 is the common layout (soft keys -6 and -7); key mode 2 is the
 * layout of phones whose soft keys send -21 and -22, loaded by load().
 */
public final class KeyCodes {

	public static int keyUp = -1;
	public static int keyDown = -2;
	public static int keyLeft = -3;
	public static int keyRight = -4;
	public static int keyFire = -5;
	public static int keySoftLeft = -6;
	public static int keySoftRight = -7;
	// key mode read from the "ki" record, and the one the start screen saves there
	public static int keyMode = 0;
	public static int keyStart = 0;

	public static void load() {
		keySoftLeft = -21;
		keySoftRight = -22;
		keyFire = -20;
	}
}
