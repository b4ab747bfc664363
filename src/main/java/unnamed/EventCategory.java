/*
 * Maps event category codes to German labels. Code 1 means all events, and any unlisted code, such
 * as 70, gets "Andere".
 */
package unnamed;

public class EventCategory {
	public static String getLabel(int type) {
		String label = null;
		switch(type) {
		case 68:
			label = "Sport";
			break;
		case 64:
			label = "Clubs";
			break;
		case 67:
			label = "Festivals";
			break;
		case 66:
			label = "Ausstellungen";
			break;
		case 65:
			label = "Konzerte";
			break;
		case 69:
			label = "Theater";
			break;
		case 71:
			label = "Comedy";
			break;
		case 1:
			label = "Alle Events";
			break;
		default:
			label = "Andere";
		}
		return label;
	}
}
