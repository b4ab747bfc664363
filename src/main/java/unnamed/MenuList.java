/*
 * Keeps an options menu's commands in display order; MenuState.addItem places page items ahead of
 * the standard ones.
 */
package unnamed;

import java.util.Vector;

/**
 * The commands of an options menu, in order.
 */
public class MenuList {
	private Vector commands = new Vector();

	public void addCommand(Action c) {
		commands.addElement(c);
	}

	public void insert(int index, Action c) {
		// An index past the end appends instead of throwing.
		commands.insertElementAt(c, Math.min(index, commands.size()));
	}

	public void replaceCommand(int index, Action c) {
		commands.setElementAt(c, index);
	}

	public Action get(int index) {
		return (Action) commands.elementAt(index);
	}

	public int size() {
		return commands.size();
	}
}
