/*
 * Main menu for one city. It adds "Freunde" and "Suche Location" entries ahead of the inherited
 * menu commands and turns the selected item into Action 105, carrying the item's id and kind.
 */
package unnamed;

public class MainMenuScreen extends MenuScreen {
	private int cityId;

	public MainMenuScreen(ItemSource aMenuSource, int aCityId) {
		super(aMenuSource, null, 10);
		cityId = aCityId;
	}

	public void layout() {
		// The header height follows the screen width, and top is set to it before super.layout
		// runs.
		headerHeight = Utils.headerHeightFor(width);
		top = headerHeight;
		super.layout();
	}

	public void addCommands(MenuState menu) {
		menu.addItem(Action.create(41, "Freunde"));
		menu.addItem(Action.create(91, "Suche Location"));
		super.addCommands(menu);
	}

	public Action buildCommand() {

		Action cmd = Action.create(105);
		cmd.put(Action.ID, list.getCurrent().id);
		cmd.put(Action.SUB_ID, list.getCurrent().kind);
		return cmd;
	}

	public String getKey() {
		// The city id gives each city's menu its own key.
		return "Main Menu " + cityId;
	}

	public String toString() {
		return "Main Menu city=" + cityId;
	}
}
