/*
 * A list screen whose rows cannot be selected; mode 1 adds a "Neu" menu button, and buildCommand
 * wraps the current row's name and id in a command.
 */
package unnamed;

public class TypedListScreen extends VenueListItem {
    public int mode;

    public TypedListScreen(ItemSource source, int category) {
        super(source, null, -1, 10, false);
        this.mode = category;
    }

    public void addCommands(MenuState menu) {
        if (mode == 1) {
            menu.menuButton = Command2.create(86, "Neu");
        } else {
            // Other modes clear any earlier button before the base class adds its own commands.
            menu.menuButton = null;
        }
        super.addCommands(menu);
    }

    public boolean canSelect(int index) {
        return false;
    }

    public Command2 buildCommand() {
        Command2 cmd = Command2.create(107);
        cmd.put(Command2.TEXT, this.list.getCurrent().name);
        cmd.put(Command2.ID, this.list.getCurrent().id);
        return cmd;
    }

}
