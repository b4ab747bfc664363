/*
 * x, y, width and height are fixed in the constructor and read only through getters, so an
 * instance never changes.
 */
package unnamed;

/**
 * A region of the canvas to repaint.
 */
public class DirtyRect {
	private int x, y, width, height;

	public DirtyRect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
