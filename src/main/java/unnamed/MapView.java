/*
 * Draws the layer over a page: scroll and transition marks, a prompt line holding the typed
 * digits, the soft key bar labelled from the MenuState, a busy dot and, when open, the options
 * menu above the bar. handleKey is asked before the page and keeps the keys that belong to the
 * bar, the open menu or the typed input. setMenu swaps the menu state and resets the open menu and
 * its focus. setActive(false) closes the menu and clears the typed text.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The overlay over a page or the map: the soft key bar, the options menu, the prompt with the
 * typed text, the busy mark and the scroll and transition arrows. It takes the soft keys and the
 * keys of the open menu; other keys go to the page.
 */
public class MapView {
	/**
	 * Raw key codes taken as the soft keys; MainSetupCanvas compares key codes against these too.
	 */
	public static final int SOFT_LEFT = -6;
	public static final int SOFT_RIGHT = -7;

	public MenuState menuState;
	public boolean dirty = false;
	public boolean busy = false;
	private int width;
	private int height;
	private int accentColor;
	private int barColor;
	private boolean menuVisible = true;
	private boolean menuOpen = false;
	private int menuIndex = 0;
	private boolean inputEnabled = false;
	private String prompt;
	private StringBuffer input = new StringBuffer();

	public MapView(int width, int height, int accentColor, int barColor) {
		this.width = width;
		this.height = height;
		this.accentColor = accentColor;
		this.barColor = barColor;
	}

	/**
	 * Also the height of the prompt line; for example, a 14px bold font gives 18.
	 */
	public static int getBarHeight() {
		return Fonts.BOLD.getHeight() + 4;
	}

	public void setMenu(MenuState menuState) {
		this.menuState = menuState;
		menuOpen = false;
		menuIndex = 0;
	}

	public void setMenuVisible(boolean visible) {
		menuVisible = visible;
	}

	public void setMenuOpen(boolean open) {
		// Opening needs a menu state with at least one entry; otherwise menuOpen stays false,
		// which handleKey relies on to hand an empty menu's key back to the page.
		menuOpen = open && menuState != null && menuState.menu.size() > 0;
		menuIndex = 0;
	}

	public boolean isBusy() {
		return busy;
	}

	/**
	 * false closes the menu and drops the typed text.
	 */
	public void setActive(boolean active) {
		if (!active) {
			setMenuOpen(false);
			input.setLength(0);
		}
	}

	public void setInputEnabled(boolean enabled) {
		inputEnabled = enabled;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getPrompt() {
		return prompt;
	}

	public int getInputLength() {
		return input.length();
	}

	public void setInputText(int event, String text) {
		// Replaces rather than appends; null leaves the input empty.
		input.setLength(0);
		if (text != null) {
			input.append(text);
		}
	}

	public void pressKey(int key) {
		// MIDP defines KEY_NUM0 to KEY_NUM9 as the character codes of '0' to '9', so the cast
		// appends the digit itself.
		input.append((char) key);
	}

	/**
	 * The command of a soft key or of the chosen menu entry; 75 when only the overlay changed;
	 * null when the key is the page's.
	 */
	public Action handleKey(int key, int action) {
		// While the menu is open every key is consumed: keys without a menu meaning still return
		// 75.
		if (menuOpen) {
			if (key == SOFT_RIGHT) {
				menuOpen = false;
			} else if (key == SOFT_LEFT || action == Canvas.FIRE) {
				menuOpen = false;
				return menuState.menu.get(menuIndex);
			} else if (action == Canvas.UP && menuIndex > 0) {
				menuIndex--;
			} else if (action == Canvas.DOWN && menuIndex < menuState.menu.size() - 1) {
				menuIndex++;
			}
			return Action.create(75);
		}
		// A menuButton takes the left soft key; without one the key opens the menu, and an empty
		// menu returns null so the page gets the key.
		if (menuState != null && key == SOFT_LEFT) {
			if (menuState.menuButton != null) {
				return menuState.menuButton;
			}
			setMenuOpen(true);
			return menuOpen ? Action.create(75) : null;
		}
		if (menuState != null && key == SOFT_RIGHT) {
			// backButton may be null, which also passes the key on.
			return menuState.backButton;
		}
		// Digits reach the input only when input is enabled and the menu is closed, since the open
		// menu returns earlier.
		if (inputEnabled && key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
			pressKey(key);
			return Action.create(75);
		}
		return null;
	}

	/**
	 * anim 21 or 22 draws the arrow of a step to the previous or next page.
	 */
	public void drawMap(int anim, boolean scrollX, boolean scrollY, Graphics g) {
		// Setting dirty resets the menu focus at the next paint.
		if (dirty) {
			menuIndex = 0;
			dirty = false;
		}
		int barHeight = getBarHeight();
		int barTop = height - barHeight;
		g.setFont(Fonts.BOLD);
		if (scrollX) {
			drawArrow(2, height / 2, -1, g);
			drawArrow(width - 2, height / 2, 1, g);
		}
		if (scrollY) {
			g.setColor(accentColor);
			// A 10px wide triangle pointing down just above the bar marks more content below.
			g.fillTriangle(width / 2 - 5, barTop - 7, width / 2 + 5, barTop - 7, width / 2, barTop - 2);
		}
		if (anim == 21 || anim == 22) {
			g.setColor(accentColor);
			// A 4px stripe on the left edge for 21 or on the right edge for 22.
			g.fillRect(anim == 21 ? 0 : width - 4, 0, 4, height);
		}
		if (prompt != null || input.length() > 0) {
			// The prompt line sits one bar height above the soft key bar.
			int y = barTop - barHeight;
			g.setColor(0xffffff);
			g.fillRect(0, y, width, barHeight);
			g.setColor(0x333333);
			g.drawString((prompt == null ? "" : prompt + " ") + input, 3, y + 2, Graphics.TOP | Graphics.LEFT);
		}
		// The bar is drawn even when menuVisible is false if the menu is open or the page has its
		// own menuButton.
		if (menuVisible || menuOpen || menuState != null && menuState.menuButton != null) {
			g.setColor(barColor);
			g.fillRect(0, barTop, width, barHeight);
			g.setColor(0x333333);
			if (menuState != null) {
				// The left label is the select label while the menu is open, otherwise the
				// menuButton's label, otherwise the options label when the menu has entries,
				// otherwise nothing.
				String left = menuOpen ? "W\u00e4hlen" : menuState.menuButton != null ? label(menuState.menuButton)
						: menuState.menu.size() > 0 ? "Optionen" : null;
				String right = menuOpen ? "Schlie\u00dfen" : menuState.backButton != null ? label(menuState.backButton) : null;
				if (left != null) {
					g.drawString(left, 3, barTop + 2, Graphics.TOP | Graphics.LEFT);
				}
				if (right != null) {
					g.drawString(right, width - 3, barTop + 2, Graphics.TOP | Graphics.RIGHT);
				}
			}
		}
		if (busy) {
			g.setColor(accentColor);
			g.fillArc(width / 2 - 5, barTop + barHeight / 2 - 5, 10, 10, 0, 360);
		}
		if (menuOpen) {
			int n = menuState.menu.size();
			int rowHeight = Fonts.NORMAL.getHeight() + 4;
			// Rows stack upward from the bar: 3 entries of 18px with barTop 190 give top = 190 -
			// 54 - 2 = 134; the top is clamped at 0 for long menus.
			int top = Math.max(0, barTop - n * rowHeight - 2);
			g.setColor(0x333333);
			if (menuState.title != null) {
				g.fillRect(0, top - rowHeight, width * 3 / 4, rowHeight);
				g.setColor(0xffffff);
				g.setFont(Fonts.BOLD);
				g.drawString(menuState.title, 4, top - rowHeight + 2, Graphics.TOP | Graphics.LEFT);
				g.setColor(0x333333);
			}
			g.fillRect(0, top, width * 3 / 4, barTop - top);
			g.setFont(Fonts.NORMAL);
			for (int i = 0; i < n; i++) {
				int y = top + 1 + i * rowHeight;
				if (i == menuIndex) {
					g.setColor(accentColor);
					g.fillRect(1, y, width * 3 / 4 - 2, rowHeight);
				}
				g.setColor(0xffffff);
				g.drawString(label(menuState.menu.get(i)), 4, y + 2, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * The text of a soft key or a menu entry.
	 */
	public static String label(Action c) {
		return c.label == null ? "OK" : c.label;
	}

	private void drawArrow(int x, int y, int dir, Graphics g) {
		g.setColor(accentColor);
		// The tip is at (x, y) and the base lies 5px inward, so dir -1 points left and dir 1
		// points right.
		g.fillTriangle(x, y, x - dir * 5, y - 5, x - dir * 5, y + 5);
	}
}
