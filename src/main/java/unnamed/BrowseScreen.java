package unnamed;

/**
 * The routes of the guide; a route lists the places of its district.
 */
public class BrowseScreen extends ListScreen {
	public BrowseScreen(ItemSource routes) {
		super(routes, "Routen", 10);
	}

	public Command2 buildCommand() {
		return Command2.create(84).put(Command2.SIGHT, list.getCurrent().id);
	}

	public String getKey() {
		return "Routes";
	}
}
