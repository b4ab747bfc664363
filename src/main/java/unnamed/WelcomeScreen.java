package unnamed;

/**
 * The start page of a registered guide that is not activated yet: it offers the activation by a
 * code, over the connection or by SMS.
 */
public class WelcomeScreen extends TextPage {
	public WelcomeScreen() {
		super(3, "Willkommen", null, "Schalte Deinen Guide mit dem Code frei, den wir Dir per E-Mail schicken.", 12);
		entries.add(new StatusItem(Action.create(40, "Hauptmen\u00fc").put(Action.CONFIRMED, 1)));
		entries.add(new StatusItem(Action.create(4, "Code eingeben")));
		entries.add(new StatusItem(Action.create(6, "Code per Internet anfordern")));
		Action sms = Action.create(7, "Code per SMS anfordern");
		sms.askFirst = true;
		entries.add(new StatusItem(sms));
		entries.add(new StatusItem(Action.create(74, "Dein Guide")));
		entries.add(new StatusItem(Action.create(67, "Willkommen beim City Guide")));
	}

	public String getKey() {
		return "Welcome";
	}
}
