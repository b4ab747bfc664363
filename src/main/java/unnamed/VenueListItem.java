package unnamed;

public class VenueListItem extends ListScreen {

	/**
	 * -1 means no category; CATEGORY is only put on commands when it is positive.
	 */
	public int categoryId = -1;
	public boolean showInfo;

	public VenueListItem(ItemSource source, String title, int aCategoryId, int aType, boolean aShowInfo) {
		super(source, title, aType);
		categoryId = aCategoryId;
		showInfo = aShowInfo;
	}

	public Action buildCommand() {
		Action cmd = null;
		// negative ids mark the special entries of the list
		int currentId = list.getCurrent().id;
		// Id -2 opens command 83 and id -1 opens the add command 50; any other id opens the entry
		// with its own id and type.
		if (currentId == -2) {
			cmd = Action.create(83);
			cmd.put(Action.SUB_ID, type);
		}

		else if (currentId == -1) {
			cmd = Action.create(50);
			cmd.put(Action.SUB_ID, type);
			if (categoryId > 0) {
				cmd.put(Action.CATEGORY, categoryId);
			}
		} else {
			cmd = Action.create(106);
			cmd.put(Action.ID, list.getCurrent().id);
			cmd.put(Action.SUB_ID, list.getCurrent().kind);
		}
		return cmd;
	}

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

	public void addCommands(MenuState menu) {
		// Same add command as the id -1 entry, with the same category rule.
		Action cmd = Action.create(50, "Location eintragen");
		cmd.put(Action.SUB_ID, type);
		if (categoryId > 0) {
			cmd.put(Action.CATEGORY, categoryId);
		}
		menu.addItem(cmd);

		if (showInfo) {
			cmd = Action.create(101, "Infos");
			cmd.put(Action.SUB_ID, type);
			menu.addItem(cmd);
		}

		super.addCommands(menu);
	}
}
