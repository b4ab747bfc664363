/*
 * Wraps a Vector behind a small list API; get, insert and remove throw
 * ArrayIndexOutOfBoundsException for an index outside the list.
 */
package unnamed;

import java.util.Vector;

/**
 * A plain growable container; callers cast what they take out.
 */
public class ItemList {
	private Vector items;

	public ItemList() {
		this(10);
	}

	public ItemList(int capacity) {
		// Zero or a negative capacity becomes 10; Vector would throw on a negative one.
		items = new Vector(capacity > 0 ? capacity : 10);
	}

	public void add(Object o) {
		items.addElement(o);
	}

	public void insert(int index, Object o) {
		items.insertElementAt(o, index);
	}

	public boolean contains(Object o) {
		return items.contains(o);
	}

	public Object get(int index) {
		return items.elementAt(index);
	}

	public int size() {
		return items.size();
	}

	public void remove(int index) {
		items.removeElementAt(index);
	}

	public void clear() {
		items.removeAllElements();
	}
}
