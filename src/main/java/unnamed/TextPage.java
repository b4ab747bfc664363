/*
 * Shows a wrapped text under an optional bold subtitle, with its StatusItem entries stacked below
 * as centred buttons. layout must run before paint to set the label widths, and paint sets
 * contentHeight as it draws. Kind 1 also puts the two answer actions on the soft keys.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A page of text under a bold subtitle, with its entries as buttons below. Kind 1 is the terms
 * page, answered with Ja (1) or Nein (30).
 */
public class TextPage extends Page {
	public int kind;
	public String text;
	private String title;
	private TextLabel subtitleLabel;
	private TextLabel textLabel;

	public TextPage(int kind, String title, String subtitle, String text, int type) {
		super(title, type);
		this.kind = kind;
		this.title = title;
		this.text = text;
		subtitleLabel = subtitle == null ? null : new TextLabel(subtitle, 2, Fonts.BOLD);
		textLabel = new TextLabel(text, 2, Fonts.NORMAL);
		entries = new EntryList(6);
		if (kind == 1) {
			entries.add(new StatusItem(Action.create(1, "Ja")));
			entries.add(new StatusItem(Action.create(30, "Nein")));
		}
	}

	public void layout() {
		if (subtitleLabel != null) {
			// Width less 12 leaves a 6 px margin on each side, matching the x of 6 that paint
			// uses.
			subtitleLabel.setWidth(width - 12);
		}
		textLabel.setWidth(width - 12);
	}

	public void paint(Graphics g) {
		int y = top + 4;
		g.setColor(0x333333);
		if (subtitleLabel != null) {
			y += subtitleLabel.paint(6, y, getClipTop(), getClipBottom(), g) + 4;
		}
		g.setColor(0x333333);
		y += textLabel.paint(6, y, getClipTop(), getClipBottom(), g) + 8;
		for (int i = 0; i < entries.size(); i++) {
			y += entries.get(i).paint(width / 2, y, width, visibleHeight, entries.selected == i, g) + 2;
		}
		// Height counts from top: a 14 px subtitle, 40 px text and two 20 px buttons give
		// 4+14+4+40+8+22+22+6 = 120.
		contentHeight = y + 6 - top;
	}

	public void addCommands(MenuState menu) {
		if (kind == 1) {
			menu.menuButton = Action.create(1, "Ja");
			menu.backButton = Action.create(30, "Nein");
		}
		super.addCommands(menu);
	}

	public String getKey() {
		return "Text " + kind + " " + title;
	}
}
