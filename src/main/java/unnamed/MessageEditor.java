/*
 * Full-screen text editor for a MessageDraft: it opens with the draft's body and length limit, and
 * on Weiter copies the typed text back into the draft and asks the app for a preview, while Zurück
 * sends action 8.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import net.weldator.app.weldator;

public class MessageEditor extends TextBox implements CommandListener {
	private static final Command NEXT_COMMAND = new Command("Weiter", Command.OK, 0);
	private static final Command BACK_COMMAND = new Command("Zurück", Command.BACK, 0);

	private weldator app;
	private MessageDraft message;

	public MessageEditor(MessageDraft msg, weldator app) {
		// The TextBox constructor rejects an initial body longer than the draft's maximum length.
		super("Nachricht", msg.getBody(), msg.getMaxLength(), TextField.ANY);
		this.app = app;
		this.message = msg;
		setTitle(msg.getTypeName());
		setCommandListener(this);
		addCommand(NEXT_COMMAND);
		addCommand(BACK_COMMAND);
	}

	public void commandAction(Command c, Displayable d) {
		// Commands arriving while the editor is not shown are ignored.
		if (isShown()) {
			if (c == NEXT_COMMAND) {
				this.message.setBody(getString());
				// Format 1 drafts get action 47 with their own preview hint; every other format
				// uses action 55.
				if(this.message.getFormat() == 1) {
					Action appCmd = Action.create(47);
					appCmd.put(Action.MESSAGE,"Deine mote kann gesendet werden. \nBitte prüfe die Vorschau, ob alles korrekt erfasst wurde. \nFalls ja, bestätige dies mit \u2018senden\u2019.");
					this.app.handleCommand(appCmd);
				}  else {
					Action appCmd = Action.create(55);
					appCmd.put(Action.MESSAGE,"Das ist eine Vorschau der Nachricht. \nWenn Du diese so senden möchtest bestätige \'Senden\'.");
					this.app.handleCommand(appCmd);
				}
			} else if (c == BACK_COMMAND) {
				this.app.handleCommand(Action.create(8));
			}
		}
	}
}
