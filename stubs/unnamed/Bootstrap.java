package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the start of the GMap utility library, a renderer of online map images that no
 * registry serves. It only records the MIDlet.
 */
public class Bootstrap {
	public static MIDlet midlet;

	public static void init(MIDlet m) {
		midlet = m;
		System.out.println("map library stand-in: no map images, a blank map is drawn");
	}
}
