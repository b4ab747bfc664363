/*
 * Builds German user messages from fixed text pieces: each template is an array of literal parts,
 * and format interleaves them with the caller's arguments. Template 0 with {"3", "15"} gives "Vor
 * " + "3" + "h " + "15" + "m", which is "Vor 3h 15m".
 */
package unnamed;

public final class MessageTemplates {
	public static final String SMS_AUTH_TEXT = null;
	public static final String LOGIN_TEXT = null;
	public static final String SEARCH_LIMIT_TEXT = null;
	public static final String WELCOME_TEXT = null;

	// optional argument order per template; null keeps the given order
	private static short[][] argOrder = new short[8][];
	private static String[][] templates = new String[8][];

	static {
		templates[0] = new String[] { "Vor ", "h ", "m" };
		templates[1] = new String[] { "Wir haben mehr als ", " Locations für '", "' gefunden. Bitte schränke die Suche etwas ein." };
		templates[2] = new String[] { "", " möchte mit Dir flirten und hat in ", " ", " eingecheckt" };
		templates[3] = new String[] { "", " hat im ", " ", " eingecheckt" };
		templates[4] = new String[] { "Dein Handy kann keine SMS schicken. Bitte authentifizierte Deinen Guide via WAP oder kontaktiere Ortolino mit der folgenden Information: ", ", ", "" };
		templates[5] = new String[] { "", " logged in ", "" };
		templates[6] = new String[] { "Wir hoffen Dir gefällt der Guide zu ", ". Im Guide findest Du ", " Locations mit den neuesten Reviews von Restaurants, Bars & Clubs, Sehenswürdigkeiten, Läden und mehr." };
		templates[7] = new String[] { "Diese DEMO enthält nur ", " von ", " verfügbaren Locations in ", "" };
	}

	public static final String format(int index, String[] args) {
		short[] order = argOrder[index];
		// When an order is set, argument i is taken from args[order[i]], so the result has exactly
		// as many arguments as the order has entries.
		if (order != null) {
			String[] nargs = new String[order.length];
			for (int i = 0; i < nargs.length; i++)
				nargs[i] = args[order[i]];
			args = nargs;
		}
		String[] parts = templates[index];
		StringBuffer sb = new StringBuffer();
		// Part i always precedes argument i, and any parts beyond the last argument are appended
		// at the end. args therefore must not be longer than the template's parts.
		for (int i = 0; i < args.length; i++) {
			sb.append(parts[i]).append(args[i]);
		}
		for (int i = args.length; i < parts.length; i++) {
			sb.append(parts[i]);
		}
		return sb.toString();
	}
}
