package unnamed;

/**
 * A question with a yes and a no command; without them only back is offered.
 */
public class ConfirmDialog extends NoticeScreen {
	private Action ok;
	private Action cancel;

	public ConfirmDialog(String title, String text, Action back, Action ok, Action cancel) {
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
