package unnamed;

/**
 * A question with a yes and a no command; without them only back is offered.
 */
public class ConfirmDialog extends MessageScreen2 {
	private Command2 ok;
	private Command2 cancel;

	public ConfirmDialog(String title, String text, Command2 back, Command2 ok, Command2 cancel) {
		super(title, text, back);
		this.ok = ok;
		this.cancel = cancel;
		if (ok != null) {
			entries.add(new StatusItem(ok));
		}
		if (cancel != null) {
			entries.add(new StatusItem(cancel));
		}
	}

	public void addCommands(MenuState menu) {
		super.addCommands(menu);
		if (ok != null) {
			menu.menuButton = ok;
		}
		if (cancel != null) {
			menu.backButton = cancel;
		}
	}

	public String getKey() {
		return "Confirm " + hashCode();
	}
}
