package unnamed;

import java.util.Vector;

/**
 * The rows of a list page with a cursor. Stepping before the first or after the last row wraps
 * around.
 */
public class ItemSource {
	public int selectedIndex = 0;
	private Vector rows;

	public ItemSource(int capacity) {
		rows = new Vector(capacity > 0 ? capacity : 10);
	}

	public void add(Object row) {
		rows.addElement(row);
	}

	public int size() {
		return rows.size();
	}

	public Contact get(int index) {
		return (Contact) rows.elementAt(index);
	}

	/**
	 * The row under the cursor, or null for an empty list.
	 */
	public Contact getCurrent() {
		if (selectedIndex < 0 || selectedIndex >= rows.size()) {
			return null;
		}
		return get(selectedIndex);
	}

	/**
	 * Moves the cursor to the row with this id; false leaves it where it was.
	 */
	public boolean select(int id) {
		for (int i = 0; i < rows.size(); i++) {
			if (get(i).id == id) {
				selectedIndex = i;
				return true;
			}
		}
		return false;
	}

	public int previousIndex() {
		return indexBefore(selectedIndex);
	}

	public int nextIndex() {
		return indexAfter(selectedIndex);
	}

	public int indexBefore(int index) {
		return index <= 0 ? rows.size() - 1 : index - 1;
	}

	public int indexAfter(int index) {
		return index >= rows.size() - 1 ? 0 : index + 1;
	}

	/**
	 * "3/10" for the third of ten places; the action rows after them (ids below 0) are not counted.
	 */
	public String getPositionText() {
		int places = 0;
		for (int i = 0; i < rows.size(); i++) {
			if (get(i).id >= 0) {
				places++;
			}
		}
		return (selectedIndex + 1) + "/" + places;
	}
}
