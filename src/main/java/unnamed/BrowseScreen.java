package unnamed;

/**
 * The routes of the guide; a route lists the places of its district.
 */
public class BrowseScreen extends ListScreen {
	public BrowseScreen(ItemSource routes) {
		super(routes, "Routen", 10);
	}

	public Action buildCommand() {
		return Action.create(84).put(Action.DISTRICT, list.getCurrent().id);
	}

	public String getKey() {
		return "Routes";
	}
}
