/*
 * Holds one contact's profile and its optional live status, and turns them into list entries,
 * photos and notification text. kind drives most display choices: kind 4 hides the name and photo,
 * and kind 3 picks its own message template and info tag. serialize and deserialize handle the
 * fields in the same order, with the attribute groups appended as a counted block.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class Mate extends Persistable  {
  public int mateId;
  public String name;
  public int kind;
  public int rank;
  public String status;
  public int level;
  public boolean blocked;
  public StatusItem friendLink;
  public MateStatus mateStatus;
  public int[][] attributes;

  public int getMateId() {
    return mateId;
  }

  public String getDisplayName() {
    if (kind == 4) return "Ein Flirt";
    return name;
  }

  /**
   * Tries a per-id resource first; a missing resource throws IOException, which is swallowed so
   * the fallback image is used. kind 4 always gets the fallback, even when its own image exists.
   */
  public Image getPhoto() {
    Image image = null;
    try {
      image = Image.createImage("/m" + mateId + ".png");
    } catch (IOException e) {
    }
    if (image == null || kind == 4) {
      image = Utils.loadImage("/noMate.png");
    }
    return image;
  }

  /**
   * A positive mood from the live status overrides the stored rank; a mood of 0 or below, or no
   * status, falls back to rank.
   */
  public int getRank() {
    if (mateStatus != null && mateStatus.mood > 0) {
      return mateStatus.mood;
    }
    return rank;
  }

  /**
   * A null placeName means no current place, so the short template 5 is used. Every branch except
   * kind 4 with a place calls describeRelative, so lastSeenAt must be non-null there.
   */
  public String buildMessage(String placeName, SimpleDate lastSeenAt) {
    if (placeName != null) {
      if (kind == 4) {
        return "Einer Deiner Flirts ist in der Nähe! Mach Dich locker!";
      }
      else if (kind == 3) {
        return MessageTemplates.format(2, new String[] {
          name, placeName, lastSeenAt.describeRelative(true) });
      }
      else {
        return MessageTemplates.format(3, new String[] {
          name, placeName, lastSeenAt.describeRelative(true) });
      }
    }
    return MessageTemplates.format(5, new String[] {
      name, lastSeenAt.describeRelative(true) });
  }

  public Contact toListItem() {
    Contact item = new Contact();
    item.id = mateId;
    item.title = getDisplayName();
    item.name = name;
    // -1 marks an entry without a known last login; otherwise the key is the login time in
    // milliseconds.
    item.sortKey = -1;
    item.info = "";
    if (mateStatus != null) {
      item.info = mateStatus.getLastLoginText();

      if (mateStatus.placeName != null) {
        if (kind == 4) {
          item.title = item.title + " @ einer Location in der Nähe";
        }
        else {
          item.title = item.title + " @ " + mateStatus.placeName;
        }
      }

      if (mateStatus.lastLogin != null) {
        item.sortKey = mateStatus.lastLogin.getMillis();
      }
    }
    if (friendLink != null) {
      item.info += " [Freund von " + friendLink.owner.name + "]";
    }
    else if (kind == 3) {
      item.info += " [Ein(e) Verehrer(in)]";
    }
    item.checkItem = new CheckItem(mateId, kind, blocked, item.sortKey);
    item.kind = kind;
    item.icon = Contact.DEFAULT_ICON;
    return item;
  }

  public boolean isActive() {
    // When a live status exists it decides alone and kind is ignored; without one, only kinds 1 to
    // 3 count as active.
    if (mateStatus != null) return !mateStatus.blocked;
    return kind == 1 || kind == 2 ||
        kind == 3;
  }
  
  public void deserialize(DataInputStream dis) throws IOException {
    mateId = readInt(dis);
    kind = readInt(dis);
    name = readString(dis);
    rank = readInt(dis);
    status = readString(dis);
    level = readInt(dis);
    blocked = readBoolean(dis);
    deserializeAttributes(dis);
  }

  public void deserializeAttributes(DataInputStream dis) throws IOException {
    // Reads a count, then for each group its index, its length and that many ints. The array gets
    // 4 slots when absent, so indexes must be 0 to 3; a bad index or a negative length throws
    // IOException. Groups missing from the stream keep their earlier contents, because an existing
    // array is reused.
    int numAttrs = readInt(dis);
    if (numAttrs > 0) {
      if (attributes == null) {
        attributes = new int[4][];
      }
      for (int i = 0; i < numAttrs; i++) {
        int groupID = readInt(dis);
        int len = readInt(dis);
        if (groupID < 0 || groupID >= attributes.length || len < 0) {
          throw new IOException("Invalid attribute group " + groupID + " (" + len + ")");
        }
        attributes[groupID] = new int[len];
        for (int j = 0; j < len; j++) {
          attributes[groupID][j] = readInt(dis);
        }
      }
    }
  }

  public void serialize(DataOutputStream dos) throws IOException {
    writeInt(mateId, dos);
    writeInt(kind, dos);
    writeString(name, dos);
    writeInt(rank, dos);
    writeString(status, dos);
    writeInt(level, dos);
    writeBoolean(blocked, dos);
    serializeAttributes(dos);
  }

  public void serializeAttributes(DataOutputStream dos) throws IOException {
    if (attributes == null) {
      writeInt(0, dos);
    } else {
      // only non-null groups are written, so only those are counted
      int numAttrs = 0;
      for (int j = 0; j < attributes.length; j++) {
        if (attributes[j] != null) numAttrs++;
      }
      writeInt(numAttrs, dos);
      if (numAttrs > 0) {
        for (int j = 0; j < attributes.length; j++) {
          int[] attrs = attributes[j];
          if (attrs != null) {
            writeInt(j, dos);
            writeInt(attrs.length, dos);
            for (int r = 0; r < attrs.length; r++) {
              writeInt(attrs[r], dos);
            }
          }
        }
      }
    }
  }
}
