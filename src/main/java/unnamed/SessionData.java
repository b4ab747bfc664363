/*
 * serialize and deserialize walk the same fields in the same order and leave endpoint out. A new
 * field must sit at the same place in both methods. Defaults stand until deserialize overwrites
 * them.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The account of this install, kept in the record store. endpoint comes from the MIDlet's
 * properties on each start.
 */
public class SessionData extends Persistable {
	public int userId = 0;
	public String userName;
	public String email;
	public String phone;
	public String authCode;
	public int cityId;
	public boolean displayMode = true;
	public String endpoint;
	public String jarId;
	public String generatedId;
	public SimpleDate lastSync = new SimpleDate(0);
	/**
	 * A new instance is stamped with the current time as its install date.
	 */
	public SimpleDate installDate = new SimpleDate();
	public boolean termsAgreed = false;

	public void deserialize(DataInputStream dis) throws IOException {
		userId = readInt(dis);
		userName = readString(dis);
		email = readString(dis);
		phone = readString(dis);
		authCode = readString(dis);
		cityId = readInt(dis);
		displayMode = readBoolean(dis);
		jarId = readString(dis);
		generatedId = readString(dis);
		// lastSync is read as a raw long, not through readDate, so a stored 0 gives a date at 0
		// rather than null.
		lastSync = new SimpleDate(dis.readLong());
		// installDate goes through readDate, so a stored 0 becomes null.
		installDate = readDate(dis);
		termsAgreed = readBoolean(dis);
	}

	public void serialize(DataOutputStream dos) throws IOException {
		writeInt(userId, dos);
		writeString(userName, dos);
		writeString(email, dos);
		writeString(phone, dos);
		writeString(authCode, dos);
		writeInt(cityId, dos);
		writeBoolean(displayMode, dos);
		writeString(jarId, dos);
		writeString(generatedId, dos);
		dos.writeLong(lastSync.getMillis());
		writeDate(installDate, dos);
		writeBoolean(termsAgreed, dos);
	}
}
