package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A review of a place: its text and a value of 1 to 5 (0 unset) for each rating row.
 */
public class Review extends Persistable {
	public int id;
	public int placeId;
	public String authorName;
	public String text;
	public int[] ratings = new int[0];
	// sent and not yet confirmed by the server
	public boolean pending = false;

	public String getText() {
		return authorName == null ? Utils.safeString(text) : Utils.safeString(text) + " (" + authorName + ")";
	}

	public void deserialize(DataInputStream dis) throws IOException {
		id = readInt(dis);
		placeId = readInt(dis);
		authorName = readString(dis);
		text = readString(dis);
		ratings = new int[readInt(dis)];
		for (int i = 0; i < ratings.length; i++) {
			ratings[i] = readInt(dis);
		}
	}

	public void serialize(DataOutputStream dos) throws IOException {
		writeInt(id, dos);
		writeInt(placeId, dos);
		writeString(authorName, dos);
		writeString(text, dos);
		writeInt(ratings.length, dos);
		for (int i = 0; i < ratings.length; i++) {
			writeInt(ratings[i], dos);
		}
	}
}
