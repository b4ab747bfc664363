package unnamed;

/**
 * One row of a list: a place, a mate, a message, a category or an event.
 */
public class Contact {
	public static final String DEFAULT_ICON = "/mate.png";
	public static final int KIND_MESSAGE = 20;

	public int id;
	public String title;
	public String name;
	public String info;
	public long sortKey;
	public long timeMillis;
	// the section type of a place, the relation of a mate
	public int kind;
	// image path; a message row has one while it is unread
	public String icon;
	public CheckItem checkItem;
	public SimpleDate date;
}
