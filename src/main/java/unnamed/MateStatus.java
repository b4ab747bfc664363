/*
 * Holds a contact's latest login, check-in and place, stored in a fixed field order, and turns
 * them into display text and a place link. deserialize reads the id and then delegates, so a
 * caller that has already read the id can call deserializeAfterId directly. serialize writes the
 * id first to match.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MateStatus extends Persistable {
	public int mateId;
	public int mood;
	public SimpleDate lastLogin;
	public SimpleDate checkedInAt;
	public int placeId;
	public int placeCategoryId;
	public String placeName;
	public boolean online;
	public boolean blocked;

	public StatusItem buildPlaceMessage() {
		// A placeId of 0 or below means no place, so no link is built.
		if (placeId > 0) {
			Action cmd = Action.create(106, placeName);
			cmd.put(Action.ID, placeId);
			cmd.put(Action.SUB_ID, placeCategoryId);
			return new StatusItem(cmd);
		}
		else {
			return null;
		}
	}

	public void deserialize(DataInputStream dis) throws IOException {
		if (debug) System.out.println("MateStatus.deserialize");
		mateId = readInt(dis);
		deserializeAfterId(dis);
	}

	public void deserializeAfterId(DataInputStream dis) throws IOException {
		if (debug) System.out.println("MateStatus.deserializeAfterId");
		mood = readInt(dis);
		lastLogin = readDate(dis);
		checkedInAt = readDate(dis);
		placeId = readInt(dis);
		placeCategoryId = readInt(dis);
		placeName = readString(dis);
		online = readBoolean(dis);
		blocked = readBoolean(dis);
	}

	public void serialize(DataOutputStream dos) throws IOException {
		writeInt(mateId, dos);
		writeInt(mood, dos);
		writeDate(lastLogin, dos);
		writeDate(checkedInAt, dos);
		writeInt(placeId, dos);
		writeInt(placeCategoryId, dos);
		writeString(placeName, dos);
		writeBoolean(online, dos);
		writeBoolean(blocked, dos);
	}

	public int getMateId() {
		return mateId;
	}

	public String getLastLoginText() {
		if (lastLogin == null) {
			return "";
		}
		return lastLogin.describeRelative(false);
	}

	public String getStatusText() {
		StringBuffer buf = new StringBuffer();
		boolean sep = false;
		// A login line is needed unless the check-in time equals the login time. Without a login,
		// the whole text is then empty, even if a check-in exists.
		if (checkedInAt == null || !checkedInAt.equalsWithTime(lastLogin)) {
			if (lastLogin == null) {
				return "";
			}
			buf.append("Letzter login: " + lastLogin.describeRelative(false));
			sep = true;
		}
		if (checkedInAt != null) {
			if (sep) {
				buf.append("\n");
			}
			buf.append("Eingecheckt " + checkedInAt.describeRelative(false) + " @");
		}
		return buf.toString();
	}
}
