package unnamed;

/**
 * One row of a ScrollList: its key, caption, the key of its group, whether it is shown, and its
 * nesting level.
 */
public final class ListEntry {
	public String key, value, group;
	public boolean visible;
	public int indent;

	public ListEntry(String key, String value, String group, boolean visible, int indent) {
		this.key = key;
		this.value = value;
		this.group = group;
		this.visible = visible;
		this.indent = indent;
	}
}
