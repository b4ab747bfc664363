/*
 * Stored message record with sender, recipients, body, date, place reference and read flags.
 * serialize and deserialize write and read the fields in the same fixed order through Persistable
 * helpers, so a change to one must be mirrored in the other, and toSummary turns the record into a
 * Contact for list display.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Message extends Persistable implements MessageDraft {
	public int id;
	public int senderId;
	public String senderName;
	public int recipientIds[];
	public String recipientName;
	public String body;
	public SimpleDate date;
	public int targetId;
	public int kind;
	public String location;	
	public int placeCategoryId;

	public boolean flagged;
	public boolean viewed = false;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getFormat() {
		return 2;
	}

	public void deserialize(DataInputStream data) throws IOException {
		id = readInt(data);
		senderId = readInt(data);
		senderName = readString(data);

		// Recipients are stored as a count followed by that many ints; a count of 0 gives an empty
		// array.
		int recipientCount = readInt(data);
		recipientIds = new int[recipientCount];
		for (int i = 0; i < recipientCount; i++) {
			recipientIds[i] = readInt(data);
		}

		// The body passes through Utils.decodeText on read.
		body = Utils.decodeText(readString(data));
		date = readDate(data);

		targetId = readInt(data);
		kind = readInt(data);
		location = readString(data);
		placeCategoryId = readInt(data);

		// The two flags close the record, after the place category.
		flagged = readBoolean(data);
		viewed = readBoolean(data);
	}
	public int getId() {
		return id;
	}

	public void serialize(DataOutputStream data) throws IOException {
		writeInt(id, data);
		writeInt(senderId, data);
		writeString(senderName, data);

		int recipientCount = recipientIds.length;
		writeInt(recipientCount, data);
		for (int i = 0; i < recipientCount; i++) {
			writeInt(recipientIds[i], data);
		}

		writeString(body, data);
		writeDate(date, data);

		writeInt(targetId, data);
		writeInt(kind, data);
		writeString(location, data);
		writeInt(placeCategoryId, data);

		writeBoolean(flagged, data);
		writeBoolean(viewed, data);
	}

	public String getTypeName() {
		return "Nachricht";
	}

	/**
	 * Requires date and body to be non-null. Unviewed messages get an icon.
	 */
	public Contact toSummary() {
		Contact item = new Contact();

		item.id = id;
		// The title joins sender and relative date, and the info is the body flattened to one line
		// and passed to Utils.wrapText with 30.
		item.title = senderName + " - " + date.describeRelative(false);
		item.info = Utils.wrapText(body.replace('\n', ' '), 30);
		item.timeMillis = date.getMillis();
		item.kind = Contact.KIND_MESSAGE;

		if (!viewed) {
			item.icon = "narf";
		}

		return item;
	}

	public int getMaxLength() {
		return 1000;
	}
}
