/*
 * Tests entering a new location with its review, reviewing an existing place, the rating keys, the
 * question about an unfinished review, and the search. Each result is checked in the server's
 * stored places and in the app model. The helpers open sections and places by command, wait for a
 * new screen of a given class, type into the name form, and run the whole rating-and-review flow.
 * The `last` field links the calls to next(): a screen it has already returned never satisfies the
 * next wait, so every form shown must be a fresh instance.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Fixture.*;

import javax.microedition.lcdui.Displayable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A new location with its review, a review of a place and the unfinished-review question, the
 * search, against the server stand-in.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReviewJobs {
	private static void section(int type) {
		command(Action.create(40));
		command(Action.create(105).put(Action.SUB_ID, type));
	}

	private static void place(int id, int type) {
		command(Action.create(106).put(Action.ID, id).put(Action.SUB_ID, type));
	}

	/**
	 * The screen most recently returned by next(); shared by all tests and never reset.
	 */
	private static Displayable last;

	/** Waits for a new screen of this class on the display (setCurrent takes effect later). */
	private static Displayable next(final Class c) throws Exception {
		waitFor(c.getName(), new Condition() {
			public boolean holds() {
				// Comparing against last keeps an older screen of the same class from ending the
				// wait.
				return c.isInstance(current()) && current() != last;
			}
		});
		return last = current();
	}

	/** The place list's row for a new location, in a category. */
	private static void newLocation() {
		// Category 11 is the one a location entered from this row gets, as j25b checks.
		command(Action.create(84).put(Action.SUB_ID, 0).put(Action.CATEGORY, 11));
		row("Neue Location eintragen");
	}

	/** Types the name into the name form and sends Suchen; returns the name the form showed. */
	private static String name(String name) throws Exception {
		ChooseScreen form = (ChooseScreen) next(ChooseScreen.class);
		// The field's text is read before it is overwritten, so callers can see whether the form
		// came prefilled.
		String shown = form.nameField.getString();
		form.nameField.setString(name);
		formCommand("Suchen");
		return shown;
	}

	private static void search(String name) throws Exception {
		command(Action.create(40));
		menu("Suche Location");
		name(name);
	}

	private static String text() {
		return ((TextPage) page()).text;
	}

	private static void waitForText(final String prefix) throws Exception {
		waitForPage("Message");
		assertTrue(text(), text().startsWith(prefix));
	}

	private static int button() {
		return app.mainScreen.mapView.menuState.menuButton.id;
	}

	/** On the rating page: rates the first row, writes the text, sends the preview. */
	private static void review(String text) throws Exception {
		waitForPage("Ratings");
		// FIRE rates the first row, and softLeft goes on to the text editor.
		fire();
		softLeft();
		((MessageEditor) next(MessageEditor.class)).setString(text);
		formCommand("Weiter");
		waitForText("Deine mote");
		// From the preview, softRight returns to the place page, whose menu button has id 104.
		softRight();
		assertEquals("Venue: " + app.tour.place.name, pageKey());
		assertEquals(104, button());
		// softLeft sends the review, and the tour is cleared once it is saved.
		softLeft();
		waitForText("Danke, Dein Review wurde gespeichert!");
		assertNull(app.tour);
	}

	private static Category stored(String name) {
		for (Category p : server.places.values()) {
			if (name.equals(p.name)) {
				return p;
			}
		}
		fail("not stored: " + name);
		// Unreachable after fail(); it is there only so the method compiles.
		return null;
	}

	@Test
	public void j25NewLocationWithItsReviewIsStoredAndFound() throws Exception {
		section(1);
		menu("Location eintragen");
		name("Zum Goldenen Hahn");
		LocationForm form = (LocationForm) next(LocationForm.class);
		form.postcodeField.setString("10999");
		form.phoneField.setString("030 1234567");
		form.websiteField.setString("http://hahn.example");
		form.stationField.setString("Kottbusser Tor");
		formCommand("Adresse");
		TravelForm travel = (TravelForm) next(TravelForm.class);
		travel.addressField.setString("Adalbertstr. 5");
		// Picks the second district in the address form.
		travel.districtChoice.setSelectedIndex(1, true);
		formCommand("Speichern");
		assertEquals("10999", ((LocationForm) next(LocationForm.class)).postcodeField.getString());
		formCommand("Review schreiben");
		review("Gute Drinks am Kanal.");
		Category p = stored("Zum Goldenen Hahn");
		assertEquals("Adalbertstr. 5", p.address);
		// Category 1 comes from section(1); the stored category list holds 502.
		assertEquals(1, p.categoryId);
		assertArrayEquals(new int[] { 502 }, p.categoryIds);
		assertEquals("10999", p.getInfo("PLZ:"));
		assertEquals("030 1234567", p.getInfo("Telefon:"));
		assertEquals("http://hahn.example", p.getInfo("Web:"));
		// The station is stored under the place's own station key.
		assertEquals("Kottbusser Tor", p.getInfo(p.stationKey));
		Review r = p.getReview(0);
		assertEquals(p.id, r.placeId);
		assertEquals("Max Muster", r.authorName);
		assertEquals("Gute Drinks am Kanal.", r.text);
		// Only the first row was rated, to 3; the other three stay 0.
		assertArrayEquals(new int[] { 3, 0, 0, 0 }, r.ratings);
		softRight();
		assertEquals("Venue: Zum Goldenen Hahn", pageKey());
		softRight();
		assertTrue(pageKey(), pageKey().startsWith("MyCategoryList"));
		// The app model holds the same review, under the place id the server gave it.
		Category mine = app.model.getCategory(p.id, 1);
		assertEquals(r.id, mine.getReview(0).id);
		assertEquals(p.id, mine.getReview(0).placeId);
		search("Goldenen");
		waitForText("Die folgenden 1 Locations");
		softRight();
		row("Zum Goldenen Hahn");
		waitForPage("Venue: Zum Goldenen Hahn");
	}

	@Test
	public void j25bMatchesOfferNeuAndAnUnfinishedEntryAsksFirst() throws Exception {
		newLocation();
		name("Pasta");
		waitForText("Wir haben die folgenden Locations mit \u00e4hnlichen Namen wie 'Pasta'");
		softRight();
		// The first match is offered, and the list's menu button has id 86.
		assertEquals("Pasta Bella", ((ListScreen) page()).list.get(0).title);
		assertEquals(86, button());
		softLeft();
		next(LocationForm.class);
		// Leaving the form with Zurück leaves the entry unfinished.
		formCommand("Zur\u00fcck");
		int depth = app.navStack.entries.size();
		newLocation();
		assertEquals("M\u00f6chtest Du einen neuen Review schreiben?", page().titleBar.title);
		// Only the list adds an entry; the question itself adds none.
		assertEquals("the list only", depth + 1, app.navStack.entries.size());
		// softRight goes on with the unfinished entry, whose name field still shows Pasta.
		softRight();
		assertEquals("Pasta", ((ChooseScreen) next(ChooseScreen.class)).nameField.getString());
		formCommand("Zur\u00fcck");
		newLocation();
		softLeft();
		// softLeft starts anew, so the name form shows an empty name.
		assertEquals("", name("Pasta Nova"));
		next(LocationForm.class);
		formCommand("Review schreiben");
		review("Frisch und schnell.");
		assertArrayEquals(new int[] { 11 }, stored("Pasta Nova").categoryIds);
	}

	@Test
	public void j26ReviewOfAPlaceIsStored() throws Exception {
		place(202, 1);
		choose("Beurteile diesen Ort!");
		review("Laut und gut.");
		softRight();
		assertEquals("Venue: Club Kellerwerk", pageKey());
		Category p = stored("Club Kellerwerk");
		Review r = p.getReview(p.reviews.size() - 1);
		assertEquals("Laut und gut.", r.text);
		assertEquals(202, r.placeId);
	}

	private static void keys(int right, int left, int value) {
		// Five presses to the right must stop at the row's upper end, and five to the left at its
		// lower end. Then presses to the right go from the lower end up to value, so keys(3, 1, 1)
		// leaves the row at 1.
		RatingScreen s = (RatingScreen) page();
		for (int i = 0; i < 5; i++) {
			right();
		}
		assertEquals(right, s.ratingValue);
		for (int i = 0; i < 5; i++) {
			left();
		}
		assertEquals(left, s.ratingValue);
		for (int i = left; i < value; i++) {
			right();
		}
	}

	@Test
	public void j26bRatingKeysStopAtTheEndsAndAnUnfinishedReviewAsksFirst() throws Exception {
		place(201, 1);
		choose("Beurteile diesen Ort!");
		RatingScreen s = (RatingScreen) page();
		keys(4, 0, 0);
		down();
		down();
		down();
		// At value 0 the cursor stops at row 2 and does not move onto the price row.
		assertEquals("not onto the price row at 0", 2, s.cursor);
		keys(4, 0, 4);
		down();
		assertEquals("nor at 4", 2, s.cursor);
		fire();
		assertEquals("rating the row above keeps off it at 4", 2, s.cursor);
		fire();
		left();
		down();
		assertEquals(3, s.cursor);
		keys(3, 1, 1);
		fire();
		assertEquals(2, s.state.values[3]);
		softRight();
		// The unfinished review is left. Asking to review again shows the question without adding
		// a stack entry.
		int depth = app.navStack.entries.size();
		choose("Beurteile diesen Ort!");
		assertEquals("M\u00f6chtest Du einen neuen Review schreiben?", page().titleBar.title);
		assertEquals(depth, app.navStack.entries.size());
		softRight();
		// softRight resumes the unfinished review with its values kept.
		assertEquals(2, ((RatingScreen) page()).state.values[3]);
		softRight();
		choose("Beurteile diesen Ort!");
		// softLeft drops it and starts a new review.
		softLeft();
		review("Cocktails wie am Meer.");
		Category p = stored("Bar Mondschein");
		assertArrayEquals(new int[] { 3, 0, 0, 0 }, p.getReview(p.reviews.size() - 1).ratings);
	}

	@Test
	public void j27SearchListsTheMatchesAndOpensAPlace() throws Exception {
		search("Kastanie");
		waitForText("Die folgenden 1 Locations passen zu Deiner Suche.");
		softRight();
		// The result list has no menu button.
		assertNull(app.mainScreen.mapView.menuState.menuButton);
		row("Gasthaus Kastanie");
		waitForPage("Venue: Gasthaus Kastanie");
	}

	@Test
	public void j27bTooManyOrNoMatchesAreSaidSo() throws Exception {
		// Eleven matching places, one more than the 10 the search lists. They are added while
		// holding the server's monitor and removed by their ids from 9000 up, even if a check
		// fails.
		synchronized (server) {
			for (int i = 0; i < 11; i++) {
				Category p = new Category();
				p.id = 9000 + i;
				p.name = "Imbiss " + i;
				server.places.put(p.id, p);
			}
		}
		try {
			search("Imbiss");
			waitForText("Wir haben mehr als 10 Locations f\u00fcr 'Imbiss' gefunden.");
			search("Nirgendwo");
			waitForText("Keine Location f\u00fcr 'Nirgendwo' gefunden");
		} finally {
			synchronized (server) {
				server.places.keySet().removeIf(id -> id >= 9000);
			}
		}
	}
}
