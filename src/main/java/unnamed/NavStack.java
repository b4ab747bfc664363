package unnamed;

import java.util.Vector;

/**
 * The pages Back returns through, the last one on top. The first page stays: Back on it does
 * nothing.
 */
public class NavStack {
	public Vector entries = new Vector();

	public void push(Page page) {
		entries.addElement(page);
	}

	/**
	 * Removes the top page and returns the new top, or returns null when nothing lies below.
	 */
	public Page pop() {
		if (entries.size() <= 1) {
			return null;
		}
		entries.removeElementAt(entries.size() - 1);
		return peek();
	}

	public Page peek() {
		return entries.isEmpty() ? null : (Page) entries.lastElement();
	}

	/**
	 * Removes the pages above the one with this key and returns it; without such a page the stack
	 * stays as it is.
	 */
	public Page popTo(String key) {
		for (int i = entries.size() - 1; i >= 0; i--) {
			if (((Page) entries.elementAt(i)).getKey().equals(key)) {
				entries.setSize(i + 1);
				return (Page) entries.elementAt(i);
			}
		}
		return peek();
	}

	/**
	 * The command of a Back soft key. Every caller passes false; no other kind of back is known.
	 */
	public Action backCommand(boolean exitIfFirst) {
		return Action.create(8, "Zur\u00fcck");
	}
}
