package unnamed;

/**
 * The errors met since the last reset.
 */
public class Logger {
	private static StringBuffer log = new StringBuffer();

	public static void log(String line) {
		log.append(line).append('\n');
		System.out.println(line);
	}

	public static void reset() {
		log.setLength(0);
	}
}
