/*
 * Exercises the guide side of the MIDlet: start and text pages, the main menu with its trial
 * check, sections listed by category or district, place pages and stepping between them, check-in
 * and check-out, the map's keys, calls and web links, and routes. Private helpers open the main
 * menu or a sight's place page, wait until a place list shows a given row, look through the main
 * screen's current menu, and fetch the account's server record. Two tests call no UI at all: one
 * checks the 30-day trial limit of SimpleDate, and one calls the private static normalizePhone
 * through reflection.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Fixture.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import net.weldator.app.weldator;
import server.GuideServer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.MessageListener;

/**
 * Start pages, main menu with the trial check, sections, places, check-in, map, phone and web,
 * routes.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuideJobs {

	private static void mainMenu() {
		command(Action.create(40));
		// The page is checked at once after the command, with no wait.
		assertEquals("Main Menu 1", pageKey());
	}

	private static String text() {
		return ((TextPage) page()).text;
	}

	/** The place page of a sight, from the main menu. */
	private static void sight(String name) {
		mainMenu();
		// The row is chosen by its leading text, so the unfinished word picks the sights entry.
		row("Sehensw");
		row(name);
		assertEquals("Venue: " + name, pageKey());
	}

	private static void waitForRow(final String title) throws Exception {
		// The condition is false while any other kind of page is shown. It holds once the current
		// place list has a row with exactly this title, which also covers rows that arrive from
		// the server later.
		waitFor("row " + title, new Condition() {
			public boolean holds() {
				if (!(page() instanceof VenueListItem)) {
					return false;
				}
				ItemSource list = ((ListScreen) page()).list;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).title.equals(title)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	private static boolean offers(String label) {
		// Only the labels of the menu the main screen now offers are compared, by exact equality.
		MenuList menu = app.mainScreen.mapView.menuState.menu;
		for (int i = 0; i < menu.size(); i++) {
			if (label.equals(menu.get(i).label)) {
				return true;
			}
		}
		return false;
	}

	private static GuideServer.User me() {
		return server.users.get(app.model.account.userId);
	}

	@Test
	public void j03StartPagesAndTexts() throws Exception {
		command(Action.create(23));
		assertEquals("Welcome", pageKey());
		choose("Dein Guide");
		assertEquals("Guide", pageKey());
		// Greater than 0 requires the name to appear after the start of the text, not merely at
		// index 0.
		assertTrue(text().indexOf("Max Muster") > 0);
		choose("Standort");
		assertEquals("Location", pageKey());
		assertTrue(text().indexOf("Europe/Berlin") > 0);
		// Two backs leave the Location and Guide pages, so the Welcome page's rows are shown
		// again.
		softRight();
		softRight();
		choose("Willkommen beim City Guide");
		assertTrue(text().startsWith("Hier findest Du Restaurants"));
		softRight();
		assertEquals("Welcome", pageKey());
		menu("\u00dcber den City Guide");
		assertEquals("Text 2 \u00dcber den City Guide", pageKey());
		mainMenu();
		row("Restaurants");
		menu("Infos");
		assertTrue(text().startsWith("Von der Trattoria"));
		softRight();
		assertTrue(page() instanceof CategoryList);
	}

	@Test
	public void j04MainMenuAndExpiredTrial() throws Exception {
		command(Action.create(23));
		menu("Hauptmen\u00fc");
		assertEquals("Main Menu 1", pageKey());
		SimpleDate installed = app.model.account.installDate;
		// The install date is moved 31 days back, one day past the trial limit that
		// j04TrialEndsAfterThirtyDays pins down.
		app.model.account.installDate = new SimpleDate(System.currentTimeMillis() - 31 * SimpleDate.DAY);
		try {
			command(Action.create(40));
			assertEquals("Guide abgelaufen", page().titleBar.title);
			MenuState menu = app.mainScreen.mapView.menuState;
			// In the expired state the menu is empty, and the menu button, the back button and the
			// page's command all carry id 30, the same id that exits on the terms page.
			assertEquals(0, menu.menu.size());
			assertEquals(30, menu.menuButton.id);
			assertEquals(30, menu.backButton.id);
			assertEquals(30, page().buildCommand().id);
		} finally {
			app.model.account.installDate = installed;
			command(Action.create(8));
		}
		assertEquals("Main Menu 1", pageKey());
	}

	@Test
	public void j04TrialEndsAfterThirtyDays() {
		SimpleDate installed = new SimpleDate(1000);
		// The limit is inclusive: 1 ms short of 30 days has not expired, while exactly 30 days
		// has.
		assertFalse(new SimpleDate(1000 + 30 * SimpleDate.DAY - 1).hasExpired(installed));
		assertTrue(new SimpleDate(1000 + 30 * SimpleDate.DAY).hasExpired(installed));
	}

	@Test
	public void j08SectionByDistrictOrCategory() throws Exception {
		mainMenu();
		row("Restaurants");
		// The key's flag switches from true to false when the list is regrouped by district, and
		// back when it is grouped by category.
		assertEquals("MyCategoryList (0,true)", pageKey());
		menu("Bezirke");
		assertEquals("MyCategoryList (0,false)", pageKey());
		row("Deutsch");
		waitForRow("Gasthaus Kastanie");
		softRight();
		menu("Kategorien");
		row("Mitte");
		assertEquals("Mitte", page().titleBar.title);
		ItemSource list = ((ListScreen) page()).list;
		assertEquals("Trattoria Da Luca", list.get(0).title);
		// The last two rows are not places: they carry the negative ids -2 and -1.
		assertEquals(-2, list.get(list.size() - 2).id);
		assertEquals(-1, list.get(list.size() - 1).id);
	}

	@Test
	public void j08SightsHaveNoCategoriesSoShowPlaces() throws Exception {
		mainMenu();
		row("Sehensw");
		waitForRow("Brandenburger Tor");
		menu("Infos");
		assertTrue(text().startsWith("Die Wahrzeichen"));
	}

	@Test
	public void j09MorePlacesFromTheServer() throws Exception {
		mainMenu();
		row("Restaurants");
		row("Mitte");
		// This row asks the server for more places, and the new ones are added to the list later,
		// so the test waits for the row.
		row("Weitere Locations laden");
		waitForRow("Pasta Bella");
		row("Pasta Bella");
		assertEquals("Venue: Pasta Bella", pageKey());
	}

	@Test
	public void j10PlacePageFetchedThenStepping() throws Exception {
		mainMenu();
		row("Restaurants");
		row("Prenzlauer Berg");
		row("Gasthaus Kastanie");
		// The first visit fetches the place page from the server, so the test waits before moving
		// to the sights.
		waitForPage("Venue: Gasthaus Kastanie");
		sight("Brandenburger Tor");
		assertEquals("only places count", "1/2", page().titleBar.subtitle);
		right();
		assertEquals("Venue: Kulturbrauerei", pageKey());
		left();
		assertEquals("Venue: Brandenburger Tor", pageKey());
		softRight();
		right();
		assertEquals("Venue: Brandenburger Tor", pageKey());
		choose("Kulturbrauerei");
		assertEquals("2/2", page().titleBar.subtitle);
		// The page starts below the main screen's top offset plus the title bar's height, so the
		// bar showing the position keeps its own room.
		assertEquals("the bar with the position has its room", app.mainScreen.topOffset + page().titleBar.getHeight(), page().top);
		// a detour through a day's events keeps the page's own list
		command(Action.create(26).put(Action.DATE, new SimpleDate()));
		softRight();
		right();
		assertEquals("Venue: Brandenburger Tor", pageKey());
	}

	@Test
	public void j11CheckInAndOut() throws Exception {
		sight("Kulturbrauerei");
		menu("Check-in");
		waitForPage("Message");
		assertEquals("Du bist jetzt im Kulturbrauerei eingecheckt", text());
		// The server records the check-in as place 402, Kulturbrauerei.
		assertEquals(402, me().status.placeId);
		softRight();
		menu("Check-out");
		waitForPage("Message");
		// After check-out the server's place id is -1.
		assertEquals(-1, me().status.placeId);
		softRight();
		assertTrue(offers("Check-in"));
	}

	private static void mapKey(MapScreen map, int key) {
		map.keyPressed(key);
		// Every key is followed by a paint into an image of the map's size, so each step also runs
		// the map's drawing code before the test reads the map's state.
		map.paint(Image.createImage(map.getWidth(), map.getHeight()).getGraphics());
	}

	@Test
	public void j12MapWithZoomAndSatellite() throws Exception {
		sight("Brandenburger Tor");
		// The stack depth is kept so that leaving the map can be shown to add no entry.
		int depth = app.navStack.entries.size();
		menu("Stadtplan");
		softLeft();
		MapScreen map = (MapScreen) waitForScreen(MapScreen.class);
		assertEquals(52516300, map.getLatitude());
		assertEquals(13377700, map.getLongitude());
		int fire = map.getKeyCode(Canvas.FIRE);
		int down = map.getKeyCode(Canvas.DOWN);
		mapKey(map, MapView.SOFT_LEFT);
		// SOFT_LEFT opens the map menu and FIRE picks the first entry, which sets zoom level 0.
		// One DOWN first gives level 1, and two DOWNs give the satellite view.
		mapKey(map, fire);
		assertEquals(0, map.zoomLevel);
		mapKey(map, MapView.SOFT_LEFT);
		mapKey(map, down);
		mapKey(map, fire);
		assertEquals(1, map.zoomLevel);
		mapKey(map, MapView.SOFT_LEFT);
		mapKey(map, down);
		mapKey(map, down);
		mapKey(map, fire);
		assertTrue(map.isSatelliteView());
		// In the satellite view the third entry offers the street map instead.
		assertEquals("Stadtkarte", map.mapMenu.menu.get(2).label);
		mapKey(map, Canvas.KEY_STAR);
		assertEquals("Men\u00fc", map.mapView.menuState.menuButton.label);
		mapKey(map, MapView.SOFT_LEFT);
		mapKey(map, fire);
		// After the star key, the Menü key still opens the menu, and FIRE again picks zoom level
		// 0.
		assertEquals("the Menü key opens the menu", 0, map.zoomLevel);
		mapKey(map, MapView.SOFT_RIGHT);
		waitForPage("Venue: Brandenburger Tor");
		assertEquals(depth, app.navStack.entries.size());
	}

	@Test
	public void j13CallAndOpenTheWeb() throws Exception {
		final Vector urls = new Vector();
		org.microemu.app.ui.Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				// Keeps the text after the first ": ". If a text had none, indexOf gives -1 and
				// the substring starts at 1.
				urls.addElement(text.substring(text.indexOf(": ") + 2));
			}
		});
		sight("Brandenburger Tor");
		choose("030 25002333");
		choose("Webseite");
		waitFor("the call and the web address", new Condition() {
			public boolean holds() {
				return urls.contains("tel:+493025002333") && urls.contains("http://www.berlin.example/tor");
			}
		});
	}

	private static String phone(String number, int country, int region) throws Exception {
		// normalizePhone is private and static, so it is made accessible and invoked with a null
		// receiver.
		Method m = weldator.class.getDeclaredMethod("normalizePhone", String.class, int.class, int.class);
		m.setAccessible(true);
		return (String) m.invoke(null, number, country, region);
	}

	@Test
	public void j13PhoneNumbersGetTheDialCode() throws Exception {
		// The second and third arguments pick the dial-code rules. For example, with 3 and 1 a
		// leading 0 gives way to the dial code (0301234 becomes +49301234), a number already
		// starting with that code only gains a plus (49301234), and 18012345 is left as it is.
		// With 5 and 1, 0201234 stays unchanged.
		assertEquals("+34911234", phone("34911234", 9, 0));
		assertEquals("+34612345", phone("612345", 9, 0));
		assertEquals("812345", phone("812345", 9, 0));
		assertEquals("18012345", phone("18012345", 3, 1));
		assertEquals("+49301234", phone("49301234", 3, 1));
		assertEquals("+49301234", phone("0301234", 3, 1));
		assertEquals("+390612345", phone("0612345", 7, 1));
		assertEquals("+3780549123", phone("0549123", 31, 1));
		assertEquals("+39061234", phone("39061234", 0, 86));
		assertEquals("0812345", phone("0812345", 1, 1));
		assertEquals("+44201234", phone("0201234", 1, 1));
		assertEquals("+44201234", phone("44201234", 1, 1));
		assertEquals("0201234", phone("0201234", 5, 1));
	}

	@Test
	public void j15RoutesListThePlacesOfADistrict() throws Exception {
		mainMenu();
		menu("Routen");
		assertEquals("Routes", pageKey());
		// The routes page replaces the stack and is its only entry.
		assertEquals(1, app.navStack.entries.size());
		row("Mitte");
		waitForRow("Bar Mondschein");
		waitForRow("Brandenburger Tor");
		softRight();
		assertEquals("Routes", pageKey());
	}
}
