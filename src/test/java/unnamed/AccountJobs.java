package unnamed;

import static org.junit.Assert.*;
import static unnamed.Fixture.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * J2 registration against the server stand-in.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountJobs {

	private static void fillRegistration(String email) throws Exception {
		command(Command2.create(72));
		HelpScreen form = (HelpScreen) waitForScreen(HelpScreen.class);
		form.firstNameField.setString("Max");
		form.lastNameField.setString("Muster");
		form.emailField.setString(email);
		form.phoneField.setString("01701234567");
		formCommand("Anmelden");
	}

	@Test
	public void j02LaterGoesOnWithoutAnAccount() throws Exception {
		command(Command2.create(72));
		waitForScreen(HelpScreen.class);
		formCommand("Sp\u00e4ter");
		waitForPage("Main Menu");
		assertEquals(-1, app.model.account.userId);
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
		waitFor("the user id", new Condition() {
			public boolean holds() {
				return app.model.account.userId > 0;
			}
		});
		waitForPage("Message");
		assertTrue(((TextPage) page()).text.startsWith("Danke f\u00fcr die Anmeldung"));
		assertEquals("Max Muster", app.model.account.userName);
		assertNotNull(server.users.get(new Integer(app.model.account.userId)));
		softRight();
		waitForPage("Welcome");
	}
}
