package unnamed;

/**
 * A notice over the page. With a command the notice is answered by that command alone: it takes
 * both soft keys and the menu.
 */
public class NoticeScreen extends TextPage {
	private Action command;
	private Action back;

	public NoticeScreen(String title, String text, Action back) {
		this(title, text, null, back);
	}

	public NoticeScreen(String title, String text, Action command, Action back) {
		super(0, title, null, text, 11);
		this.command = command;
		this.back = back;
		if (command != null) {
			entries.add(new StatusItem(command.label == null ? Action.create(command.id, "Beenden") : command));
		}
	}

	public void addCommands(MenuState menu) {
		if (command != null) {
			menu.menu = new MenuList();
			menu.menuButton = entries.get(0).command;
			menu.backButton = entries.get(0).command;
		} else {
			menu.backButton = back;
			super.addCommands(menu);
		}
	}

	public String getKey() {
		return "Message " + hashCode();
	}
}
