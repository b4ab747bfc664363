package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * The detail of a place. Its record is the place's Venue record, then the coordinates, the audio
 * guide flag, the community rating, the highlight, the info rows, the reviews and a
 * recommended place.
 */
public class Category extends Persistable {
	public int id = -1;
	public String name;
	public String address;
	// the section of the guide the place is in
	public int categoryId;
	// its categories and districts
	public int[] categoryIds;
	public String latitude;
	public String longitude;
	public boolean hasAudioGuide;
	public boolean isPreview = false;
	public String communityRating;
	public String highlight;
	public ItemList reviews = new ItemList();
	public StatusItem recommendation;
	// a place the user adds, until the server has stored it
	public boolean isNew = false;
	// "vA" for a place the user added, "rA" for one the user reviewed
	public String source;
	public String searchText;
	public String stationKey = "U/S-Bahn:";
	private Vector infoKeys = new Vector();
	private Vector infoValues = new Vector();

	public Image getIcon() {
		return Utils.loadImage("/t" + categoryId + ".png");
	}

	public String[] getInfoKeys() {
		String[] keys = new String[infoKeys.size()];
		infoKeys.copyInto(keys);
		return keys;
	}

	public String getInfo(String key) {
		int i = infoKeys.indexOf(key);
		return i < 0 ? null : (String) infoValues.elementAt(i);
	}

	public void saveField(String key, String value) {
		int i = infoKeys.indexOf(key);
		if (i < 0) {
			infoKeys.addElement(key);
			infoValues.addElement(value);
		} else {
			infoValues.setElementAt(value, i);
		}
	}

	public Review getReview(int index) {
		return (Review) reviews.get(index);
	}

	public String getHighlight() {
		return highlight;
	}

	/**
	 * The list summary of the place.
	 */
	public Venue toVenue() {
		Venue v = new Venue();
		v.id = id;
		v.title = name;
		v.subtitle = address;
		v.category = categoryId;
		v.categoryIds = categoryIds;
		return v;
	}

	public void deserialize(DataInputStream dis) throws IOException {
		Venue v = new Venue();
		v.deserialize(dis);
		id = v.id;
		name = v.title;
		address = v.subtitle;
		categoryId = v.category;
		categoryIds = v.categoryIds;
		latitude = readString(dis);
		longitude = readString(dis);
		hasAudioGuide = readBoolean(dis);
		communityRating = readString(dis);
		highlight = readString(dis);
		int n = readInt(dis);
		for (int i = 0; i < n; i++) {
			saveField(readString(dis), readString(dis));
		}
		n = readInt(dis);
		for (int i = 0; i < n; i++) {
			Review r = new Review();
			r.deserialize(dis);
			reviews.add(r);
		}
		if (readBoolean(dis)) {
			Action c = Action.create(106, null);
			c.put(Action.ID, readInt(dis));
			c.put(Action.SUB_ID, readInt(dis));
			c.label = readString(dis);
			recommendation = new StatusItem(c, Font.STYLE_UNDERLINED);
		}
	}

	public void serialize(DataOutputStream dos) throws IOException {
		toVenue().serialize(dos);
		writeString(latitude, dos);
		writeString(longitude, dos);
		writeBoolean(hasAudioGuide, dos);
		writeString(communityRating, dos);
		writeString(highlight, dos);
		writeInt(infoKeys.size(), dos);
		for (int i = 0; i < infoKeys.size(); i++) {
			writeString((String) infoKeys.elementAt(i), dos);
			writeString((String) infoValues.elementAt(i), dos);
		}
		writeInt(reviews.size(), dos);
		for (int i = 0; i < reviews.size(); i++) {
			getReview(i).serialize(dos);
		}
		writeBoolean(recommendation != null, dos);
		if (recommendation != null) {
			writeInt(recommendation.command.getInt(Action.ID), dos);
			writeInt(recommendation.command.getInt(Action.SUB_ID), dos);
			writeString(recommendation.command.label, dos);
		}
	}
}
