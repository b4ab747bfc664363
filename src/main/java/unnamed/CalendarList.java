package unnamed;

public class CalendarList extends ListScreen {
	public SimpleDate day;

	public CalendarList(ItemSource source, SimpleDate day) {
		super(source, day.toString(), 9);
		this.day = day;
	}

	public String getEmptyMessage() {
		return "Keine Events für diesen Tag gefunden";
	}

	public boolean isClickable() {
		return true;
	}

	public boolean isSelectable() {
		return true;
	}

	public void addCommands(MenuState menu) {
		Command2 cmd = Command2.of(24, "Kalender");
		cmd.put(Command2.ARG_DATE, this.day);
		menu.addItem(cmd);
		super.addCommands(menu);
	}
	
	public Command2 getSelectCommand() {
	    if (source == null) return null;
	    Contact event = source.getSelected();
	    Command2 cmd = Command2.of(25);
	    cmd.put(Command2.ARG_ID, event.id);
	    cmd.put(Command2.ARG_DATE, this.day); 
	    return cmd;
	}
	
	public Command2 getNextCommand() {
	    Command2 cmd = Command2.of(26);
	    cmd.put(Command2.ARG_DATE, this.day.getPreviousDay());
		return cmd;
	}
	
	public Command2 getPrevCommand() {
	    Command2 cmd = Command2.of(26);
	    cmd.put(Command2.ARG_DATE, this.day.getNextDay());
		return cmd;		
	}
	
	public String getTitle() {
		return "Calendar "+day.formatDate(true);
	}
}
