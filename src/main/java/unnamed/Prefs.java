/*
 * The three strings go out and come back in the same order, first name, last name and email, and
 * each may be null through its presence flag.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * What the registration form sends.
 */
public class Prefs extends Persistable {
	public String firstName;
	public String lastName;
	public String email;

	public void deserialize(DataInputStream dis) throws IOException {
		firstName = readString(dis);
		lastName = readString(dis);
		email = readString(dis);
	}

	public void serialize(DataOutputStream dos) throws IOException {
		writeString(firstName, dos);
		writeString(lastName, dos);
		writeString(email, dos);
	}
}
