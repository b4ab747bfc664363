package unnamed;

/**
 * The recipients of a message to friends chosen in the list.
 */
public class ComposeScreen extends TextPage {
	public int[] ids;

	public ComposeScreen(int[] ids, String name) {
		super(0, "Nachricht", null, "Deine Nachricht geht an " + name
				+ (ids.length > 1 ? " und " + (ids.length - 1) + " weitere" : ""), 11);
		this.ids = ids;
	}

	public String getKey() {
		return "Compose";
	}
}
