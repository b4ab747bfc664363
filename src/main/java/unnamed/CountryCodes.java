package unnamed;

/**
 * International dial codes of the guide countries.
 */
public class CountryCodes {
	/**
	 * The code without "+", or null for a country not known here.
	 */
	public static String getDialCode(int country, int regionCode) {
		switch (country) {
		case 1:
			return "44";
		case 2:
			return "33";
		case 3:
			return "49";
		case 4:
			return "43";
		case 7:
			return "39";
		case 9:
			return "34";
		case 31:
			return "378";
		default:
			return regionCode == 86 ? "39" : null;
		}
	}
}
