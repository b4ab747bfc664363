package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The state of the guide: the bundled guide content with the places fetched since, the mates and
 * messages of this session, and the account, which the record store keeps.
 */
public class AppModel {
	private static final String STORE = "weldator";
	private static Vector sights;

	public SessionData account;
	public GuideInfo guide;
	// the user's own status: check-in, login
	public MateStatus ownStatus = new MateStatus();
	public CategoryEntry homeCategory;
	public ItemList cities = new ItemList();
	public ItemSource menuItems;
	public boolean debugMode = false;
	public int messageCount;
	public boolean showingPeople = false;
	public boolean includeUser = false;

	private Hashtable sections = new Hashtable();
	private Hashtable places = new Hashtable();
	private Hashtable mates = new Hashtable();
	private Vector messages = new Vector();
	private Vector tracks = new Vector();
	private Mate self = new Mate();

	public AppModel(MIDlet midlet) {
		guide = (GuideInfo) Persistable.load(GuideInfo.class, "/g");
		homeCategory = guide.city;
		cities.add(guide.city);
		menuItems = new ItemSource(guide.sections.length);
		for (int i = 0; i < guide.sections.length; i++) {
			int type = guide.sections[i];
			VenueCategory section = (VenueCategory) Persistable.load(VenueCategory.class, "/s" + type);
			if (section != null) {
				sections.put(new Integer(type), section);
			}
			Contact row = new Contact();
			row.id = i;
			row.kind = type;
			row.title = VenueCategory.getTypeName(type);
			menuItems.add(row);
		}
		try {
			DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/a"));
			for (int n = in.readInt(); n > 0; n--) {
				AudioTrack t = new AudioTrack();
				t.deserialize(in);
				tracks.addElement(t);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadAccount();
		account.endpoint = midlet.getAppProperty("Endpoint");
		if (account.endpoint == null) {
			account.endpoint = "http://localhost:8080";
		}
		self.kind = 0;
		self.mateStatus = ownStatus;
		ownStatus.placeId = -1;
	}

	/*
	 * The account and the record store
	 */

	private void loadAccount() {
		account = new SessionData();
		try {
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			if (rs.getNumRecords() > 0) {
				account.deserialize(new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))));
			} else {
				account.cityId = guide.city.id;
				account.jarId = "weldator-" + guide.id;
				account.generatedId = "g" + Long.toString(new Random().nextLong() & 0x7fffffffffffffffL, 36);
				byte[] data = toBytes(account);
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void save() {
		try {
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			byte[] data = toBytes(account);
			rs.setRecord(1, data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static byte[] toBytes(Persistable p) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		p.serialize(new DataOutputStream(bytes));
		return bytes.toByteArray();
	}

	public boolean hasAgreedTerms() {
		return account.termsAgreed;
	}

	public void agreeTerms() {
		account.termsAgreed = true;
		save();
	}

	public SimpleDate getInstallDate() {
		return account.installDate;
	}

	public void completeRegistration(int userId) {
		account.userId = userId;
		save();
	}

	public void setUserName(String name) {
		account.userName = name;
		save();
	}

	public void setEmail(String email) {
		account.email = email;
		save();
	}

	/**
	 * The guide counts as activated once a valid code is stored.
	 */
	public boolean hasGuideInfo() {
		return account.authCode != null;
	}

	/**
	 * A code is the five digits that the server mails for this account.
	 */
	public boolean isValidCode(String code) {
		if (code == null || code.length() != 5) {
			return false;
		}
		int expected = ((account.jarId + ":" + account.userId).hashCode() & 0x7fffffff) % 100000;
		try {
			return Integer.parseInt(code) == expected;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public void setAuthCode(String code) {
		account.authCode = code;
		save();
	}

	public boolean canSetup() {
		return true;
	}

	public String getDeviceId() {
		return System.getProperty("com.nokia.mid.imei");
	}

	public String getGeneratedId() {
		return account.generatedId;
	}

	public SimpleDate getLastSeen() {
		return ownStatus.lastLogin;
	}

	public SimpleDate getLastCheckIn() {
		return ownStatus.checkedInAt;
	}

	public int getCurrentPlaceId() {
		return ownStatus.placeId;
	}

	public SimpleDate getLastMatesSync() {
		return account.lastSync;
	}

	/**
	 * Records the end of a sync.
	 */
	public void setLastMatesSync(SimpleDate synced) {
		account.lastSync = synced;
		save();
	}

	/**
	 * The text of the status bar: the user, or where the user is checked in.
	 */
	public String getStatus() {
		if (ownStatus.placeId > 0 && ownStatus.placeName != null) {
			return "@ " + ownStatus.placeName;
		}
		return account.userName;
	}

	public String getGuideName() {
		return guide.city.name;
	}

	public String getGuideTitle(boolean full) {
		return full ? "weldator City Guide " + guide.city.name : "City Guide " + guide.city.name;
	}

	/**
	 * The accent colour of the overlay, or with false its bar colour.
	 */
	public int getMapParam(boolean accent) {
		return accent ? 0x990033 : 0xededed;
	}

	/*
	 * Guide content
	 */

	private VenueCategory getSection(int type) {
		return (VenueCategory) sections.get(new Integer(type));
	}

	/**
	 * The districts (byDistrict) or the categories of a section that hold places, with the
	 * number of places as sortKey.
	 */
	public ItemSource getCategories(int type, boolean byDistrict) {
		VenueCategory section = getSection(type);
		ItemSource result = new ItemSource(10);
		if (section == null) {
			return result;
		}
		ItemList entries = byDistrict ? guide.districts : section.items;
		for (int i = 0; i < entries.size(); i++) {
			CategoryEntry e = (CategoryEntry) entries.get(i);
			int count = 0;
			for (Enumeration v = section.venues.elements(); v.hasMoreElements();) {
				if (((Venue) v.nextElement()).hasCategory(e.id)) {
					count++;
				}
			}
			if (count > 0) {
				result.add(row(e.id, e.name, null, type, count));
			}
		}
		return result;
	}

	/**
	 * The places of a section (-1: of all), of a district and of a category (-1: any), by name;
	 * then a row to load more from the server (-2) and one to add a place (-1).
	 */
	public ItemSource getPlaces(int type, int district, int category) {
		Vector found = new Vector();
		for (Enumeration s = sections.elements(); s.hasMoreElements();) {
			VenueCategory section = (VenueCategory) s.nextElement();
			if (type != -1 && section.id != type) {
				continue;
			}
			for (Enumeration v = section.venues.elements(); v.hasMoreElements();) {
				Venue venue = (Venue) v.nextElement();
				if ((district == -1 || venue.hasCategory(district)) && (category == -1 || venue.hasCategory(category))) {
					int at = 0;
					while (at < found.size() && ((Contact) found.elementAt(at)).title.compareTo(venue.title) < 0) {
						at++;
					}
					found.insertElementAt(venue.toListItem(), at);
				}
			}
		}
		ItemSource result = new ItemSource(found.size() + 2);
		for (int i = 0; i < found.size(); i++) {
			result.add(found.elementAt(i));
		}
		if (type != -1) {
			result.add(row(-2, "Weitere Locations laden", null, type, 0));
		}
		result.add(row(-1, "Neue Location eintragen", null, type, 0));
		return result;
	}

	private static Contact row(int id, String title, String info, int kind, long sortKey) {
		Contact c = new Contact();
		c.id = id;
		c.title = title;
		c.info = info;
		c.kind = kind;
		c.sortKey = sortKey;
		return c;
	}

	public String getCategoryTitle(int type, int category) {
		VenueCategory section = getSection(type);
		CategoryEntry e = section == null ? null : section.findItem(category);
		return e == null ? null : e.name;
	}

	public String getDistrictTitle(int district) {
		for (int i = 0; i < guide.districts.size(); i++) {
			CategoryEntry d = (CategoryEntry) guide.districts.get(i);
			if (d.id == district) {
				return d.name;
			}
		}
		return null;
	}

	/**
	 * The districts, each a route through its places.
	 */
	public ItemSource getRoutes() {
		ItemSource result = new ItemSource(guide.districts.size());
		for (int i = 0; i < guide.districts.size(); i++) {
			CategoryEntry d = (CategoryEntry) guide.districts.get(i);
			ItemSource stops = getPlaces(-1, d.id, -1);
			result.add(row(d.id, d.name, (stops.size() - 1) + " Locations", -1, stops.size() - 1));
		}
		return result;
	}

	public int[] getPlacesByCategory(int type) {
		VenueCategory section = getSection(type);
		return section == null ? new int[0] : section.getVenueIds();
	}

	/**
	 * The detail of a place, bundled or fetched; null when it must be fetched first.
	 */
	public Category getCategory(int placeId, int categoryId) {
		Category place = (Category) places.get(new Integer(placeId));
		if (place == null) {
			place = (Category) Persistable.load(Category.class, "/p" + placeId);
			if (place != null) {
				places.put(new Integer(placeId), place);
			}
		}
		return place;
	}

	/**
	 * Keeps a fetched place and lists it in its section.
	 */
	public void addPlace(Category place) {
		places.put(new Integer(place.id), place);
		VenueCategory section = getSection(place.categoryId);
		if (section != null) {
			section.venues.put(new Integer(place.id), place.toVenue());
		}
	}

	/**
	 * Keeps a place the user added once the server has stored it; it is no longer a preview.
	 */
	public void savePlace(Category place) {
		place.isPreview = false;
		addPlace(place);
	}

	public void saveReview(Category place, Review review) {
		place.reviews.add(review);
	}

	public ResourceInfo getResource(int type) {
		return (ResourceInfo) Persistable.load(ResourceInfo.class, "/i" + type);
	}

	/*
	 * Audio guide
	 */

	/**
	 * The tracks of a place, or all tracks for -1.
	 */
	public ItemSource getTracks(int placeId) {
		ItemSource result = new ItemSource(tracks.size());
		for (int i = 0; i < tracks.size(); i++) {
			AudioTrack t = (AudioTrack) tracks.elementAt(i);
			if (placeId == -1 || t.placeId == placeId) {
				result.add(row(t.id, t.title, t.durationText, 10, 0));
			}
		}
		return result;
	}

	public AudioTrack getTrack(int id) {
		for (int i = 0; i < tracks.size(); i++) {
			AudioTrack t = (AudioTrack) tracks.elementAt(i);
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	/*
	 * Calendar
	 */

	private static Vector loadSights() {
		if (sights == null) {
			sights = new Vector();
			try {
				DataInputStream dis = new DataInputStream(AppModel.class.getResourceAsStream("/e"));
				for (int n = dis.readInt(); n > 0; n--) {
					Sight s = new Sight();
					s.deserialize(dis);
					sights.addElement(s);
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sights;
	}

	/**
	 * An event with its dates, or with a day only the date of that day.
	 */
	public static Sight getSight(int id, SimpleDate day) {
		Vector all = loadSights();
		for (int i = 0; i < all.size(); i++) {
			Sight s = (Sight) all.elementAt(i);
			if (s.id == id) {
				Sight copy = new Sight();
				copy.id = s.id;
				copy.title = s.title;
				copy.description = s.description;
				copy.phone = s.phone;
				copy.url = s.url;
				copy.weekdays = s.weekdays;
				copy.template = s.template;
				copy.load(day);
				return copy;
			}
		}
		return null;
	}

	/**
	 * The events of a day; a row's id is the event's id.
	 */
	public ItemSource getDayEvents(SimpleDate day) {
		Vector all = loadSights();
		ItemSource result = new ItemSource(all.size());
		for (int i = 0; i < all.size(); i++) {
			Sight s = getSight(((Sight) all.elementAt(i)).id, day);
			if (s.occurrences.size() > 0) {
				EventOccurrence o = s.getOccurrence(day);
				result.add(row(s.id, s.title, Utils.safeString(o.time) + " " + Utils.safeString(o.locationName), 9, 0));
			}
		}
		return result;
	}

	/**
	 * A week from the day, a row a day with its events.
	 */
	public ItemSource getWeek(SimpleDate day) {
		ItemSource result = new ItemSource(7);
		SimpleDate d = day;
		for (int i = 0; i < 7; i++, d = d.getNextDay()) {
			ItemSource events = getDayEvents(d);
			StringBuffer titles = new StringBuffer();
			for (int j = 0; j < events.size(); j++) {
				titles.append(j > 0 ? ", " : "").append(events.get(j).title);
			}
			Contact c = row(i, d.formatDate(true), events.size() == 0 ? "Keine Events" : titles.toString(), 9, 0);
			c.timeMillis = d.getMillis();
			result.add(c);
		}
		return result;
	}

	/**
	 * The place an event's street belongs to.
	 */
	public String getEventCity(int category) {
		return guide.city.name;
	}

	/*
	 * Mates and messages
	 */

	/**
	 * A mate, the user's own for the user's id, or null.
	 */
	public Mate getMate(int id) {
		if (id == account.userId) {
			self.mateId = account.userId;
			self.name = account.userName;
			return self;
		}
		return (Mate) mates.get(new Integer(id));
	}

	/**
	 * Keeps a mate; true when it was not known. A user outside the network is linked to the first
	 * friend in its attribute group 0, the friends they share.
	 */
	public boolean addMate(Mate mate) {
		Mate known = (Mate) mates.put(new Integer(mate.mateId), mate);
		if (known != null && mate.mateStatus == null) {
			mate.mateStatus = known.mateStatus;
		}
		if (mate.kind == 2 && mate.attributes != null && mate.attributes[0] != null) {
			for (int i = 0; i < mate.attributes[0].length && mate.friendLink == null; i++) {
				Mate friend = (Mate) mates.get(new Integer(mate.attributes[0][i]));
				if (friend != null && friend.kind == 1) {
					mate.friendLink = new StatusItem(Action.create(66, friend.getDisplayName()).put(Action.ID,
							friend.mateId), Font.STYLE_UNDERLINED);
					mate.friendLink.owner = friend;
				}
			}
		}
		return known == null;
	}

	/**
	 * The mates, by name.
	 */
	public ItemSource getMatesSource() {
		Vector sorted = new Vector();
		for (Enumeration e = mates.elements(); e.hasMoreElements();) {
			Contact c = ((Mate) e.nextElement()).toListItem();
			int at = 0;
			while (at < sorted.size() && ((Contact) sorted.elementAt(at)).title.compareTo(c.title) < 0) {
				at++;
			}
			sorted.insertElementAt(c, at);
		}
		ItemSource result = new ItemSource(sorted.size());
		for (int i = 0; i < sorted.size(); i++) {
			result.add(sorted.elementAt(i));
		}
		return result;
	}

	public void addMessage(Message message) {
		deleteMessage(message.id);
		messages.addElement(message);
	}

	public Message getMessage(int id) {
		for (int i = 0; i < messages.size(); i++) {
			Message m = (Message) messages.elementAt(i);
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	public void deleteMessage(int id) {
		Message m = getMessage(id);
		if (m != null) {
			messages.removeElement(m);
		}
	}

	public void updateMessage(int id, boolean viewed) {
		Message m = getMessage(id);
		if (m != null) {
			m.viewed = viewed;
		}
	}

	/**
	 * A row to fetch new messages (-2), then the messages, newest first.
	 */
	public ItemSource getMessages() {
		ItemSource result = new ItemSource(messages.size() + 1);
		result.add(row(-2, "Neue Nachrichten abrufen", null, Contact.KIND_MESSAGE, 0));
		for (int i = messages.size() - 1; i >= 0; i--) {
			result.add(((Message) messages.elementAt(i)).toSummary());
		}
		return result;
	}
}
