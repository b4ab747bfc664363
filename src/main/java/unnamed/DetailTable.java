package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Label and value rows. A row with a command adds its element to the page's entries; rowCount is
 * the size of the entries after the last row.
 */
public class DetailTable {
	public int rowCount;
	private Font font;
	private EntryList entries;
	private Vector labels = new Vector();
	// a String, or the Integer index of the row's element in entries
	private Vector values = new Vector();
	private int labelWidth;

	public DetailTable(Font font, EntryList entries) {
		this.font = font;
		this.entries = entries;
		rowCount = entries.size();
	}

	public void addRow(String label, String value) {
		labels.addElement(label);
		values.addElement(value == null ? "" : value);
	}

	public void addRow(String label, Action command) {
		labels.addElement(label);
		values.addElement(new Integer(entries.add(new StatusItem(command, Font.STYLE_UNDERLINED))));
		rowCount = entries.size();
	}

	/**
	 * Sizes the label column to the widest label.
	 */
	public void layout() {
		labelWidth = 0;
		for (int i = 0; i < labels.size(); i++) {
			labelWidth = Math.max(labelWidth, font.stringWidth((String) labels.elementAt(i)) + 4);
		}
	}

	public int paint(int x, int y, int width, int clipTop, int clipBottom, int selected, Graphics g) {
		int top = y;
		int valueX = x + labelWidth;
		int valueWidth = width - valueX - 3;
		for (int i = 0; i < labels.size(); i++) {
			g.setFont(font);
			g.setColor(0x666666);
			g.drawString((String) labels.elementAt(i), x, y, Graphics.TOP | Graphics.LEFT);
			Object value = values.elementAt(i);
			if (value instanceof Integer) {
				int index = ((Integer) value).intValue();
				y += entries.get(index).paint(valueX, y, valueWidth, clipBottom - clipTop, selected == index, g);
			} else {
				TextLabel text = new TextLabel((String) value, 0, font);
				text.setWidth(valueWidth);
				g.setColor(0x333333);
				y += text.paint(valueX, y, clipTop, clipBottom, g) + 2;
			}
		}
		return y - top;
	}
}
