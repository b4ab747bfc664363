/*
 * Paints a dark-red banner headerHeight pixels tall with City Guide centred near its bottom edge,
 * then lets ListScreen draw the rows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list page under a banner of headerHeight pixels.
 */
public class MenuScreen extends ListScreen {
	/**
	 * At 0, the default, no banner shows and the title is drawn above the screen.
	 */
	public int headerHeight;

	public MenuScreen(ItemSource list, String title, int type) {
		super(list, title, type);
	}

	public void paint(Graphics g) {
		g.setColor(0x990033);
		g.fillRect(0, 0, width, headerHeight);
		g.setColor(0xffffff);
		g.setFont(Fonts.TITLE);
		g.drawString("City Guide", width / 2, headerHeight - Fonts.TITLE.getHeight() - 4,
				Graphics.TOP | Graphics.HCENTER);
		super.paint(g);
	}
}
