/*
 * Reads and writes the guide record in one fixed field order: id, city entry, two strings, country
 * id, a counted list of district entries, then a counted int array. serialize has to follow
 * exactly the order deserialize reads, because nothing in the stream marks where one field ends.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The city guide this build carries: its city, region, districts and sections.
 */
public class GuideInfo extends Persistable {
	public int id;
	public CategoryEntry city;
	public String area;
	public String zone;
	public int countryId;
	public ItemList districts;
	public int[] sections;

	public void deserialize(DataInputStream dis) throws IOException {
		id = readInt(dis);
		city = new CategoryEntry();
		city.deserialize(dis);
		area = readString(dis);
		zone = readString(dis);
		countryId = readInt(dis);
		int n = readInt(dis);
		// The count sizes the list up front; ItemList uses 10 when the count is zero or negative,
		// and a negative count then reads no districts.
		districts = new ItemList(n);
		for (int i = 0; i < n; i++) {
			CategoryEntry d = new CategoryEntry();
			d.deserialize(dis);
			districts.add(d);
		}
		// A negative count from the stream throws NegativeArraySizeException here.
		sections = new int[readInt(dis)];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = readInt(dis);
		}
	}

	public void serialize(DataOutputStream dos) throws IOException {
		writeInt(id, dos);
		// city, districts and sections must already be set, as deserialize sets them, or this
		// throws a NullPointerException.
		city.serialize(dos);
		writeString(area, dos);
		writeString(zone, dos);
		writeInt(countryId, dos);
		writeInt(districts.size(), dos);
		for (int i = 0; i < districts.size(); i++) {
			((CategoryEntry) districts.get(i)).serialize(dos);
		}
		writeInt(sections.length, dos);
		for (int i = 0; i < sections.length; i++) {
			writeInt(sections[i], dos);
		}
	}
}
