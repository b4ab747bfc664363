package unnamed;

import java.util.Hashtable;

/**
 * A command with an id and keyed parameters. An absent int parameter reads as -1 and an absent
 * object as null. Parameters of an attached command are readable too; the command's own win.
 */
public class Action {
	public static final int ID = 1;
	public static final int SUB_ID = 2;
	public static final int TEXT = 3;
	public static final int MESSAGE = 4;
	public static final int SUCCESS_MESSAGE = 5;
	public static final int CATEGORY = 6;
	public static final int DISTRICT = 7;
	public static final int INDEX = 8;
	public static final int DATE = 9;
	public static final int DATA = 10;
	public static final int EXTRA = 11;
	public static final int CONFIRMED = 12;

	public int id;
	public String label;
	// 21 steps to the previous page, 22 to the next one
	public int transition;
	public boolean askFirst;
	public boolean resetView;

	private Hashtable params = new Hashtable();
	private Action attached;

	public static Action create(int id) {
		return create(id, null);
	}

	public static Action create(int id, String label) {
		Action c = new Action();
		c.id = id;
		c.label = label;
		return c;
	}

	public Action put(int key, int value) {
		return put(key, new Integer(value));
	}

	/**
	 * A null value removes the parameter.
	 */
	public Action put(int key, Object value) {
		if (value == null) {
			params.remove(new Integer(key));
		} else {
			params.put(new Integer(key), value);
		}
		return this;
	}

	public Object get(int key) {
		Object value = params.get(new Integer(key));
		if (value == null && attached != null) {
			value = attached.get(key);
		}
		return value;
	}

	public int getInt(int key) {
		Object value = get(key);
		if (value instanceof Integer) {
			return ((Integer) value).intValue();
		}
		return -1;
	}

	public boolean isConfirmed() {
		return getInt(CONFIRMED) == 1;
	}

	/**
	 * Makes the parameters of orig readable from this command. Its id and askFirst are not taken.
	 */
	public void attach(Action orig) {
		attached = orig;
	}
}
