/*
 * One dated showing of an event. The record holds the six fields besides date, so a loaded
 * occurrence has a null date until on() copies it with a day.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One date of an event, with its category, time and location.
 */
public class EventOccurrence extends Persistable {
	public int category;
	public SimpleDate date;
	public String time;
	public String locationName;
	public int locationId;
	public int locationType;
	public String street;

	/**
	 * This occurrence on another day.
	 */
	public EventOccurrence on(SimpleDate day) {
		// Builds a new copy so that this occurrence stays unchanged. Only the date differs.
		EventOccurrence o = new EventOccurrence();
		o.category = category;
		o.date = day;
		o.time = time;
		o.locationName = locationName;
		o.locationId = locationId;
		o.locationType = locationType;
		o.street = street;
		return o;
	}

	/**
	 * Reads the fields in serialize's order. The date is neither read nor written.
	 */
	public void deserialize(DataInputStream dis) throws IOException {
		category = readInt(dis);
		time = readString(dis);
		locationName = readString(dis);
		locationId = readInt(dis);
		locationType = readInt(dis);
		street = readString(dis);
	}

	public void serialize(DataOutputStream dos) throws IOException {
		writeInt(category, dos);
		writeString(time, dos);
		writeString(locationName, dos);
		writeInt(locationId, dos);
		writeInt(locationType, dos);
		writeString(street, dos);
	}
}
