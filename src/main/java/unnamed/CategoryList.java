/*
 * Lists categories or districts, chosen by byDistrict, and builds commands from the highlighted
 * entry together with the inherited type.
 */
package unnamed;

public class CategoryList extends ListScreen {
	public boolean byDistrict;
	public CategoryList(ItemSource src, boolean byDistrict, int cursor) {
		super(src, null, cursor);
		this.byDistrict = byDistrict;
	}

  /**
   * Shows the title with sortKey in parentheses, so title Bars and sortKey 12 give Bars (12).
   */
  public String getLabelText(int index) {
    Contact cit = list.get(index);
    return cit.title + " ("+cit.sortKey+")";
  }

  /**
   * The selected id goes under SIGHT in district mode and under CATEGORY otherwise.
   */
  public Command2 buildCommand() {
    Command2 cmd = Command2.create(84);
    cmd.put(Command2.SUB_ID, type);
    if (byDistrict) {
    	cmd.put(Command2.SIGHT, list.getCurrent().id);
    } else {
    	cmd.put(Command2.CATEGORY, list.getCurrent().id);
    }
    return cmd;
  }

  public void addCommands(MenuState menu) {
    Command2 cmd = Command2.create(50, "Location eintragen");
    cmd.put(Command2.SUB_ID, type);
    if (byDistrict) {
      cmd.put(Command2.SIGHT, list.getCurrent().id);
    }
    menu.addItem(cmd);

    cmd = Command2.create(101, "Infos");
    cmd.put(Command2.SUB_ID, type);
    menu.addItem(cmd);

    // Offers the district view's own menu entry in district mode and the category entry otherwise.
    if (byDistrict) {
      cmd = Command2.create(17, "Bezirke");
      cmd.put(Command2.SUB_ID, type);
      menu.addItem(cmd);
    } else {
      cmd = Command2.create(12, "Kategorien");
      cmd.put(Command2.SUB_ID, type);
      menu.addItem(cmd);
    }

    super.addCommands(menu);
  }

  public String getKey() {
    return "MyCategoryList (" + type + "," + byDistrict + ")";
  }
}
