package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * A point in time. equals compares the calendar day only.
 */
public class SimpleDate {
	public static final long DAY = 86400000L;
	private static final String[] WEEKDAYS = { "So", "Mo", "Di", "Mi", "Do", "Fr", "Sa" };

	private long millis;

	public SimpleDate() {
		this(System.currentTimeMillis());
	}

	public SimpleDate(long millis) {
		this.millis = millis;
	}

	public long getMillis() {
		return millis;
	}

	public void setMillis(long millis) {
		this.millis = millis;
	}

	public boolean isBefore(SimpleDate other) {
		return millis < other.millis;
	}

	/**
	 * True once 30 days have passed since the install date.
	 */
	public boolean hasExpired(SimpleDate installDate) {
		return millis - installDate.millis >= 30 * DAY;
	}

	public boolean equals(Object o) {
		if (!(o instanceof SimpleDate)) {
			return false;
		}
		Calendar a = calendar();
		Calendar b = ((SimpleDate) o).calendar();
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH)
				&& a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
	}

	public int hashCode() {
		Calendar c = calendar();
		return c.get(Calendar.YEAR) * 400 + c.get(Calendar.MONTH) * 32 + c.get(Calendar.DAY_OF_MONTH);
	}

	public boolean equalsWithTime(SimpleDate other) {
		return other != null && other.millis == millis;
	}

	/**
	 * "Vor 2h 5m" for a time earlier today, otherwise the date; inline starts in lower case.
	 */
	public String describeRelative(boolean inline) {
		long minutes = (System.currentTimeMillis() - millis) / 60000;
		if (minutes < 0 || minutes >= 24 * 60) {
			return (inline ? "am " : "Am ") + formatDate(false);
		}
		String text = MessageTemplates.format(0, new String[] { "" + minutes / 60, "" + minutes % 60 });
		return inline ? "v" + text.substring(1) : text;
	}

	/**
	 * "16.12.2026", with the weekday in front: "Mi 16.12.2026".
	 */
	public String formatDate(boolean withWeekday) {
		Calendar c = calendar();
		StringBuffer sb = new StringBuffer();
		if (withWeekday) {
			sb.append(WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1]).append(' ');
		}
		sb.append(twoDigits(c.get(Calendar.DAY_OF_MONTH))).append('.');
		sb.append(twoDigits(c.get(Calendar.MONTH) + 1)).append('.');
		sb.append(c.get(Calendar.YEAR));
		return sb.toString();
	}

	public SimpleDate getPreviousDay() {
		return addDays(-1);
	}

	public SimpleDate getNextDay() {
		return addDays(1);
	}

	/**
	 * The same time of day, days later; steps by calendar day so a change of daylight saving time
	 * keeps the day.
	 */
	public SimpleDate addDays(int days) {
		Calendar c = calendar();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		Calendar noon = Calendar.getInstance();
		noon.setTime(new Date(millis - (hour * 60L + minute) * 60000L + 12 * 3600000L + days * DAY));
		noon.set(Calendar.HOUR_OF_DAY, hour);
		noon.set(Calendar.MINUTE, minute);
		return new SimpleDate(noon.getTime().getTime());
	}

	public String toString() {
		return formatDate(true);
	}

	private Calendar calendar() {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(millis));
		return c;
	}

	private static String twoDigits(int n) {
		return n < 10 ? "0" + n : "" + n;
	}
}
