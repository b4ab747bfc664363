package unnamed;

/**
 * The page under the registration form on the first start.
 */
public class LoadingScreen extends TextPage {
	public LoadingScreen(int type) {
		super(0, null, null, "Lade...", type);
	}

	public String getKey() {
		return "Loading";
	}
}
