package unnamed;

/**
 * The mates with their status. A row opens the mate's page; while recipients are chosen
 * (selecting), fire ticks the row and Weiter (63) takes the ticked ones.
 */
public class MatesListPage extends ListScreen {
	private boolean selecting = false;

	public MatesListPage(ItemSource mates, boolean showingPeople, String userName) {
		super(mates, showingPeople ? "Leute" : "Freunde", 11);
		titleBar.subtitle = userName;
	}

	/**
	 * Takes effect on the page as shown: the soft key and the row labels follow.
	 */
	public void setSelecting(boolean selecting) {
		this.selecting = selecting;
		if (menu != null) {
			menu.menuButton = selecting ? Action.create(63, "Weiter") : null;
		}
		if (width > 0) {
			layout();
		}
	}

	public String getLabelText(int index) {
		Contact c = list.get(index);
		if (!selecting) {
			return c.title;
		}
		return (c.checkItem != null && c.checkItem.checked ? "[x] " : "[ ] ") + c.title;
	}

	public Action buildCommand() {
		Contact c = list.getCurrent();
		if (!selecting) {
			return Action.create(66).put(Action.ID, c.id);
		}
		if (c.checkItem != null && !c.checkItem.blocked) {
			c.checkItem.checked = !c.checkItem.checked;
			layout();
		}
		return Action.create(75);
	}

	/**
	 * The ticked mates, or the focused one when none is ticked.
	 */
	public int[] getSelectedIds() {
		int n = 0;
		for (int i = 0; i < list.size(); i++) {
			if (isTicked(i)) {
				n++;
			}
		}
		if (n == 0) {
			return list.getCurrent() == null ? new int[0] : new int[] { list.getCurrent().id };
		}
		int[] ids = new int[n];
		for (int i = 0, j = 0; i < list.size(); i++) {
			if (isTicked(i)) {
				ids[j++] = list.get(i).id;
			}
		}
		return ids;
	}

	public String getSelectedName(int index) {
		int[] ids = getSelectedIds();
		if (index >= ids.length) {
			return null;
		}
		list.select(ids[index]);
		return list.getCurrent().name;
	}

	private boolean isTicked(int i) {
		CheckItem check = list.get(i).checkItem;
		return check != null && check.checked;
	}

	public void addCommands(MenuState menu) {
		menu.menuButton = selecting ? Action.create(63, "Weiter") : null;
		menu.addItem(Action.create(61, "Nachricht an mehrere"));
		menu.addItem(Action.create(54, "Nachrichten"));
		menu.addItem(Action.create(78, "Freunde verbinden"));
		menu.addItem(Action.create(21, "Aktualisieren"));
		super.addCommands(menu);
	}

	public String getKey() {
		return "MatesList" + selecting;
	}
}
