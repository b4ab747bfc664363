package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A category of a section, a district or a city.
 */
public class CategoryEntry extends Persistable {
	public int id;
	public String name;

	public void deserialize(DataInputStream dis) throws IOException {
		id = readInt(dis);
		name = readString(dis);
	}

	public void serialize(DataOutputStream dos) throws IOException {
		writeInt(id, dos);
		writeString(name, dos);
	}
}
