/*
 * Collects a name, e-mail and phone number and hands them to the app as commands. On Anmelden, a
 * new Prefs takes the three text fields and replaces app.prefs, the phone goes straight into the
 * model's account, and command 73 carries the Prefs as DATA.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import net.weldator.app.weldator;

/**
 * The registration: name, e-mail and mobile number. Anmelden sends them (73); Später goes on
 * without an account (20).
 */
public class HelpScreen extends AppForm implements CommandListener {
	private static final Command registerCommand = new Command("Anmelden", Command.OK, 0);
	private static final Command laterCommand = new Command("Sp\u00e4ter", Command.SCREEN, 1);
	private static final Command backCommand = new Command("Zur\u00fcck", Command.BACK, 0);

	/**
	 * The fields start empty each time the form is built and cap input at 32, 64 and 20
	 * characters.
	 */
	public TextField firstNameField = new TextField("Vorname", "", 32, TextField.ANY);
	public TextField lastNameField = new TextField("Nachname", "", 32, TextField.ANY);
	public TextField emailField = new TextField("E-Mail", "", 64, TextField.EMAILADDR);
	public TextField phoneField = new TextField("Handynummer", "", 20, TextField.PHONENUMBER);

	public HelpScreen(weldator app) {
		super("Anmeldung", app);
		append("Melde Dich an, um zu sehen, wo Deine Freunde sind, und um Nachrichten und Reviews zu schreiben.");
		append(firstNameField);
		append(lastNameField);
		append(emailField);
		append(phoneField);
		addCommand(registerCommand);
		addCommand(laterCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == registerCommand) {
			Prefs prefs = new Prefs();
			prefs.firstName = firstNameField.getString();
			prefs.lastName = lastNameField.getString();
			prefs.email = emailField.getString();
			// app.prefs is replaced before command 73 is handled.
			app.prefs = prefs;
			// Nothing saves here, so the number reaches the record store only on the account's
			// next save.
			app.model.account.phone = phoneField.getString();
			app.handleCommand(Action.create(73).put(Action.DATA, prefs));
		} else if (c == laterCommand) {
			app.handleCommand(Action.create(20));
		} else {
			app.handleCommand(Action.create(8));
		}
	}
}
