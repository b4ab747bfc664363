package unnamed;

/**
 * Stand-in (map library): parses coordinates.
 */
public class Coordinates {
	/**
	 * A decimal degree such as "52.5163" in micro degrees; radix is the radix of the digits. An
	 * empty or missing value is 0.
	 */
	public static int parseCoordinate(String value, int radix) {
		if (value == null || value.length() == 0) {
			return 0;
		}
		boolean negative = value.startsWith("-");
		String digits = negative ? value.substring(1) : value;
		int dot = digits.indexOf('.');
		String whole = dot < 0 ? digits : digits.substring(0, dot);
		String fraction = dot < 0 ? "" : digits.substring(dot + 1);
		fraction = (fraction + "000000").substring(0, 6);
		int micro = Integer.parseInt(whole.length() == 0 ? "0" : whole, radix) * 1000000
				+ Integer.parseInt(fraction, radix);
		return negative ? -micro : micro;
	}
}
