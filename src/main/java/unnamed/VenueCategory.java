package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Fields are filled only by deserialize, which consumes the stream in a fixed order: id, entry count and
 * entries, version, venue count and venues.
 */
public class VenueCategory extends Persistable {
	public int id;
	public ItemList items;
	public Hashtable venues;
	public int version;

	public int getId() {
		return id;
	}

	/**
	 * Linear scan that returns the first entry with a matching id, or null when none matches.
	 */
	public CategoryEntry findItem(int id) {
		for (int i = 0; i < items.size(); i++) {
			CategoryEntry it = (CategoryEntry) items.get(i);
			if (it.id == id) {
				return it;
			}
		}
		return null;
	}

	/**
	 * The array is sized to the table, so it holds one id per stored venue, in Hashtable
	 * enumeration order rather than read order.
	 */
	public int[] getVenueIds() {
		int[] ids = new int[venues.size()];
		int count = 0;
		Enumeration e = venues.elements();
		while (e.hasMoreElements()) {
			Venue v = (Venue) e.nextElement();
			ids[count++] = v.id;
		}
		return ids;
	}

	public void deserialize(DataInputStream stream) throws IOException {
		id = readInt(stream);
		int size = readInt(stream);
		items = new ItemList(size);
		for (int i = 0; i < size; i++) {
			CategoryEntry it = new CategoryEntry();
			it.deserialize(stream);
			items.add(it);
		}

		version = readInt(stream);
		int numVenues = readInt(stream);
		venues = new Hashtable(numVenues);
		for (int i = 0; i < numVenues; i++) {
			Venue venue = new Venue();
			venue.deserialize(stream);
			// Keyed by id, so a later venue with the same id replaces the earlier one and
			// the table can end up smaller than numVenues.
			venues.put(new Integer(venue.getId()), venue);
		}
	}

	public void serialize(DataOutputStream stream) throws IOException {

	}

	/**
	 * Type 6 and any other unlisted value get the fallback text with the number in it.
	 */
	public static String getTypeName(int type) {
		switch (type) {
		case 0:
			return "Restaurants";
		case 1:
			return "Bars & Clubs";
		case 2:
			return "Entertainment";
		case 3:
			return "Shopping";
		case 4:
			return "Sehensw\u00fcrdigkeiten";
		case 5:
			return "Caf\u00e9s";
		case 7:
			return "Hotels";
		case 8:
			return "Body & Mind";
		case 9:
			return "Kalender";
		default: {
			return "Type not recognised (" + type + ")";
		}
		}
	}

	public static VenueType createType(int type) {
		return new SimpleVenueType(type);
	}
}
