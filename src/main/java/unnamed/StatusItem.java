package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A selectable element that runs its command. Style 0 is a button centred on x; a font style such
 * as Font.STYLE_UNDERLINED (4) draws a link from x.
 */
public class StatusItem {
	public Action command;
	public int style;
	// false keeps the focus as an outline rather than a filled bar
	public boolean selectable = true;
	// the mate who links to this entry, for a mutual friend
	public Mate owner;
	public int lastY = -1;
	public int lastHeight = 0;

	public StatusItem(Action command) {
		this(command, 0);
	}

	public StatusItem(Action command, int style) {
		this.command = command;
		this.style = style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	private TextLabel label(int width) {
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, style == 0 ? Font.STYLE_BOLD : style, Font.SIZE_SMALL);
		TextLabel label = new TextLabel(command.label, 0, font);
		if (style == 0) {
			label.setAlign(Graphics.HCENTER);
		}
		label.setWidth(width - 12);
		return label;
	}

	public int getHeight(int width) {
		return label(width).getHeight() + 6;
	}

	public int paint(int x, int y, int width, int viewHeight, boolean selected, Graphics g) {
		TextLabel label = label(width);
		int h = label.getHeight() + 6;
		int left = style == 0 ? x - width / 2 + 6 : x;
		int boxWidth = style == 0 ? width - 12 : width;
		if (selected) {
			g.setColor(0x990033);
			if (selectable) {
				g.fillRoundRect(left, y, boxWidth, h - 2, 8, 8);
			} else {
				g.drawRoundRect(left, y, boxWidth, h - 2, 8, 8);
			}
		} else if (style == 0) {
			g.setColor(0xededed);
			g.fillRoundRect(left, y, boxWidth, h - 2, 8, 8);
		}
		g.setColor(selected && selectable ? 0xffffff : 0x990033);
		label.paint(style == 0 ? x : x + 3, y + 2, y, y + h, g);
		lastY = y;
		lastHeight = h;
		return h;
	}
}
