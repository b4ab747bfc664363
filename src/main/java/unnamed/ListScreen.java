package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A page of rows from an ItemSource, whose cursor is the focused row. Each row shows its title and
 * its info line.
 */
public class ListScreen extends Page {
	public ItemSource list;
	public int type;
	public VenueType category;
	public TextLabel[] labels;
	public TextLabel[] subLabels;
	private int[] rowTops = new int[0];

	public ListScreen(ItemSource list, String title, int type) {
		super(title, type);
		this.list = list;
		this.type = type;
		if (type >= 0 && type < 9) {
			category = VenueCategory.createType(type);
			if (title == null) {
				titleBar.title = category.getName();
			}
		}
	}

	/**
	 * A list of audio tracks; a row opens its track.
	 */
	public ListScreen(ItemSource list, String title) {
		this(list, title, 10);
	}

	public void layout() {
		createLabels();
		for (int i = 0; labels != null && i < labels.length; i++) {
			labels[i].setWidth(width - 12);
			if (subLabels != null && subLabels[i] != null) {
				subLabels[i].setWidth(width - 12);
			}
		}
	}

	public void createLabels() {
		int n = list == null ? 0 : list.size();
		TextLabel[] titles = new TextLabel[n];
		TextLabel[] infos = new TextLabel[n];
		for (int i = 0; i < n; i++) {
			titles[i] = new TextLabel(getLabelText(i), 1, Fonts.BOLD);
			if (!Utils.isEmpty(list.get(i).info)) {
				infos[i] = new TextLabel(list.get(i).info, 0, Fonts.SMALL);
			}
		}
		subLabels = infos;
		labels = titles;
	}

	public String getLabelText(int index) {
		return list.get(index).title;
	}

	public String getEmptyMessage() {
		return "Keine Eintr\u00e4ge";
	}

	/**
	 * Whether fire on a row runs its command.
	 */
	public boolean isClickable() {
		return true;
	}

	/**
	 * Whether the focused row is drawn filled; otherwise it is framed.
	 */
	public boolean isSelectable() {
		return true;
	}

	public void paint(Graphics g) {
		contentHeight = paint(top, list == null ? -1 : list.selectedIndex, g);
	}

	/**
	 * Draws the rows from yPos and returns their height.
	 */
	public int paint(int yPos, int selection, Graphics g) {
		int y = yPos;
		if (list == null || list.size() == 0) {
			g.setColor(0x666666);
			g.setFont(Fonts.NORMAL);
			g.drawString(getEmptyMessage(), width / 2, y + 10, Graphics.TOP | Graphics.HCENTER);
			return Fonts.NORMAL.getHeight() + 20;
		}
		// the labels are made anew on each layout, which may run while the canvas paints
		TextLabel[] labels = this.labels;
		TextLabel[] subLabels = this.subLabels;
		rowTops = new int[labels.length + 1];
		for (int i = 0; i < labels.length && labels[i] != null; i++) {
			rowTops[i] = y;
			int h = labels[i].getHeight() + 4;
			if (subLabels != null && i < subLabels.length && subLabels[i] != null) {
				h += subLabels[i].getHeight();
			}
			if (i == selection) {
				g.setColor(0x990033);
				if (isSelectable()) {
					g.fillRect(0, y, width, h);
				} else {
					g.drawRect(1, y, width - 3, h - 1);
				}
			}
			boolean inverted = i == selection && isSelectable();
			g.setColor(inverted ? 0xffffff : 0x333333);
			int ty = y + 2 + labels[i].paint(6, y + 2, getClipTop(), getClipBottom(), g);
			if (subLabels != null && i < subLabels.length && subLabels[i] != null) {
				g.setColor(inverted ? 0xffffff : 0x666666);
				subLabels[i].paint(6, ty, getClipTop(), getClipBottom(), g);
			}
			y += h;
			g.setColor(0xdddddd);
			g.drawLine(0, y - 1, width, y - 1);
		}
		rowTops[labels.length] = y;
		return y - yPos;
	}

	public Action handleKey(int action) {
		if (list == null || list.size() == 0) {
			return action == Canvas.FIRE ? null : super.handleKey(action);
		}
		if (action == Canvas.UP || action == Canvas.DOWN) {
			int next = list.selectedIndex + (action == Canvas.UP ? -1 : 1);
			if (next >= 0 && next < list.size()) {
				list.selectedIndex = next;
				if (next + 1 < rowTops.length) {
					if (rowTops[next] < top + scroll) {
						setScroll(rowTops[next] - top);
					} else if (rowTops[next + 1] > top + scroll + visibleHeight) {
						setScroll(rowTops[next + 1] - top - visibleHeight);
					}
				}
			}
			return Action.create(75);
		}
		if (action == Canvas.FIRE && !isClickable()) {
			return null;
		}
		return super.handleKey(action);
	}

	/**
	 * A list can be stepped sideways when it has a previous or next command.
	 */
	public boolean hasPrevious() {
		return getPrevCommand() != null;
	}

	public boolean hasNext() {
		return getNextCommand() != null;
	}

	/**
	 * Opens the audio track of the row.
	 */
	public Action buildCommand() {
		return Action.create(102).put(Action.ID, list.getCurrent().id);
	}
}
