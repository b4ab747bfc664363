/*
 * Lists rows labelled with their title and sort key, and builds actions that carry the screen's
 * type. Choosing a row adds that row's id, filed as a district or as a category depending on
 * byDistrict. The menu offers actions for the same type before the inherited commands.
 */
package unnamed;

public class CategoryList extends ListScreen {
	public boolean byDistrict;
	public CategoryList(ItemSource src, boolean byDistrict, int type) {
		super(src, null, type);
		this.byDistrict = byDistrict;
	}

  public String getLabelText(int index) {
    Contact row = list.get(index);
    return row.title + " ("+row.sortKey+")";
  }

  public Action buildCommand() {
    Action cmd = Action.create(84);
    cmd.put(Action.SUB_ID, type);
    // The same row id goes under a different key, so the receiving action reads it either as a
    // district or as a category.
    if (byDistrict) {
    	cmd.put(Action.DISTRICT, list.getCurrent().id);
    } else {
    	cmd.put(Action.CATEGORY, list.getCurrent().id);
    }
    return cmd;
  }

  public void addCommands(MenuState menu) {
    Action cmd = Action.create(50, "Location eintragen");
    cmd.put(Action.SUB_ID, type);
    if (byDistrict) {
      cmd.put(Action.DISTRICT, list.getCurrent().id);
    }
    menu.addItem(cmd);

    cmd = Action.create(101, "Infos");
    cmd.put(Action.SUB_ID, type);
    menu.addItem(cmd);

    if (byDistrict) {
      cmd = Action.create(17, "Bezirke");
      cmd.put(Action.SUB_ID, type);
      menu.addItem(cmd);
    } else {
      cmd = Action.create(12, "Kategorien");
      cmd.put(Action.SUB_ID, type);
      menu.addItem(cmd);
    }

    super.addCommands(menu);
  }

  public String getKey() {
    return "MyCategoryList (" + type + "," + byDistrict + ")";
  }
}
