package unnamed;

/**
 * The calendar: a week from a day, a row a day with its events. Left and right step by a week.
 */
public class ProfileScreen extends ListScreen {
	public SimpleDate day;

	public ProfileScreen(SimpleDate day, ItemSource days) {
		super(days, "Kalender", 9);
		this.day = day;
	}

	public Action buildCommand() {
		return Action.create(26).put(Action.DATE, new SimpleDate(list.getCurrent().timeMillis));
	}

	public boolean hasPrevious() {
		return true;
	}

	public boolean hasNext() {
		return true;
	}

	public Action getPrevCommand() {
		Action cmd = Action.create(24).put(Action.DATE, day.addDays(-7));
		cmd.transition = 21;
		return cmd;
	}

	public Action getNextCommand() {
		Action cmd = Action.create(24).put(Action.DATE, day.addDays(7));
		cmd.transition = 22;
		return cmd;
	}

	public String getKey() {
		return "Profile " + day.formatDate(false);
	}
}
