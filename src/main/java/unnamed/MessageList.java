/*
 * List screen of messages that builds one label per row, bold when the row still has an icon, plus
 * date sub-labels when available. The menu offers reply and delete for ordinary rows,
 * handleCommand fills in the current message id, and buildCommand turns the selected row into an
 * open action.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MessageList extends ListScreen {
    public MessageList(ItemSource messages) {
        super(messages, null, 11);
    }

    /**
     * Labels are rebuilt from the list, so clearing a row's icon takes effect as normal weight on
     * the next call.
     */
    public void createLabels() {
        this.labels = new TextLabel[this.list.size()];
        for (int i = 0; i < this.list.size(); i++) {
            int type = this.list.get(i).kind;
            Font font;
            // unread messages are shown in bold
            if (this.list.get(i).icon != null) {
                font = Fonts.BOLD;
            } else {
                font = Fonts.NORMAL;
            }
            this.labels[i] = new TextLabel(getLabelText(i), type, true, 2, font);
        }
        // Only the current row's date decides whether sub-labels exist; once they do, every row
        // gets one, with Utils.safeString applied to each date.
        if (this.list.getCurrent().date != null) {
            this.subLabels = new TextLabel[this.list.size()];
            for (int i = 0; i < this.list.size(); i++)
                this.subLabels[i] = new TextLabel(Utils.safeString(this.list.get(i).date), 2, Fonts.NORMAL);
        }
    }

    public String getKey() {
        return "MessageList";
    }

    public int getItemType() {
        return 4;
    }

    public void addCommands(MenuState menu) {
        // index advances with each insert, so the order is Antwort, Löschen, Freunde, then the
        // superclass's commands; a row with id -2 gets only Freunde.
        int index = 0;
        if (this.list.getCurrent().id != -2) {
            menu.menu.insert(index++, Action.create(57, "Antwort"));
            menu.menu.insert(index++, Action.create(53, "L\u00f6schen"));
        }
        menu.menu.insert(index++, Action.create(41, "Freunde"));

        super.addCommands(menu);
    }

    public Action handleCommand(Action action) {
        // Reply (57) and delete (53) get the current message id; any other action is returned
        // untouched.
        if (action.id == 57) {
            action.put(Action.ID, this.list.getCurrent().id);
        } else if (action.id == 53) {
            action.put(Action.ID, this.list.getCurrent().id);
        }
        return action;
    }

    /**
     * Returns null for id -1, a different action for id -2, and otherwise marks the message read
     * and opens it.
     */
    public Action buildCommand() {
        int id = this.list.getCurrent().id;
        if (id == -1)
            return null;
        if (id == -2) {
            return Action.create(52);
        }
        this.list.getCurrent().icon = null;
        Action open = Action.create(56);
        open.put(Action.ID, id);
        return open;
    }

    /**
     * Adds nothing to the superclass's painting and returns its result.
     */
    public int paint(int yPos, int selection, Graphics g) {
        return super.paint(yPos, selection, g);
    }
}
