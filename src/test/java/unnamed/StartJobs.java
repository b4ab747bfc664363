/*
 * Starts the MIDlet on a fresh install, accepts the terms and reaches the loading page. It then
 * checks going back through pages and past a form, the NavStack rules on a stack of its own, that
 * a message is pushed only once, and stepping between pages with the key hint.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Fixture.*;

import javax.microedition.lcdui.Displayable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Start and navigation, on a fresh install.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartJobs {

	@Test
	public void j01TermsThenRegistrationAboveLoadingPage() throws Exception {
		start();
		assertEquals("Text 1 Nutzungsbedingungen", pageKey());
		assertEquals("Nein exits", 30, app.mainScreen.mapView.menuState.backButton.id);
		assertFalse(app.model.hasAgreedTerms());
		// FIRE agrees to the terms; the help form follows, and going back from it reaches the
		// loading page.
		fire();
		assertTrue(app.model.hasAgreedTerms());
		waitForScreen(HelpScreen.class);
		formCommand("Zur\u00fcck");
		waitForPage("Loading");
	}

	@Test
	public void j28BackThroughTheStackAndPastAForm() throws Exception {
		command(Action.create(72));
		final Displayable form = waitForScreen(HelpScreen.class);
		int depth = app.navStack.entries.size();
		command(Action.create(16).put(Action.TEXT, "Hallo"));
		assertEquals("Hallo", ((TextPage) page()).text);
		softRight();
		// Going back shows the nav entry's form again as a new HelpScreen, not the one shown
		// before.
		waitFor("the form of the nav entry", new Condition() {
			public boolean holds() {
				return current() instanceof HelpScreen && current() != form;
			}
		});
		assertEquals(depth, app.navStack.entries.size());
		formCommand("Zur\u00fcck");
		waitForPage("Loading");
	}

	@Test
	public void j28BackOnTheOnlyPageStays() throws Exception {
		NavStack stack = new NavStack();
		// Popping an empty stack gives null. Popping a stack with one page also gives null and
		// keeps the page.
		assertNull(stack.pop());
		Page first = new LoadingScreen(12);
		stack.push(first);
		assertNull(stack.pop());
		assertSame(first, stack.peek());
		Page second = new TextPage(0, "x", null, "y", 12);
		stack.push(second);
		assertSame("pop returns the new top", first, stack.pop());
		stack.push(second);
		// popTo goes back to the first page whose key starts with "Loading" and returns it,
		// leaving one entry.
		assertSame(first, stack.popTo("Loading"));
		assertEquals(1, stack.entries.size());
	}

	@Test
	public void j28MessageShownOnceAndPagingWithHint() throws Exception {
		int depth = app.navStack.entries.size();
		command(Action.create(45).put(Action.MESSAGE, "Einmal"));
		assertEquals("the message is pushed once", depth + 1, app.navStack.entries.size());
		softRight();
		assertEquals(depth, app.navStack.entries.size());
		command(Action.create(40));
		row("Sehensw");
		row("Brandenburger Tor");
		menu("N\u00e4chste Seite");
		assertEquals("Venue: Kulturbrauerei", pageKey());
		// Stepping forward sets the hint at the right edge (3), and stepping back sets 2.
		assertEquals("the key hint at the right edge", 3, app.mainScreen.animState);
		menu("Vorherige Seite");
		assertEquals("Venue: Brandenburger Tor", pageKey());
		assertEquals(2, app.mainScreen.animState);
	}
}
