package unnamed;

/**
 * A media time, given in microseconds, as "m:ss".
 */
public class TimeText {
	private long micros;

	public TimeText(long micros) {
		this.micros = micros;
	}

	public String toString() {
		long seconds = micros / 1000000;
		long s = seconds % 60;
		return seconds / 60 + ":" + (s < 10 ? "0" : "") + s;
	}
}
