/*
 * Asks for a numeric authentication code and passes it to the app. OK sends the entered text under
 * Action.TEXT in Action 5, or in Action 82 when mode is 4, and Back sends Action 8. buildForm runs
 * from the constructor and registers the form as its own command listener.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import net.weldator.app.weldator;

public class AuthCodeForm extends AppForm implements CommandListener {
	private TextField codeField;
	private String prompt;

	private int mode;
	private static final Command okCommand = new Command("Ok", Command.OK, 0);
	private static final Command backCommand = new Command("Zur\u00fcck",
			Command.BACK, 0);

	public AuthCodeForm(int mode, String prompt, weldator app) {
		super("Authentifizierungs Code", app);
		this.app = app;
		this.mode = mode;
		this.prompt = prompt;
		buildForm();
	}

	private void buildForm() {
		this.setCommandListener(this);
		addCommand(okCommand);
		addCommand(backCommand);

		// A non-null prompt argument replaces this default label.
		String prompt = "Code eingeben:";
		if (this.prompt != null) {
			prompt = this.prompt;
		}

		// Allows at most 5 characters, numeric input only.
		codeField = new TextField(prompt, "", 5, TextField.NUMERIC);
		append(codeField);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			Action command = Action.create(5);
			// mode 4 sends the code with a different command
			if (mode == 4) {
				command = Action.create(82);
			}
			command.put(Action.TEXT, codeField.getString());
			app.handleCommand(command);
		} else if (c == backCommand) {
			app.handleCommand(Action.create(8));
		}
	}
}
