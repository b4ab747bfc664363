package unnamed;

/**
 * A notice over the page. With a command the notice is answered by that command alone: it takes
 * both soft keys and the menu.
 */
public class MessageScreen2 extends TextPage {
	private Command2 command;
	private Command2 back;

	public MessageScreen2(String title, String text, Command2 back) {
		this(title, text, null, back);
	}

	public MessageScreen2(String title, String text, Command2 command, Command2 back) {
		super(0, title, null, text, 11);
		this.command = command;
		this.back = back;
		if (command != null) {
			entries.add(new StatusItem(command.label == null ? Command2.create(command.id, "Beenden") : command));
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
