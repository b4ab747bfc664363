/*
 * Draws a full-screen splash: a coloured fill, a logo centred a third of the way down, and two
 * caption lines below the middle.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The splash shown while the guide starts.
 */
public class SplashCanvas extends Canvas {
	public SplashCanvas() {
		setFullScreenMode(true);
	}

	protected void paint(Graphics g) {
		g.setColor(0x990033);
		g.fillRect(0, 0, getWidth(), getHeight());
		Image logo = Utils.loadImage("/splash.png");
		g.drawImage(logo, getWidth() / 2, getHeight() / 3, Graphics.VCENTER | Graphics.HCENTER);
		g.setColor(0xffffff);
		g.setFont(Fonts.TITLE);
		g.drawString("City Guide", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
		g.setFont(Fonts.NORMAL);
		// The second line sits one title-font height plus 2px lower; a 16px font on a 320px screen
		// puts it at 160 + 18 = 178.
		g.drawString("City Guide", getWidth() / 2, getHeight() / 2 + Fonts.TITLE.getHeight() + 2,
				Graphics.TOP | Graphics.HCENTER);
	}
}
