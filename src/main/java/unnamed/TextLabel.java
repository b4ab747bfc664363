package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to a width. paint draws the lines that fall between clipTop and clipBottom and
 * returns the height of all lines.
 */
public class TextLabel {
	private String text;
	private Font font;
	private int spacing;
	private boolean oneLine;
	private int align = Graphics.LEFT;
	private int color = -1;
	private int width = 0;
	private Vector lines = new Vector();

	/**
	 * spacing is the gap in pixels under each line.
	 */
	public TextLabel(String text, int spacing, Font font) {
		this.text = text == null ? "" : text;
		this.spacing = spacing;
		this.font = font;
	}

	/**
	 * A list row label of a row kind; oneLine cuts the text to a single line.
	 */
	public TextLabel(String text, int kind, boolean oneLine, int spacing, Font font) {
		this(text, spacing, font);
		this.oneLine = oneLine;
	}

	public static int stringWidth(String s, Font font) {
		return font.stringWidth(s);
	}

	public void setWidth(int width) {
		this.width = width;
		lines.removeAllElements();
		int start = 0;
		while (start <= text.length()) {
			int nl = text.indexOf('\n', start);
			String para = nl < 0 ? text.substring(start) : text.substring(start, nl);
			wrap(para);
			if (nl < 0) {
				break;
			}
			start = nl + 1;
		}
		if (oneLine && lines.size() > 1) {
			String first = (String) lines.elementAt(0);
			lines.removeAllElements();
			lines.addElement(first + "...");
		}
	}

	private void wrap(String para) {
		String line = "";
		int pos = 0;
		while (pos < para.length()) {
			int sp = para.indexOf(' ', pos);
			String word = sp < 0 ? para.substring(pos) : para.substring(pos, sp);
			pos = sp < 0 ? para.length() : sp + 1;
			String candidate = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && font.stringWidth(candidate) > width) {
				lines.addElement(line);
				line = word;
			} else {
				line = candidate;
			}
		}
		lines.addElement(line);
	}

	public int getHeight() {
		return lines.size() * (font.getHeight() + spacing);
	}

	public void setAlign(int align) {
		this.align = align;
	}

	/**
	 * Style 1 centres the lines on x; otherwise a font style such as Font.STYLE_UNDERLINED (4).
	 */
	public void setStyle(int style) {
		if (style == 1) {
			align = Graphics.HCENTER;
		} else {
			font = Font.getFont(font.getFace(), style, font.getSize());
			setWidth(width);
		}
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int paint(int x, int y, int clipTop, int clipBottom, Graphics g) {
		return paint(x, y, clipTop, clipBottom, -1, g);
	}

	/**
	 * maxLines -1 draws all lines.
	 */
	public int paint(int x, int y, int clipTop, int clipBottom, int maxLines, Graphics g) {
		g.setFont(font);
		if (color != -1) {
			g.setColor(color);
		}
		int lineHeight = font.getHeight() + spacing;
		int count = lines.size();
		if (maxLines >= 0 && maxLines < count) {
			count = maxLines;
		}
		for (int i = 0; i < count; i++) {
			int ly = y + i * lineHeight;
			if (ly + lineHeight >= clipTop && ly <= clipBottom) {
				g.drawString((String) lines.elementAt(i), x, ly, Graphics.TOP | align);
			}
		}
		return count * lineHeight;
	}
}
