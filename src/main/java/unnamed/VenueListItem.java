/*
 * A list screen of venues of one type that turns the selected entry into a command. Id -2 gives
 * command 83 and id -1 gives command 50. Any other id gives command 106 with the entry's id and
 * kind. The menu adds command 50 as "Location eintragen", then an "Infos" command 101 when
 * showInfo is set, then the inherited commands.
 */
package unnamed;

public class VenueListItem extends ListScreen {

	/**
	 * -1 means no limit; CATEGORY is only put on commands when it is positive.
	 */
	public int limit = -1;
	public boolean showInfo;

	public VenueListItem(ItemSource source, String title, int aLimit, int aType, boolean aShowInfo) {
		super(source, title, aType);
		limit = aLimit;
		showInfo = aShowInfo;
	}

	public Command2 buildCommand() {
		Command2 cmd = null;
		// negative ids mark the special entries of the list
		int currentId = list.getCurrent().id;
		if (currentId == -2) {
			cmd = Command2.create(83);
			// SUB_ID always carries the list type, so the receiver knows which venue type to act
			// on.
			cmd.put(Command2.SUB_ID, type);
		}

		else if (currentId == -1) {
			cmd = Command2.create(50);
			cmd.put(Command2.SUB_ID, type);
			if (limit > 0) {
				cmd.put(Command2.CATEGORY, limit);
			}
		} else {
			cmd = Command2.create(106);
			cmd.put(Command2.ID, list.getCurrent().id);
			cmd.put(Command2.SUB_ID, list.getCurrent().kind);
		}
		return cmd;
	}

	/**
	 * The category name is appended only when a category is set, e.g. "MyVenueList type(2)"
	 * without one.
	 */
	public String getKey() {
		String description = "MyVenueList type(" + type + ")";
		if (category != null) {
			description += "/typeName(" + category.getName() + ")";
		}
		return description;
	}

	public boolean isSelectable() {
		return false;
	}

	/**
	 * Builds the same command 50 as selecting the -1 entry, so both paths send the same data.
	 */
	public void addCommands(MenuState menu) {
		Command2 cmd = Command2.create(50, "Location eintragen");
		cmd.put(Command2.SUB_ID, type);
		if (limit > 0) {
			cmd.put(Command2.CATEGORY, limit);
		}
		menu.addItem(cmd);

		if (showInfo) {
			cmd = Command2.create(101, "Infos");
			cmd.put(Command2.SUB_ID, type);
			menu.addItem(cmd);
		}

		super.addCommands(menu);
	}
}
