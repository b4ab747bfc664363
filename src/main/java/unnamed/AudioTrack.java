/*
 * Holds one bundled audio track of a place. AppModel reads these in a loop after a leading count,
 * then lists them by placeId or finds one by id.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A bundled audio guide track of a place.
 */
public class AudioTrack extends Persistable {
	public int id;
	public int placeId;
	public String title;
	public String durationText;
	public String contentType;
	public String resourcePath;

	/**
	 * Reads the fields in the order that serialize writes them. Changing one order without the
	 * other misaligns every later field.
	 */
	public void deserialize(DataInputStream dis) throws IOException {
		id = readInt(dis);
		placeId = readInt(dis);
		title = readString(dis);
		durationText = readString(dis);
		contentType = readString(dis);
		resourcePath = readString(dis);
	}

	public void serialize(DataOutputStream dos) throws IOException {
		writeInt(id, dos);
		writeInt(placeId, dos);
		writeString(title, dos);
		writeString(durationText, dos);
		writeString(contentType, dos);
		writeString(resourcePath, dos);
	}
}
