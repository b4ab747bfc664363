/*
 * Subclasses read and write their own fields over data streams, and load builds one from a bundled
 * resource. The static helpers come in pairs, so a field written with one must be read back with
 * its twin, in the same order, to keep the stream in step.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A record that reads and writes itself. Strings are written as a presence flag and UTF, dates
 * as milliseconds with 0 for none.
 */
public abstract class Persistable {
	public static boolean debug = false;

	public abstract void deserialize(DataInputStream dis) throws IOException;

	public abstract void serialize(DataOutputStream dos) throws IOException;

	/**
	 * Reads a bundled resource into a new instance of the class, or returns null.
	 */
	public static Object load(Class c, String path) {
		try {
			InputStream in = c.getResourceAsStream(path);
			if (in == null) {
				return null;
			}
			DataInputStream dis = new DataInputStream(in);
			try {
				// The class needs a public no-argument constructor; a failing constructor, cast or
				// short stream falls into the catch and load returns null.
				Persistable p = (Persistable) c.newInstance();
				p.deserialize(dis);
				return p;
			} finally {
				dis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int readInt(DataInputStream dis) throws IOException {
		return dis.readInt();
	}

	public static boolean readBoolean(DataInputStream dis) throws IOException {
		return dis.readBoolean();
	}

	public static String readString(DataInputStream dis) throws IOException {
		return dis.readBoolean() ? dis.readUTF() : null;
	}

	public static SimpleDate readDate(DataInputStream dis) throws IOException {
		long millis = dis.readLong();
		// A stored 0 comes back as null, the mirror of writeDate writing 0 for null.
		return millis == 0 ? null : new SimpleDate(millis);
	}

	public static void writeInt(int value, DataOutputStream dos) throws IOException {
		dos.writeInt(value);
	}

	public static void writeBoolean(boolean value, DataOutputStream dos) throws IOException {
		dos.writeBoolean(value);
	}

	public static void writeString(String value, DataOutputStream dos) throws IOException {
		// The flag goes first so that readString knows whether UTF follows; a null writes only one
		// false byte.
		dos.writeBoolean(value != null);
		if (value != null) {
			dos.writeUTF(value);
		}
	}

	public static void writeDate(SimpleDate value, DataOutputStream dos) throws IOException {
		dos.writeLong(value == null ? 0 : value.getMillis());
	}
}
