package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A row of a search result: id, section, name and address of a place.
 */
public class Place extends Contact {
	public LocationId locationId;

	public void deserialize(DataInputStream dis) throws IOException {
		id = Persistable.readInt(dis);
		kind = Persistable.readInt(dis);
		name = Persistable.readString(dis);
		info = Persistable.readString(dis);
		title = name;
	}

	public void serialize(DataOutputStream dos) throws IOException {
		Persistable.writeInt(id, dos);
		Persistable.writeInt(kind, dos);
		Persistable.writeString(name, dos);
		Persistable.writeString(info, dos);
	}
}
