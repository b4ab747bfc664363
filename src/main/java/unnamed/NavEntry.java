package unnamed;

/**
 * Stands on the nav stack for a form, the map or another screen off the main canvas.
 */
public class NavEntry extends Page {
	private int screenId;

	public NavEntry(int screenId) {
		super(null, 0);
		this.screenId = screenId;
	}

	public int getScreenId() {
		return screenId;
	}

	public String getKey() {
		return "Screen " + screenId + "@" + hashCode();
	}
}
