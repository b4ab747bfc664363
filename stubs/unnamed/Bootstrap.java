package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the start of the GMap utility library, a renderer of online map images that no
 * registry serves. Nothing is set up; MapScreen draws a blank map.
 */
public class Bootstrap {
	public static void init(MIDlet m) {
		System.out.println("map library stand-in: no map images, a blank map is drawn");
	}
}
