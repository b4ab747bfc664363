/*
 * Shows one day's events as a selectable list and turns user actions into commands that carry that
 * day: opening an event, stepping to the previous or next day, and a calendar menu entry.
 */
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
		Command2 cmd = Command2.create(24, "Kalender");
		cmd.put(Command2.DATE, this.day);
		menu.addItem(cmd);
		super.addCommands(menu);
	}
	
	/**
	 * Returns null before the list exists; otherwise command 25 carries the current event's id
	 * plus the day, so the target screen gets both.
	 */
	public Command2 buildCommand() {
	    if (list == null) return null;
	    Contact event = list.getCurrent();
	    Command2 cmd = Command2.create(25);
	    cmd.put(Command2.ID, event.id);
	    cmd.put(Command2.DATE, this.day); 
	    return cmd;
	}
	
	public Command2 getNextCommand() {
	    Command2 cmd = Command2.create(26);
	    cmd.put(Command2.DATE, this.day.getNextDay());
		return cmd;
	}
	
	public Command2 getPrevCommand() {
	    Command2 cmd = Command2.create(26);
	    cmd.put(Command2.DATE, this.day.getPreviousDay());
		return cmd;		
	}
	
	public String getKey() {
		return "Calendar "+day.formatDate(true);
	}
}
