/*
 * Drives registration through the shared Fixture app and guide server, with the test order fixed
 * by name: 'L' < 'S' < 'a' < 'b' runs j02Later, j02Setup, j02aTaken, then j02bRegister. The two
 * setup tests must leave no account, the taken address must be refused, and the last test leaves
 * the registered account that ActivationJobs goes on with.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Fixture.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Registration against the server stand-in, and the setup before it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountJobs {

	/**
	 * Action 72 opens the registration form, and the cast needs waitForScreen because the form
	 * reaches the display later.
	 */
	private static void fillRegistration(String email) throws Exception {
		command(Action.create(72));
		HelpScreen form = (HelpScreen) waitForScreen(HelpScreen.class);
		form.firstNameField.setString("Max");
		form.lastNameField.setString("Muster");
		form.emailField.setString(email);
		form.phoneField.setString("01701234567");
		formCommand("Anmelden");
	}

	@Test
	public void j02LaterGoesOnWithoutAnAccount() throws Exception {
		command(Action.create(72));
		waitForScreen(HelpScreen.class);
		formCommand("Sp\u00e4ter");
		waitForPage("Main Menu");
		assertEquals(-1, app.model.account.userId);
	}

	@Test
	public void j02SetupSwitchesAndReturnsWithoutAnAccount() throws Exception {
		int depth = app.navStack.entries.size();
		boolean mode = app.model.account.displayMode;
		// the second round switches the setting back
		for (int round = 1; round <= 2; round++) {
			menu("Einstellungen");
			MainSetupCanvas setup = (MainSetupCanvas) waitForScreen(MainSetupCanvas.class);
			setup.keyPressed(setup.getKeyCode(Canvas.FIRE));
			// The setup canvas is not the main canvas that the Fixture keys paint, so it is
			// painted here to catch paint faults.
			setup.paint(Image.createImage(240, 320).getGraphics());
			// Round 1 expects the flipped value, and round 2 expects the starting value again.
			assertEquals(mode == (round == 2), app.model.account.displayMode);
			setup.keyPressed(MapView.SOFT_RIGHT);
			waitForPage("Main Menu");
			assertEquals(depth, app.navStack.entries.size());
		}
	}

	@Test
	public void j02aTakenEmailShowsTheServersText() throws Exception {
		fillRegistration("anna@example.de");
		waitForPage("Confirm");
		fire();
		waitForPage("Message");
		assertTrue(((TextPage) page()).text.startsWith("Die angegebene E-Mail wird bereits"));
		assertTrue(app.model.account.userId <= 0);
	}

	@Test
	public void j02bRegisterGetsAnIdAndTheWelcome() throws Exception {
		fillRegistration("max@example.de");
		// The id arrives from the network thread, so it is awaited before the page.
		waitFor("the user id", new Condition() {
			public boolean holds() {
				return app.model.account.userId > 0;
			}
		});
		waitForPage("Message");
		assertTrue(((TextPage) page()).text.startsWith("Danke f\u00fcr die Anmeldung"));
		assertEquals("Max Muster", app.model.account.userName);
		assertNotNull(server.users.get(app.model.account.userId));
		softRight();
		waitForPage("Welcome");
	}
}
