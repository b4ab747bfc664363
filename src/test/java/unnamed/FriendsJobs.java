/*
 * Drives the running MIDlet through the friends features with the shared Fixture helpers, and
 * checks the app model together with the server's user records. The helpers open the mates list
 * from the main menu, read the current page's text or list rows, and fill the code form. The tests
 * run in name order, and the later ones expect the mates that j17's sync brought in: Anna, Ben,
 * the flirt with id 5 and the rest. The app, the server and the nav stack carry over from test to
 * test, so each test starts wherever the previous one left the display.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Fixture.*;

import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.GuideServer;

/**
 * The friends service; the friends list test makes the first mates sync of the run.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendsJobs {

	/** The mates list from the main menu's options. */
	static void friends() throws Exception {
		command(Action.create(40));
		menu("Freunde");
		waitForPage("MatesList");
	}

	static String text() {
		return ((TextPage) page()).text;
	}

	static ItemSource rows() {
		return ((ListScreen) page()).list;
	}

	/**
	 * True only when the page key starts with the prefix and the main screen is what the display
	 * shows, so a page left under a form does not count.
	 */
	static boolean onPage(String prefix) {
		return pageKey().startsWith(prefix) && current() == app.mainScreen;
	}

	/** Fills the code form on the display and sends it. */
	static void enterCode(String code) throws Exception {
		((TextField) ((Form) waitForScreen(AuthCodeForm.class)).get(0)).setString(code);
		// Ok only sends the code; callers wait for the page that results.
		formCommand("Ok");
	}

	@Test
	public void j17ConnectThenSyncBringsMatesStatusesAndMessages() throws Exception {
		friends();
		menu("Offline gehen");
		// The confirmation is opened twice: the first time softRight declines it, and the check
		// shows nothing queued and the mates list still open; the second time it stays open for
		// softLeft below to accept.
		for (int answer = 0; answer < 2; answer++) {
			menu("Aktualisieren");
			waitForPage("Confirm");
			assertTrue(text().startsWith("Daf\u00fcr wird eine Internet-Verbindung"));
			if (answer == 0) {
				softRight();
				assertTrue(!app.session.active && app.session.queue.size() == 0 && pageKey().startsWith("MatesList"));
			}
		}
		// Reads the output gathered so far, so the vibra check after the sync only sees what came
		// after this call.
		output();
		softLeft();
		// the unread messages alert and open the inbox, above a page for each new mate
		waitForPage("MessageList");
		assertTrue(output().contains("vibra"));
		assertEquals(4, rows().size());
		Vector stack = app.navStack.entries;
		// Second from the top is the added-mate notice for the flirt, which names it only as a
		// flirt; the flirt's profile page sits below it.
		assertEquals("Ein Flirt wurde in Deinen Guide aufgenommen", ((TextPage) stack.elementAt(stack.size() - 2)).text);
		assertEquals("Profile 5", ((Page) stack.elementAt(stack.size() - 3)).getKey());
		friends();
		assertEquals(4, rows().size());
		// The first row's title joins the mate's name and the place of the mate's check-in with "
		// @ ".
		Contact anna = rows().get(0);
		assertEquals("Anna Schmidt @ Bar Mondschein", anna.title);
		assertTrue(anna.info.length() > 0);
	}

	@Test
	public void j18FriendPageStepsToTheNeighbours() throws Exception {
		friends();
		row("Ben");
		waitForPage("Profile 3");
		right();
		assertEquals("Profile 4", pageKey());
		// Two steps back from Profile 4 pass Profile 3 and land on Profile 2.
		left();
		left();
		assertEquals("Profile 2", pageKey());
		// From Profile 2, one more step back wraps to the last profile, 5.
		left();
		assertEquals("wraps to the last", "Profile 5", pageKey());
	}

	@Test
	public void j19CheckInNoticeAlerts() throws Exception {
		friends();
		// Anna, user 2, checks in at place 201, so the next sync reports a new status.
		server.checkIn(2, 201);
		output();
		menu("Aktualisieren");
		// The notice appears only after the sync's answer arrives, so the test waits for it.
		waitFor("the notice", () -> page() instanceof EventDetailScreen);
		assertEquals("Anna Schmidt", page().titleBar.title);
		// (?s) lets .* cross line breaks, so the check-in line can follow any number of lines.
		assertTrue(text(), text().matches("(?s).*\nAnna Schmidt hat im Bar Mondschein .* eingecheckt"));
		String out = output();
		assertTrue(out.contains("vibra 50% 800 ms") && out.contains("tone 1865 Hz 3600 ms"));
		// a flirt's notice hides the flirt in its title too
		friends();
		// User 5 is the flirt, so this notice must keep the name out of its title.
		server.checkIn(5, 202);
		menu("Aktualisieren");
		waitFor("the flirt's notice", () -> page() instanceof EventDetailScreen && text().contains("Einer Deiner Flirts"));
		assertEquals("Ein Flirt", page().titleBar.title);
	}

	@Test
	public void j20BlockUnblockDeclineAccept() throws Exception {
		// The server's record of the app's own account; the test reads its blocked set and mates
		// straight from it.
		GuideServer.User me = server.users.get(app.model.account.userId);
		friends();
		row("Ben");
		choose("User sperren");
		waitForPage("Message ");
		assertEquals("Ben Weber wurde tempor\u00e4r gesperrt", text());
		// Ben has id 3; the server now lists him as blocked.
		assertTrue(me.blocked.contains(3));
		softRight();
		choose("User entsperren");
		// Both the server's set and the app's mate record must have dropped the block.
		waitFor("unblocked", () -> !me.blocked.contains(3) && !app.model.getMate(3).blocked);
		// Mode 1 declines Ben's invitation and mode 2 accepts it. Afterwards the relation kind is
		// 0 or 1, and the server keeps Ben among the mates only after accepting.
		for (int mode = 1; mode <= 2; mode++) {
			friends();
			menu("Nachrichten");
			row("Ben");
			waitForPage("MessageView");
			assertTrue("the invitation's place is drawn", ((MessageScreen) page()).placeItem.lastY >= 0);
			choose(mode == 1 ? "Ablehnen" : "Annehmen");
			final int kind = mode == 1 ? 0 : 1;
			waitFor("the relation", () -> app.model.getMate(3).kind == kind && me.mates.containsKey(3) == (kind == 1));
		}
	}

	@Test
	public void j21LinkCodeRequestedAndEntered() throws Exception {
		friends();
		menu("Freunde verbinden");
		choose("Code anfordern");
		// The code page shows no status text until the code has come from the server.
		waitFor("the code", () -> page() instanceof LinkCodeScreen && ((LinkCodeScreen) page()).statusText != null);
		// The status text is the code itself: the server's map of codes, looked up by it, gives
		// the app's account as its owner.
		assertEquals(app.model.account.userId, server.codes.get(((LinkCodeScreen) page()).statusText).owner);
		choose("Code eingeben");
		// 54321 is not a known code, so the error page about an expired invitation follows.
		enterCode("54321");
		waitForPage("Message ");
		assertTrue(text().contains("Vielleicht ist die Einladung abgelaufen"));
		softRight();
		// 12345 is accepted and adds Emma, id 6, whom the server then stores with relation value
		// 1.
		enterCode("12345");
		waitFor("Emma's page", () -> onPage("Message ") && text().equals("Emma Becker wurde in Deinen Guide aufgenommen"));
		assertEquals(new Integer(1), server.users.get(app.model.account.userId).mates.get(6));
	}
}
