/*
 * Tests messages and the protocol rules they depend on: fetching, reading and deleting a message,
 * writing to one or several mates, sending a place, error texts, a failed connection, and a send
 * pressed twice. The helpers read a user's message box on the server, open the inbox through
 * FriendsJobs' friends(), fill the editor and go through the preview, and count the confirmation
 * pages on the nav stack. The tests use the mates the app already knows, Anna (2), Ben (3), Clara
 * and others, and compare the app's pages with the server's boxes.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Fixture.*;
import static unnamed.FriendsJobs.*;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.TextBox;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.GuideServer;

/**
 * The messages, and the protocol rules they rest on: error counts, a failed
 * connection, the request queue.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessageJobs {

	static List<Message> box(int user) {
		return server.users.get(user).box;
	}

	static Message last(int user) {
		// The newest message in the box; with an empty box, get(-1) throws
		// IndexOutOfBoundsException.
		return box(user).get(box(user).size() - 1);
	}

	static void inbox() throws Exception {
		friends();
		menu("Nachrichten");
	}

	/** Writes the text in the editor on the display and previews it. */
	static void write(String body) throws Exception {
		((TextBox) waitForScreen(MessageEditor.class)).setString(body);
		formCommand("Weiter");
		waitForPage("Message ");
		assertTrue(text().startsWith("Das ist eine Vorschau"));
		// softRight leaves the preview for the message screen, where the menu button must have id
		// 60 before sending.
		softRight();
		assertTrue(page() instanceof MessageScreen);
		assertEquals(60, app.mainScreen.mapView.menuState.menuButton.id);
	}

	/** Writes, previews and sends with the preview's soft key. */
	static void send(String body) throws Exception {
		write(body);
		// softLeft on the message screen sends, and the confirmation page then follows.
		softLeft();
		waitFor("the confirmation", () -> onPage("Message ") && text().equals("Nachricht gesendet."));
	}

	/** The confirmation pages on the nav stack. */
	static long confirmations() {
		// Counts the confirmation pages still on the stack, so each further send shows up as one
		// more entry.
		return Arrays.stream(app.navStack.entries.toArray()).filter(p -> p instanceof TextPage && "Nachricht gesendet.".equals(((TextPage) p).text)).count();
	}

	@Test
	public void j22FetchReadAndDeleteAMessage() throws Exception {
		Message m = new Message();
		m.body = "Kino heute?";
		// The message goes from Anna's server record into the box of the app's account; its id is
		// read only after delivery.
		server.deliver(m, server.users.get(2), server.users.get(app.model.account.userId));
		inbox();
		row("Neue Nachrichten");
		waitForPage("MessageView " + m.id);
		// Back to the message list, then the same message opened again through the sender's row.
		softRight();
		waitForPage("MessageList");
		row("Anna Schmidt");
		waitForPage("MessageView " + m.id);
		choose("L\u00f6schen");
		waitFor("the deletion", () -> onPage("Message ") && text().equals("Nachricht gel\u00f6scht"));
		// After deletion both the app model and the server box have lost the message.
		assertNull(app.model.getMessage(m.id));
		assertFalse(box(app.model.account.userId).contains(m));
	}

	@Test
	public void j23WriteReplyAndWriteToSeveral() throws Exception {
		friends();
		row("Anna");
		choose("Nachricht schreiben");
		send("Hallo Anna");
		assertEquals("Hallo Anna", last(2).body);
		inbox();
		row("Anna Schmidt");
		choose("Antwort");
		send("Danke!");
		assertEquals("Danke!", last(2).body);
		friends();
		menu("Nachricht an mehrere");
		// The key's true flag marks the mates list in selection mode.
		waitForPage("MatesListtrue");
		row("Ben");
		row("Clara");
		// Row 1, Ben, is shown as selected with [x].
		assertEquals("[x] Ben Weber", ((MatesListPage) page()).getLabelText(1));
		softLeft();
		assertEquals("Compose", pageKey());
		send("Kommt ihr mit?");
		assertEquals("Kommt ihr mit?", last(3).body);
		// Each selected mate, users 3 and 4, gets a copy.
		assertEquals("Kommt ihr mit?", last(4).body);
	}

	@Test
	public void j24SendAPlaceToAFriend() throws Exception {
		friends();
		row("Anna");
		choose("Bar Mondschein");
		waitForPage("Venue: Bar Mondschein");
		menu("An Freund schicken");
		waitForPage("MatesListtrue");
		row("Clara");
		softLeft();
		send("Sehr schoen hier");
		Message m = last(4);
		// The message carries the place: kind 2, target id 201 and the place's name.
		assertEquals(2, m.kind);
		assertEquals(201, m.targetId);
		assertEquals("Bar Mondschein", m.location);
	}

	@Test
	public void j22bErrorCountsShowTheirTexts() throws Exception {
		// -4 is AccountJobs' taken e-mail, -5 FriendsJobs' expired code
		inbox();
		// Without the account's server record, the request fails with the text asking the user to
		// log in. The record is put back even if the wait fails.
		GuideServer.User me = server.users.remove(app.model.account.userId);
		try {
			row("Neue Nachrichten");
			waitForPage("Message ");
		} finally {
			server.users.put(me.id, me);
		}
		assertEquals("Bitte melde Dich zuerst an.", text());
		softRight();
		// the stand-in refuses none of the MIDlet's requests with another count, only an unknown type, with -1
		app.session.sendMessage((byte) 19, null);
		// Processing the queue at once sends the unknown request type without a sync.
		app.session.processQueue();
		waitForPage("Message ");
		assertEquals("Error: -1", text());
	}

	@Test
	public void j22cFailedConnectionThenAReplysRequestGoesInTheSameSync() throws Exception {
		// a friend the server counts as sent but the MIDlet does not know: kind 2 names her, request 5 fetches her
		GuideServer.User u = new GuideServer.User();
		u.id = 9;
		u.name = "Lena Vogel";
		u.email = "lena@example.de";
		server.users.put(9, u);
		// Lena is made a mate on the server and marked as already sent to this device, so only a
		// fetch request can bring her into the app.
		server.relate(app.model.account.userId, 9, 1);
		server.status(u).lastLogin = new SimpleDate();
		server.devices.get(app.model.getGeneratedId()).sentMates.add(9);
		friends();
		// With the server stopped the sync fails. The server is restarted even if the wait fails.
		server.stop();
		try {
			menu("Aktualisieren");
			waitForPage("Message ");
		} finally {
			server.start();
		}
		assertTrue(text(), text().startsWith("Verbindung fehlgeschlagen."));
		// The failure leaves the session inactive.
		assertFalse(app.session.active);
		softRight();
		menu("Aktualisieren");
		waitForPage("Confirm");
		softLeft();
		waitFor("Lena's page", () -> onPage("Message ") && text().equals("Lena Vogel wurde in Deinen Guide aufgenommen"));
		// Lena's fetch went out and was answered within the same sync, so nothing is left in the
		// queue.
		assertEquals(0, app.session.queue.size());
	}

	@Test
	public void j23bSendPressedTwiceIsWrittenOnce() throws Exception {
		friends();
		row("Anna");
		choose("Nachricht schreiben");
		write("Einmal");
		int n = box(2).size();
		long c = confirmations();
		// the server holds the first Senden's request while Senden is pressed again
		synchronized (server) {
			softLeft();
			// Waits until the last queued request, the first send, is marked as written before
			// pressing again.
			waitFor("the request written", () -> ((QueuedRequest) app.session.queue.get(app.session.queue.size() - 1)).sent);
			softLeft();
		}
		waitFor("both confirmations", () -> confirmations() == c + 2);
		// Both presses show a confirmation, yet the server box holds only one new message.
		assertEquals(n + 1, box(2).size());
	}
}
