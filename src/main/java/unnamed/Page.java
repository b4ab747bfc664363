package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A page of the main canvas. layout(w, h, barTop, canvasHeight) places it below the status bar and
 * calls the layout() hook; paintContent scrolls it and calls paint. Up and down move the focus
 * through entries (or scroll), left and right ask for the previous and next page, fire runs the
 * focused entry.
 */
public class Page {
	public int type;
	public int width;
	public int top;
	public int visibleHeight;
	public int contentHeight;
	public int canvasHeight;
	public int scroll = 0;
	public EntryList entries;
	public TitleBar titleBar;
	public MenuState menu;

	public Page(String title, int type) {
		this.type = type;
		this.titleBar = new TitleBar(title);
	}

	public void layout(int w, int h, int barTop, int canvasHeight) {
		this.width = w;
		this.canvasHeight = canvasHeight;
		int barHeight = titleBar.getHeight();
		this.top = barTop + barHeight;
		layout();
		// the hook may give the title bar a subtitle, such as a place's position in its list
		this.top += titleBar.getHeight() - barHeight;
		visibleHeight = canvasHeight - top - MapView.getBarHeight();
		setScroll(scroll);
	}

	public void layout() {
	}

	/**
	 * Draws nothing until the page is laid out: the canvas shows a page before its layout.
	 */
	public void paintContent(Graphics g) {
		if (width == 0) {
			return;
		}
		g.setClip(0, 0, width, canvasHeight);
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, canvasHeight);
		g.setColor(0x333333);
		g.translate(0, -scroll);
		paint(g);
		g.translate(0, scroll);
		g.setClip(0, 0, width, canvasHeight);
		titleBar.paint(top - titleBar.getHeight(), width, g);
	}

	public void paint(Graphics g) {
	}

	public int getClipTop() {
		return top + scroll;
	}

	public int getClipBottom() {
		return top + scroll + visibleHeight;
	}

	/**
	 * True when a previous or next page can be reached sideways.
	 */
	public boolean canScrollX() {
		return hasPrevious() || hasNext();
	}

	/**
	 * True when the content is taller than the view.
	 */
	public boolean canScrollY() {
		return contentHeight > visibleHeight;
	}

	public String getPrompt() {
		return null;
	}

	public String getStatus() {
		return menu == null ? null : menu.status;
	}

	/**
	 * Repaints per second while the page is shown; 0 for a still page.
	 */
	public int getFrameRate() {
		return 0;
	}

	public boolean allowsInput() {
		return false;
	}

	public Action handleKey(int action) {
		switch (action) {
		case Canvas.UP:
			return moveFocus(-1);
		case Canvas.DOWN:
			return moveFocus(1);
		case Canvas.LEFT:
			return hasPrevious() ? getPrevCommand() : null;
		case Canvas.RIGHT:
			return hasNext() ? getNextCommand() : null;
		case Canvas.FIRE:
			return buildCommand();
		}
		return null;
	}

	/**
	 * Focuses the neighbouring entry and scrolls it into view; past the first or last entry, or
	 * without entries, scrolls by a step instead.
	 */
	private Action moveFocus(int step) {
		int next = entries == null ? -1 : entries.selected + step;
		if (entries != null && next >= 0 && next < entries.size()) {
			entries.selected = next;
			StatusItem item = entries.get(next);
			if (item.lastY >= 0 && item.lastY < top + scroll) {
				setScroll(item.lastY - top);
			} else if (item.lastY >= 0 && item.lastY + item.lastHeight > top + scroll + visibleHeight) {
				setScroll(item.lastY + item.lastHeight - top - visibleHeight);
			}
		} else {
			setScroll(scroll + step * 20);
		}
		return Action.create(75);
	}

	public void setScroll(int y) {
		scroll = Math.max(0, Math.min(y, contentHeight - visibleHeight));
	}

	/**
	 * A command from the menu or the soft keys passes here before it runs.
	 */
	public Action handleCommand(Action c) {
		return c;
	}

	/**
	 * The command of the focused entry.
	 */
	public Action buildCommand() {
		if (entries == null || entries.size() == 0) {
			return null;
		}
		return entries.get(entries.selected).command;
	}

	public boolean hasPrevious() {
		return false;
	}

	public boolean hasNext() {
		return false;
	}

	public Action getPrevCommand() {
		return null;
	}

	public Action getNextCommand() {
		return null;
	}

	public void addCommands(MenuState menu) {
		if (hasPrevious()) {
			menu.addItem(Action.create(43, "Vorherige Seite"));
		}
		if (hasNext()) {
			menu.addItem(Action.create(44, "N\u00e4chste Seite"));
		}
	}

	public void setMenu(MenuState menu) {
		this.menu = menu;
		addCommands(menu);
	}

	/**
	 * The key of the page on the nav stack.
	 */
	public String getKey() {
		return getClass().getName() + "@" + hashCode();
	}

	/**
	 * -1 for a page drawn on the main canvas; a nav entry gives the id of its screen.
	 */
	public int getScreenId() {
		return -1;
	}

	public DirtyRect getDirtyRegion() {
		return null;
	}
}
