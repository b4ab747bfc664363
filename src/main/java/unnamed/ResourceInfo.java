package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A bundled text: about, welcome, or the info of a section. pageType is the type of its page.
 */
public class ResourceInfo extends Persistable {
	public String title;
	public String subtitle;
	public String text;
	public int pageType;

	public void deserialize(DataInputStream dis) throws IOException {
		title = readString(dis);
		subtitle = readString(dis);
		text = readString(dis);
		pageType = readInt(dis);
	}

	public void serialize(DataOutputStream dos) throws IOException {
		writeString(title, dos);
		writeString(subtitle, dos);
		writeString(text, dos);
		writeInt(pageType, dos);
	}
}
