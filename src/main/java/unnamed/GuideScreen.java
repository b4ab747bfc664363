package unnamed;

/**
 * The start page of an activated guide: the guide and the account it is registered to.
 */
public class GuideScreen extends TextPage {
	public GuideScreen(String guideName, String userName, String email, String guideTitle) {
		super(3, guideName, guideTitle, "Registriert f\u00fcr " + Utils.safeString(userName) + "\nE-Mail: "
				+ Utils.safeString(email), 12);
		entries.add(new StatusItem(Action.create(40, "Hauptmen\u00fc").put(Action.CONFIRMED, 1)));
		entries.add(new StatusItem(Action.create(103, "Standort")));
		entries.add(new StatusItem(Action.create(67, "Willkommen")));
	}

	public String getKey() {
		return "Guide";
	}
}
