/*
 * Draws a 14-pixel direction arrow, either as a filled triangle or as an open chevron of two
 * lines. The framed flag adds a white rounded square with a dark-red border behind it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An arrow that points to the key for the next step: 1 up, 2 right, 3 down, 4 left.
 */
public class KeyHint {
	private static final int SIZE = 14;
	private boolean framed;

	public KeyHint(boolean framed) {
		this.framed = framed;
	}

	public int getWidth() {
		return SIZE;
	}

	public int getHeight() {
		return SIZE;
	}

	public void draw(int x, int y, boolean filled, int dir, Graphics g) {
		if (framed) {
			g.setColor(0xffffff);
			g.fillRoundRect(x, y, SIZE, SIZE, 4, 4);
			g.setColor(0x990033);
			// The border uses SIZE - 1 because drawRoundRect covers one pixel more than its width
			// and height, while fillRoundRect does not.
			g.drawRoundRect(x, y, SIZE - 1, SIZE - 1, 4, 4);
		}
		g.setColor(0x990033);
		int m = SIZE / 2;
		// Index 0 of xs and ys is the tip, 1 and 2 the base corners; for x = y = 0 and dir 1 the
		// tip is (7, 2) and the base runs from (2, 11) to (12, 11).
		int[] xs, ys;
		if (dir == 1) {
			xs = new int[] { x + m, x + 2, x + SIZE - 2 };
			ys = new int[] { y + 2, y + SIZE - 3, y + SIZE - 3 };
		} else if (dir == 3) {
			xs = new int[] { x + m, x + 2, x + SIZE - 2 };
			ys = new int[] { y + SIZE - 2, y + 3, y + 3 };
		} else if (dir == 2) {
			xs = new int[] { x + SIZE - 2, x + 3, x + 3 };
			ys = new int[] { y + m, y + 2, y + SIZE - 2 };
		} else {
			xs = new int[] { x + 2, x + SIZE - 3, x + SIZE - 3 };
			ys = new int[] { y + m, y + 2, y + SIZE - 2 };
		}
		if (filled) {
			g.fillTriangle(xs[0], ys[0], xs[1], ys[1], xs[2], ys[2]);
		} else {
			// Unfilled, only the two sides from the tip are drawn, so the base stays open.
			g.drawLine(xs[0], ys[0], xs[1], ys[1]);
			g.drawLine(xs[0], ys[0], xs[2], ys[2]);
		}
	}
}
