package unnamed;

/**
 * The soft keys and the options menu of a page. menuButton is the left soft key (the options menu
 * when it is null), backButton the right one.
 */
public class MenuState {
	public Action menuButton;
	public Action backButton;
	public MenuList menu = new MenuList();
	// the city over the menu, when the guide has several
	public String title;
	public String status;
	// page items go before the standard items
	private int pageItems = 0;

	public MenuState() {
		backButton = Action.create(8, "Zur\u00fcck");
	}

	/**
	 * The standard menu of a main canvas page: the main menu (which holds the trial check and so
	 * is the way into the guide), the status, setup, about, going offline and exit.
	 */
	public MenuState(String key, String city, String status, boolean multiCity) {
		this();
		this.status = status;
		if (multiCity) {
			title = city;
		}
		if (key.startsWith("Main Menu")) {
			menu.addCommand(Action.create(18, "Routen"));
		} else {
			menu.addCommand(Action.create(40, "Hauptmen\u00fc"));
		}
		if (status != null) {
			menu.addCommand(Action.create(16, "Status").put(Action.TEXT, status));
		}
		menu.addCommand(Action.create(15, "Einstellungen"));
		menu.addCommand(Action.create(35, "\u00dcber den City Guide"));
		menu.addCommand(Action.create(11, "Offline gehen"));
		menu.addCommand(Action.create(30, "Beenden"));
	}

	public void addItem(Action c) {
		menu.insert(pageItems++, c);
	}
}
