package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the map canvas of the GMap utility library. It keeps the centre, the zoom level and
 * the satellite flag, and draws a blank map with the marker and the coordinates instead of map
 * images. The arrow keys move the centre.
 */
public class BaseScreen extends Canvas {
	public Vector items = new Vector();
	private int latitude;
	private int longitude;
	private int zoom = 1;
	private boolean satellite = false;
	private boolean menuEnabled = false;

	public void init() {
		setFullScreenMode(true);
	}

	public void setMenuEnabled(boolean enabled) {
		menuEnabled = enabled;
	}

	public void showItem(GeoPoint point) {
		latitude = point.latitude;
		longitude = point.longitude;
	}

	public int getLatitude() {
		return latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public boolean isSatelliteView() {
		return satellite;
	}

	public void setSatelliteView(boolean satellite) {
		this.satellite = satellite;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public void processKey(int key) {
		int step = 1000 << zoom;
		int action = getGameAction(key);
		if (action == UP) {
			latitude += step;
		} else if (action == DOWN) {
			latitude -= step;
		} else if (action == LEFT) {
			longitude -= step;
		} else if (action == RIGHT) {
			longitude += step;
		}
		repaint();
	}

	protected void paint(Graphics g) {
		g.setColor(satellite ? 0x335533 : 0xf2efe9);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(satellite ? 0xffffff : 0x999999);
		for (int x = 0; x < getWidth(); x += 20) {
			g.drawLine(x, 0, x, getHeight());
		}
		for (int i = 0; i < items.size(); i++) {
			GeoPoint p = (GeoPoint) items.elementAt(i);
			int x = getWidth() / 2 + (p.longitude - longitude) / (1000 << zoom);
			int y = getHeight() / 2 - (p.latitude - latitude) / (1000 << zoom);
			g.setColor(0x990033);
			g.fillArc(x - 5, y - 5, 10, 10, 0, 360);
		}
		g.setColor(satellite ? 0xffffff : 0x333333);
		g.setFont(Fonts.SMALL);
		g.drawString(latitude / 1000000.0 + ", " + longitude / 1000000.0 + (satellite ? " Satellit" : " Stadtkarte")
				+ " Zoom " + zoom, 2, 2, Graphics.TOP | Graphics.LEFT);
	}
}
