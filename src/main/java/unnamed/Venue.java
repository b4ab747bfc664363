/*
 * Holds a place with its id, type, category, distance, extra category ids and two text lines,
 * turns it into a list entry and stores it. serialize writes a constant 2 and the id, then
 * serializeVenue writes the rest. deserialize skips that constant, reads the id and hands over to
 * deserializeVenue, which must read in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Venue extends Persistable {
  public int id;
  public String title;
  public String subtitle;
  public String network = "U/S-Bahn";
  public int type;
  public int category;
  public int distance;
  public Boolean favorite;
  public int categoryIds[];

  public void setType(int newType) {
    // Type 13 resets network to its default label; other types leave it unchanged.
    if (newType == 13) {
      network = "U/S-Bahn";
    }
    type = newType;
  }

  public int getId() {
    return id;
  }

  public boolean hasCategory(int catId) {
    if (categoryIds != null) {
      for (int i = 0; i < categoryIds.length; i++) {
        if (catId == categoryIds[i])
          return true;
      }
    }
    return false;
  }

  public Contact toListItem() {
    Contact item = new Contact();
    item.id = id;
    item.title = title;
    item.info = subtitle;
    item.kind = category;
    item.sortKey = distance;
    return item;
  }

  public boolean isSelectable() {
    return false;
  }

  public void deserialize(DataInputStream dis) throws IOException {
    if (debug) System.out.println("Venue.deserialize()");
    readInt(dis); // class tag, see serialize()
    id = readInt(dis);
    deserializeVenue(dis);
  }

  public void deserializeVenue(DataInputStream dis) throws IOException {
    if (debug) System.out.println("Venue.deserializeVenue()");
    type = readInt(dis);
    // Going through setType also applies the network default for type 13.
    setType(type);
    category = readInt(dis);
    distance = readInt(dis);
    // A count of 0 or less leaves categoryIds as it was, which is null on a fresh object, and
    // hasCategory then matches nothing. serializeVenue writes 0 for null, so the round trip
    // agrees.
    int numCats = readInt(dis);
    if(debug) System.out.println("numcats="+numCats);
    if (numCats > 0) {
      categoryIds = new int[numCats];
      for (int i = 0; i < numCats; i++) {
        categoryIds[i] = readInt(dis);
      }
    }

    title = readString(dis);
    subtitle = readString(dis);
  }

  public void serialize(DataOutputStream dos) throws IOException {
    if (debug) System.out.println("Venue.serialize()");
    writeInt(2, dos);
    writeInt(id, dos);
    serializeVenue(dos);
  }

  public void serializeVenue(DataOutputStream dos) throws IOException {
    if (debug) System.out.println("Venue.serializeVenue()");
    writeInt(type, dos);
    writeInt(category, dos);
    writeInt(distance, dos);
    if (categoryIds == null) {
      writeInt(0, dos);
    } else {
      writeInt(categoryIds.length, dos);
      for (int i = 0; i < categoryIds.length; i++) {
        writeInt(categoryIds[i], dos);
      }
    }
    writeString(title, dos);
    writeString(subtitle, dos);
  }

}
