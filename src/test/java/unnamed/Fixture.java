package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import net.weldator.app.weldator;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import server.GuideServer;

/**
 * One guide server stand-in and one MIDlet in the headless emulator for the whole test run. Tests
 * act as a user: keys on the main canvas, menu entries, form commands, and read the page shown.
 * Every step paints the canvas off-screen, so a layout or paint fault fails the test.
 */
public class Fixture {
	public static GuideServer server;
	public static weldator app;
	private static ByteArrayOutputStream out = new ByteArrayOutputStream();

	public static synchronized weldator start() throws Exception {
		if (app != null) {
			return app;
		}
		System.setProperty("java.awt.headless", "true");
		final PrintStream console = System.out;
		System.setOut(new PrintStream(new java.io.OutputStream() {
			public void write(int b) {
				console.write(b);
				synchronized (out) {
					out.write(b);
				}
			}
		}, true));
		server = new GuideServer(0, "stubs/server/seed.txt");
		server.start();
		File jad = File.createTempFile("weldator", ".jad");
		jad.deleteOnExit();
		FileWriter w = new FileWriter(jad);
		w.write("MIDlet-1: weldator, , net.weldator.app.weldator\nMIDlet-Name: weldator\nMIDlet-Vendor: weldator\n"
				+ "MIDlet-Version: 1.0\nMicroEdition-Configuration: CLDC-1.1\nMicroEdition-Profile: MIDP-2.0\n"
				+ "Endpoint: http://127.0.0.1:" + server.getPort() + "\n");
		w.close();
		Headless.main(new String[] { "--rms", "memory", "--resizableDevice", "240", "320", "--appclassloader", "system", "--propertiesjad", jad.getPath(),
				"net.weldator.app.weldator" });
		long end = System.currentTimeMillis() + 20000;
		while (!(MIDletBridge.getCurrentMIDlet() instanceof weldator) || ((weldator) MIDletBridge.getCurrentMIDlet()).mainScreen == null
				|| ((weldator) MIDletBridge.getCurrentMIDlet()).mainScreen.screen == null) {
			if (System.currentTimeMillis() > end) {
				fail("the MIDlet did not start");
			}
			Thread.sleep(50);
		}
		app = (weldator) MIDletBridge.getCurrentMIDlet();
		return app;
	}

	/** The page on the main canvas. */
	public static Page page() {
		return app.mainScreen.screen;
	}

	public static String pageKey() {
		return page().getKey();
	}

	/** What the display shows: the main canvas or a form. */
	public static Displayable current() {
		return app.display.getCurrent();
	}

	/** Paints the main canvas into an image of its size. */
	public static Image paint() {
		Image image = Image.createImage(app.mainScreen.getWidth(), app.mainScreen.getHeight());
		app.mainScreen.paint(image.getGraphics());
		return image;
	}

	public static void key(int keyCode) {
		app.mainScreen.keyPressed(keyCode);
		paint();
	}

	public static void action(int gameAction) {
		key(app.mainScreen.getKeyCode(gameAction));
	}

	public static void up() {
		action(Canvas.UP);
	}

	public static void down() {
		action(Canvas.DOWN);
	}

	public static void left() {
		action(Canvas.LEFT);
	}

	public static void right() {
		action(Canvas.RIGHT);
	}

	public static void fire() {
		action(Canvas.FIRE);
	}

	/** The left soft key: the page's own command, or the options menu. */
	public static void softLeft() {
		key(MapView.SOFT_LEFT);
	}

	/** The right soft key: back. */
	public static void softRight() {
		key(MapView.SOFT_RIGHT);
	}

	/** Opens the options menu and chooses the entry with this label. */
	public static void menu(String label) {
		MenuList menu = app.mainScreen.mapView.menuState.menu;
		int index = -1;
		for (int i = 0; i < menu.size() && index < 0; i++) {
			if (label.equals(menu.get(i).label)) {
				index = i;
			}
		}
		assertTrue("no menu entry " + label + " on " + pageKey(), index >= 0);
		softLeft();
		for (int i = 0; i < index; i++) {
			down();
		}
		fire();
	}

	/** Focuses the entry of the page with this label and fires it. */
	public static void choose(String label) {
		EntryList entries = page().entries;
		int index = -1;
		for (int i = 0; entries != null && i < entries.size() && index < 0; i++) {
			if (label.equals(entries.get(i).command.label)) {
				index = i;
			}
		}
		assertTrue("no entry " + label + " on " + pageKey(), index >= 0);
		while (entries.selected > index) {
			up();
		}
		while (entries.selected < index) {
			down();
		}
		fire();
	}

	/** Moves the cursor of a list page to the row with this title and fires it. */
	public static void row(String title) {
		ItemSource list = ((ListScreen) page()).list;
		int index = -1;
		for (int i = 0; i < list.size() && index < 0; i++) {
			if (list.get(i).title.startsWith(title)) {
				index = i;
			}
		}
		assertTrue("no row " + title + " on " + pageKey(), index >= 0);
		while (list.selectedIndex > index) {
			up();
		}
		while (list.selectedIndex < index) {
			down();
		}
		fire();
	}

	/** Runs a command as a screen would send it. */
	public static void command(Action c) {
		app.handleCommand(c);
		paint();
	}

	/** Runs the command with this label of the form on the display. */
	public static void formCommand(String label) throws Exception {
		Displayable d = current();
		for (Class c = d.getClass(); c != null; c = c.getSuperclass()) {
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getType() == Command.class && Modifier.isStatic(fields[i].getModifiers())) {
					fields[i].setAccessible(true);
					Command command = (Command) fields[i].get(null);
					if (command.getLabel().equals(label)) {
						((CommandListener) d).commandAction(command, d);
						return;
					}
				}
			}
		}
		fail("no command " + label + " on " + d);
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits up to 15 s for the condition, as the network task runs on its own thread. */
	public static void waitFor(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + "; page " + pageKey());
			}
			Thread.sleep(30);
		}
		paint();
	}

	/** Waits for a page whose key starts with the prefix. */
	public static void waitForPage(final String prefix) throws Exception {
		waitFor("page " + prefix, new Condition() {
			public boolean holds() {
				return app.mainScreen.screen != null && pageKey().startsWith(prefix) && app.display.getCurrent() == app.mainScreen;
			}
		});
	}

	/** Waits for a form or canvas of this class on the display (setCurrent takes effect later). */
	public static Displayable waitForScreen(final Class c) throws Exception {
		waitFor(c.getName(), new Condition() {
			public boolean holds() {
				return c.isInstance(app.display.getCurrent());
			}
		});
		return current();
	}

	/** What the MIDlet printed since the last call. */
	public static String output() {
		synchronized (out) {
			String s = out.toString();
			out.reset();
			return s;
		}
	}
}
