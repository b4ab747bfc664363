package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The bar under the status bar with the page title and, on the right, a subtitle such as the
 * position in a list.
 */
public class TitleBar {
	public String title;
	public String subtitle;

	public TitleBar(String title) {
		this.title = title;
	}

	public int getHeight() {
		return title == null && subtitle == null ? 0 : Fonts.BOLD.getHeight() + 4;
	}

	public void paint(int y, int width, Graphics g) {
		if (getHeight() == 0) {
			return;
		}
		g.setColor(0x990033);
		g.fillRect(0, y, width, getHeight());
		g.setColor(0xffffff);
		g.setFont(Fonts.BOLD);
		if (title != null) {
			g.drawString(title, 3, y + 2, Graphics.TOP | Graphics.LEFT);
		}
		if (subtitle != null) {
			g.drawString(subtitle, width - 3, y + 2, Graphics.TOP | Graphics.RIGHT);
		}
	}
}
