package unnamed;

import static org.junit.Assert.*;
import static unnamed.Fixture.*;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Activation, from the Welcome page of the registered user.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ActivationJobs {
	private static int depth;

	private static void welcome() throws Exception {
		command(Action.create(23));
		waitForPage("Welcome");
		depth = app.navStack.entries.size();
	}

	private static void backOnWelcome() throws Exception {
		waitForPage("Welcome");
		assertEquals(depth, app.navStack.entries.size());
	}

	/** Waits for a code form other than the one shown before and returns its field. */
	private static TextField codeForm(final Displayable before) throws Exception {
		waitFor("the code form", new Condition() {
			public boolean holds() {
				return current() instanceof AuthCodeForm && current() != before;
			}
		});
		return (TextField) ((Form) current()).get(0);
	}

	/** Enters the code with Ok and returns the field of the form shown then. */
	private static TextField enter(TextField field, String code) throws Exception {
		Displayable form = current();
		field.setString(code);
		formCommand("Ok");
		return codeForm(form);
	}

	/** The form refused the code; Zurück leads back to the Welcome page. */
	private static void refusedThenBack(TextField field) throws Exception {
		assertEquals("Code ist ung\u00fcltig!", field.getLabel());
		assertFalse(app.model.hasGuideInfo());
		formCommand("Zur\u00fcck");
		backOnWelcome();
	}

	@Test
	public void j05aEnterCode() throws Exception {
		welcome();
		choose("Code eingeben");
		TextField field = codeForm(null);
		assertEquals("Code eingeben:", field.getLabel());
		refusedThenBack(enter(field, "12345"));
	}

	@Test
	public void j05bEmptyThenShortCodeRefused() throws Exception {
		welcome();
		choose("Code eingeben");
		refusedThenBack(enter(enter(codeForm(null), ""), "1234"));
		assertNull(app.model.account.authCode);
	}

	@Test
	public void j05cCodeOverTheConnection() throws Exception {
		welcome();
		choose("Code per Internet anfordern");
		refusedThenBack(codeForm(null));
		assertEquals(app.model.account.userId, server.devices.get(app.model.getGeneratedId()).userId);
	}

	@Test
	public void j05dCodeBySmsAsksFirstAndSendsIdAndPhone() throws Exception {
		welcome();
		// Abbrechen shows the page under the question again and removes nothing
		choose("Code per SMS anfordern");
		softRight();
		backOnWelcome();
		choose("Code per SMS anfordern");
		assertTrue(((TextPage) page()).text.indexOf("E-Mail an max@example.de") > 0);
		output();
		softLeft();
		refusedThenBack(codeForm(null));
		String sms = "SMS to sms://+447700900000: weldator auth " + app.model.account.userId + " 01701234567 ";
		assertTrue(output().indexOf(sms) >= 0);
	}
}
