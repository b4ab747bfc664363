/*
 * Draws a full-screen list of two on/off settings read from the model and changes them in place on
 * key presses. Each paint reads the current values through isOn, so a toggle shows after the
 * repaint that ends keyPressed.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import net.weldator.app.weldator;

/**
 * The settings: up and down choose one, fire switches it, a soft key saves and returns (9).
 */
public class MainSetupCanvas extends Canvas {
	private static final String[] NAMES = { "Infos in Listen", "Debug-Modus" };
	private weldator app;
	private int index = 0;

	public MainSetupCanvas(weldator app) {
		this.app = app;
		setFullScreenMode(true);
	}

	/**
	 * Index 0 maps to the account's displayMode and any other index to debugMode, so the order
	 * must match NAMES.
	 */
	private boolean isOn(int setting) {
		return setting == 0 ? app.model.account.displayMode : app.model.debugMode;
	}

	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x990033);
		g.fillRect(0, 0, getWidth(), Fonts.BOLD.getHeight() + 4);
		g.setColor(0xffffff);
		g.setFont(Fonts.BOLD);
		g.drawString("Einstellungen", 3, 2, Graphics.TOP | Graphics.LEFT);
		int y = Fonts.BOLD.getHeight() + 10;
		g.setFont(Fonts.NORMAL);
		for (int i = 0; i < NAMES.length; i++) {
			g.setColor(i == index ? 0x990033 : 0x333333);
			g.drawString((isOn(i) ? "[x] " : "[ ] ") + NAMES[i], 6, y, Graphics.TOP | Graphics.LEFT);
			y += Fonts.NORMAL.getHeight() + 6;
		}
		g.setColor(0x333333);
		g.drawString("Fertig", getWidth() - 3, getHeight() - 2, Graphics.BOTTOM | Graphics.RIGHT);
	}

	protected void keyPressed(int key) {
		int action = 0;
		try {
			// getGameAction may throw for a key code with no game action; action then stays 0 and
			// the key can only match the soft key check below.
			action = getGameAction(key);
		} catch (Exception e) {
		}
		// Toggles change the model at once, but only this branch calls save before leaving with
		// command 9.
		if (key == MapView.SOFT_LEFT || key == MapView.SOFT_RIGHT) {
			app.model.save();
			app.handleCommand(Action.create(9));
			return;
		}
		// The focus stays within 0 to NAMES.length - 1, so up on the first row and down on the
		// last do nothing but repaint.
		if (action == UP && index > 0) {
			index--;
		} else if (action == DOWN && index < NAMES.length - 1) {
			index++;
		} else if (action == FIRE) {
			if (index == 0) {
				app.model.account.displayMode = !app.model.account.displayMode;
			} else {
				app.model.debugMode = !app.model.debugMode;
			}
		}
		repaint();
	}
}
