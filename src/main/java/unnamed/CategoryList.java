package unnamed;

public class CategoryList extends ListScreen {
	public boolean byDistrict;
	public CategoryList(ItemSource src, boolean byDistrict, int cursor) {
		super(src, null, cursor);
		this.byDistrict = byDistrict;
	}

  public String getItemLabel(int index) {
    Contact cit = source.get(index);
    return cit.title + " ("+cit.sortKey+")";
  }

  public Command2 getSelectCommand() {
    Command2 cmd = Command2.of(84);
    cmd.put(Command2.ARG_NUMBER, index);
    if (byDistrict) {
    	cmd.put(Command2.ARG_DISTRICT_ID, source.getSelected().id);
    } else {
    	cmd.put(Command2.ARG_CATEGORY_ID, source.getSelected().id);
    }
    return cmd;
  }

  public void addCommands(MenuState menu) {
    Command2 cmd = Command2.of(50, "Location eintragen");
    cmd.put(Command2.ARG_NUMBER, index);
    if (byDistrict) {
      cmd.put(Command2.ARG_DISTRICT_ID, source.getSelected().id);
    }
    menu.addItem(cmd);

    cmd = Command2.of(101, "Infos");
    cmd.put(Command2.ARG_NUMBER, index);
    menu.addItem(cmd);

    if (byDistrict) {
      cmd = Command2.of(17, "Bezirke");
      cmd.put(Command2.ARG_NUMBER, index);
      menu.addItem(cmd);
    } else {
      cmd = Command2.of(12, "Kategorien");
      cmd.put(Command2.ARG_NUMBER, index);
      menu.addItem(cmd);
    }

    super.addCommands(menu);
  }

  public String getTitle() {
    return "MyCategoryList (" + index + "," + byDistrict + ")";
  }
}
