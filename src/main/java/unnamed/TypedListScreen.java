/*
 * A list screen with no selectable rows; its menu button depends on mode, and its command carries
 * the current entry's name and id.
 */
package unnamed;

public class TypedListScreen extends VenueListItem {
    public int mode;

    public TypedListScreen(ItemSource source, int mode) {
        super(source, null, -1, 10, false);
        this.mode = mode;
    }

    public void addCommands(MenuState menu) {
        // Only mode 1 gets a menu button; any other mode clears it before the superclass adds its
        // commands.
        if (mode == 1) {
            menu.menuButton = Action.create(86, "Neu");
        } else {
            menu.menuButton = null;
        }
        super.addCommands(menu);
    }

    public boolean canSelect(int index) {
        return false;
    }

    public Action buildCommand() {
        Action cmd = Action.create(107);
        cmd.put(Action.TEXT, this.list.getCurrent().name);
        cmd.put(Action.ID, this.list.getCurrent().id);
        return cmd;
    }

}
