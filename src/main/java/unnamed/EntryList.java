package unnamed;

import java.util.Vector;

/**
 * The selectable elements of a page; selected is the focused one.
 */
public class EntryList {
	public int selected = 0;
	private Vector entries;

	public EntryList(int capacity) {
		entries = new Vector(capacity > 0 ? capacity : 10);
	}

	/**
	 * Returns the index of the added element.
	 */
	public int add(StatusItem item) {
		entries.addElement(item);
		return entries.size() - 1;
	}

	public StatusItem get(int index) {
		return (StatusItem) entries.elementAt(index);
	}

	public int size() {
		return entries.size();
	}
}
