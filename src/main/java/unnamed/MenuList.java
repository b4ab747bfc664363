/*
 * Keeps Command2 entries in a Vector, in the order they were added or inserted.
 */
package unnamed;

import java.util.Vector;

/**
 * The commands of an options menu, in order.
 */
public class MenuList {
	private Vector commands = new Vector();

	public void addCommand(Command2 c) {
		commands.addElement(c);
	}

	public void insert(int index, Command2 c) {
		// An index past the end is clamped, so insert appends instead of throwing; a negative
		// index still throws.
		commands.insertElementAt(c, Math.min(index, commands.size()));
	}

	public void replaceCommand(int index, Command2 c) {
		// The index must already exist; setElementAt throws otherwise.
		commands.setElementAt(c, index);
	}

	public Command2 get(int index) {
		return (Command2) commands.elementAt(index);
	}

	public int size() {
		return commands.size();
	}
}
