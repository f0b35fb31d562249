package unnamed;

/**
 * One row of a menu: an OptionMenu entry (value, text) or a ListMenu item (key, label, detail and
 * the two notes).
 */
public final class MenuEntry {
	public int value;
	public String text;
	public String key, label, detail, leftNote, rightNote;

	public MenuEntry(int value, String text) {
		this.value = value;
		this.text = text;
	}

	public MenuEntry(String key, String label, String detail, String leftNote, String rightNote) {
		this.key = key;
		this.label = label;
		this.detail = detail;
		this.leftNote = leftNote;
		this.rightNote = rightNote;
	}
}
