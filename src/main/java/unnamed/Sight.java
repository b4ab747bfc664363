package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Image;

/**
 * An event of the calendar. Its record holds the weekdays it takes place on; load() gives it the
 * dates of the two weeks from today (or only the one of a given day).
 */
public class Sight extends Persistable {
	public static final int WEEKS = 2;

	public int id;
	public String title;
	public String description;
	public String phone;
	public String url;
	// bit 0 is Sunday, bit 6 Saturday
	public int weekdays;
	public EventOccurrence template;
	public boolean isRecurring;
	public SimpleDate firstDate;
	public SimpleDate lastDate;
	public ItemList occurrences = new ItemList();
	public int occurrenceCount;
	// set while only some of the dates are loaded
	public Object pendingReload;

	/**
	 * Fills the occurrences: all of them, or with a day only the one on that day.
	 */
	public void load(SimpleDate day) {
		occurrences.clear();
		occurrenceCount = 0;
		SimpleDate d = new SimpleDate();
		for (int i = 0; i < WEEKS * 7; i++, d = d.getNextDay()) {
			Calendar c = Calendar.getInstance();
			c.setTime(new Date(d.getMillis()));
			if ((weekdays & (1 << (c.get(Calendar.DAY_OF_WEEK) - 1))) == 0) {
				continue;
			}
			if (occurrenceCount == 0) {
				firstDate = d;
			}
			lastDate = d;
			occurrenceCount++;
			if (day == null || day.equals(d)) {
				occurrences.add(template.on(d));
			}
		}
		isRecurring = occurrenceCount > 1;
		pendingReload = occurrences.size() < occurrenceCount ? Boolean.TRUE : null;
	}

	public EventOccurrence getOccurrence(SimpleDate day) {
		for (int i = 0; i < occurrences.size(); i++) {
			EventOccurrence o = (EventOccurrence) occurrences.get(i);
			if (o.date.equals(day)) {
				return o;
			}
		}
		return occurrences.size() > 0 ? (EventOccurrence) occurrences.get(0) : template.on(day);
	}

	public Image getIcon() {
		return Utils.loadImage("/ev.png");
	}

	/**
	 * "Fr 18.12.2026, 20:00" for the day's date and time.
	 */
	public String getDateText(SimpleDate day) {
		EventOccurrence o = getOccurrence(day);
		return o.date.formatDate(true) + (o.time == null ? "" : ", " + o.time);
	}

	public void deserialize(DataInputStream dis) throws IOException {
		id = readInt(dis);
		title = readString(dis);
		description = readString(dis);
		phone = readString(dis);
		url = readString(dis);
		weekdays = readInt(dis);
		template = new EventOccurrence();
		template.deserialize(dis);
	}

	public void serialize(DataOutputStream dos) throws IOException {
		writeInt(id, dos);
		writeString(title, dos);
		writeString(description, dos);
		writeString(phone, dos);
		writeString(url, dos);
		writeInt(weekdays, dos);
		template.serialize(dos);
	}
}
