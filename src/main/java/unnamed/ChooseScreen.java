package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import net.weldator.app.weldator;

/**
 * The name of a location: of a new one for a review (mode 1) or one to search (2).
 * Suchen sends it with 90.
 */
public class ChooseScreen extends AppForm implements CommandListener {
	private static final Command searchCommand = new Command("Suchen", Command.OK, 0);
	private static final Command backCommand = new Command("Zur\u00fcck", Command.BACK, 0);

	public TextField nameField;

	public ChooseScreen(int mode, String name, weldator app) {
		super(mode == 1 ? "Location eintragen" : "Suche Location", app);
		nameField = new TextField("Name der Location", name, 64, TextField.ANY);
		append(nameField);
		addCommand(searchCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == searchCommand) {
			app.handleCommand(Action.create(90).put(Action.TEXT, nameField.getString()));
		} else {
			app.handleCommand(Action.create(8));
		}
	}
}
