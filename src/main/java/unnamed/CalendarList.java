/*
 * Shows the entries for one day and turns user input into actions that carry that day. Choosing an
 * entry builds an action with the entry's id and the date. The next and previous actions carry the
 * neighbouring day's date.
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
		Action cmd = Action.create(24, "Kalender");
		cmd.put(Action.DATE, this.day);
		menu.addItem(cmd);
		super.addCommands(menu);
	}
	
	public Action buildCommand() {
	    // Returns null while no list exists, so callers must cope with a missing action.
	    if (list == null) return null;
	    Contact event = list.getCurrent();
	    Action cmd = Action.create(25);
	    cmd.put(Action.ID, event.id);
	    cmd.put(Action.DATE, this.day); 
	    return cmd;
	}
	
	public Action getNextCommand() {
	    Action cmd = Action.create(26);
	    cmd.put(Action.DATE, this.day.getNextDay());
		return cmd;
	}
	
	public Action getPrevCommand() {
	    Action cmd = Action.create(26);
	    cmd.put(Action.DATE, this.day.getPreviousDay());
		return cmd;		
	}
	
	public String getKey() {
		return "Calendar "+day.formatDate(true);
	}
}
