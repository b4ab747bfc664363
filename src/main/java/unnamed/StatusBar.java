package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

/**
 * The bar at the top of the canvas: a text (the user, the page status or the progress of a
 * connection) and the time.
 */
public class StatusBar {
	private String text;
	private int width;

	public StatusBar(String text, int width) {
		this.width = width;
		update(text);
	}

	public void update(String text) {
		this.text = text == null ? "City Guide" : text;
	}

	public int getBarHeight() {
		return Fonts.SMALL.getHeight() + 4;
	}

	/**
	 * highlight draws the bar in the accent colour.
	 */
	public void drawStatus(int x, int y, boolean highlight, Graphics g) {
		g.setColor(highlight ? 0x990033 : 0x333333);
		g.fillRect(x, y, width, getBarHeight());
		g.setColor(0xffffff);
		g.setFont(Fonts.SMALL);
		g.drawString(text, x + 3, y + 2, Graphics.TOP | Graphics.LEFT);
		Calendar c = Calendar.getInstance();
		int minute = c.get(Calendar.MINUTE);
		g.drawString(c.get(Calendar.HOUR_OF_DAY) + ":" + (minute < 10 ? "0" : "") + minute, x + width - 3, y + 2,
				Graphics.TOP | Graphics.RIGHT);
	}
}
