package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.microedition.lcdui.Font;

import unnamed.Action;
import unnamed.Category;
import unnamed.Mate;
import unnamed.MateStatus;
import unnamed.Message;
import unnamed.Place;
import unnamed.Prefs;
import unnamed.Review;
import unnamed.SimpleDate;
import unnamed.StatusItem;

/**
 * Stand-in for the guide server behind unnamed.MobileSyncTask: the friends, messages and places
 * service. It answers POST /servlet/Mobile in the MIDlet's binary protocol from state it keeps in
 * memory, seeded from a text file (its format is described at the top of seed.txt).
 * Start: java -cp target/classes server.GuideServer 8080 stubs/server/seed.txt
 */
public class GuideServer {
	public static final long MINUTE = 60000L;
	public static final long DAY = 24 * 60 * MINUTE;

	public static class User {
		public int id;
		public String name;
		public String email;
		public String motto;
		// login and check-in; null until the first login
		public MateStatus status;
		// the other users as this user sees them: id -> Mate kind (1 friend, 2 known, 3 admirer, 4 flirt)
		public Map<Integer, Integer> mates = new TreeMap<Integer, Integer>();
		// the users this user has blocked
		public Set<Integer> blocked = new HashSet<Integer>();
		// the message box
		public List<Message> box = new ArrayList<Message>();
	}

	public static class Device {
		public int userId;
		// the mates this device has been sent with a kind 8, the messages it has received
		public Set<Integer> sentMates = new HashSet<Integer>();
		public Set<Integer> delivered = new HashSet<Integer>();
	}

	public static class LinkCode {
		public int owner;
		public long created;
	}

	// a negative count ends the response: -4 with a code, -5, -6 with a text, -1
	static class Refused extends Exception {
		int count;
		int code;
		String text;

		Refused(int count, int code, String text) {
			this.count = count;
			this.code = code;
			this.text = text;
		}
	}

	// the seed, a String[] a line; GuideContent reads the guide's content from it
	public List<String[]> seed = new ArrayList<String[]>();
	public TreeMap<Integer, User> users = new TreeMap<Integer, User>();
	public Map<String, Device> devices = new HashMap<String, Device>();
	public Map<String, LinkCode> codes = new HashMap<String, LinkCode>();
	// all places with their details and reviews; bundled: 0 server only, 1 in the MIDlet's list, 2 also its detail
	public Map<Integer, Category> places = new TreeMap<Integer, Category>();
	public Map<Integer, Integer> bundled = new TreeMap<Integer, Integer>();
	// the id of the next message, review or place
	public int nextId = 1000;
	public long started = System.currentTimeMillis();

	private int port;
	private HttpServer http;
	private Random random = new Random();

	// the request being answered
	private String deviceId;
	private long lastSync;
	private Category newPlace;
	private DataOutputStream out;
	private int count;

	public GuideServer(int port, String seedPath) throws IOException {
		this.port = port;
		for (String line : Files.readAllLines(Paths.get(seedPath), StandardCharsets.UTF_8)) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				String[] f = line.split("\\|", -1);
				seed.add(f);
				load(f);
			}
		}
		for (String[] f : seed) {
			if (f[0].equals("place")) {
				Category recommended = places.get(num(f[15]));
				places.get(num(f[1])).recommendation = new StatusItem(Action.create(106, recommended.name)
						.put(Action.ID, recommended.id).put(Action.SUB_ID, recommended.categoryId), Font.STYLE_UNDERLINED);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		GuideServer server = new GuideServer(Integer.parseInt(args[0]), args[1]);
		server.start();
		System.out.println("guide server stand-in on http://localhost:" + server.getPort() + "/servlet/Mobile");
	}

	/** Listens on the port, or on a free one for port 0, which a restart keeps. */
	public void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(port), 0);
		port = getPort();
		http.createContext("/servlet/Mobile", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http == null ? port : http.getAddress().getPort();
	}

	private static int num(String s) {
		return Integer.parseInt(s.trim());
	}

	private static int[] nums(String s) {
		String[] parts = s.trim().split(" +");
		int[] n = new int[parts.length];
		for (int i = 0; i < n.length; i++) {
			n[i] = num(parts[i]);
		}
		return n;
	}

	private SimpleDate before(String minutes) {
		return new SimpleDate(started - num(minutes) * MINUTE);
	}

	private void load(String[] f) {
		String what = f[0];
		if (what.equals("place")) {
			Category p = new Category();
			p.id = num(f[1]);
			p.categoryId = num(f[2]);
			p.name = f[4];
			p.address = f[5];
			p.latitude = f[6];
			p.longitude = f[7];
			p.categoryIds = nums(f[8]);
			p.saveField("Telefon:", f[9]);
			p.saveField("Web:", f[10]);
			p.saveField("PLZ:", f[11]);
			p.saveField(p.stationKey, f[12]);
			p.communityRating = f[13];
			p.highlight = f[14];
			places.put(p.id, p);
			bundled.put(p.id, num(f[3]));
		} else if (what.equals("review")) {
			Review r = new Review();
			r.id = nextId++;
			r.placeId = num(f[1]);
			r.authorName = f[2];
			r.ratings = nums(f[3]);
			r.text = f[4];
			places.get(r.placeId).reviews.add(r);
		} else if (what.equals("track")) {
			places.get(num(f[2])).hasAudioGuide = true;
		} else if (what.equals("user")) {
			User u = new User();
			u.id = num(f[1]);
			u.name = f[2];
			u.email = f[3];
			u.motto = f[6];
			if (f[5].length() > 0) {
				status(u).mood = num(f[4]);
				u.status.lastLogin = before(f[5]);
			}
			users.put(u.id, u);
		} else if (what.equals("mate")) {
			relate(num(f[1]), num(f[2]), num(f[3]));
		} else if (what.equals("checkin")) {
			checkIn(num(f[1]), num(f[2]));
			users.get(num(f[1])).status.checkedInAt = before(f[3]);
		} else if (what.equals("code")) {
			LinkCode c = new LinkCode();
			c.owner = num(f[2]);
			c.created = started - num(f[3]) * MINUTE;
			codes.put(f[1], c);
		}
	}

	/*
	 * State changes, for the requests and for tests
	 */

	/** a sees b as kind; friends (1) and known users (2) see each other so. */
	public synchronized void relate(int a, int b, int kind) {
		users.get(a).mates.put(b, kind);
		if (kind == 1 || kind == 2) {
			users.get(b).mates.put(a, kind);
		}
	}

	/** The user's status, created on first use. */
	public synchronized MateStatus status(User u) {
		if (u.status == null) {
			u.status = new MateStatus();
			u.status.mateId = u.id;
			u.status.placeId = -1;
			u.status.placeCategoryId = -1;
		}
		return u.status;
	}

	/** Checks the user in at the place now. */
	public synchronized void checkIn(int userId, int placeId) {
		MateStatus s = status(users.get(userId));
		Category p = places.get(placeId);
		s.placeId = placeId;
		s.placeCategoryId = p == null ? -1 : p.categoryId;
		s.placeName = p == null ? null : p.name;
		s.checkedInAt = new SimpleDate();
		if (s.lastLogin == null) {
			s.lastLogin = s.checkedInAt;
		}
	}

	public synchronized void checkOut(int userId) {
		MateStatus s = status(users.get(userId));
		s.placeId = -1;
		s.placeCategoryId = -1;
		s.placeName = null;
		s.checkedInAt = null;
	}

	/** Puts a message in the user's box with a new id; kind 1 carries the sender's id as its target. */
	public synchronized Message deliver(Message m, User from, User to) {
		m.id = nextId++;
		m.senderId = from.id;
		m.senderName = from.name;
		m.recipientIds = new int[] { to.id };
		m.date = new SimpleDate();
		m.flagged = false;
		m.viewed = false;
		if (m.kind == 1) {
			m.targetId = from.id;
		}
		to.box.add(m);
		return m;
	}

	/*
	 * Requests
	 */

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = answer(exchange.getRequestBody());
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** The response frame to a request frame. */
	public synchronized byte[] answer(InputStream body) throws IOException {
		ByteArrayOutputStream items = new ByteArrayOutputStream();
		out = new DataOutputStream(items);
		count = 0;
		newPlace = null;
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		DataOutputStream res = new DataOutputStream(frame);
		try {
			try {
				DataInputStream in = new DataInputStream(body);
				in.readUTF();
				deviceId = in.readUTF();
				in.readLong();
				in.readLong();
				in.readLong();
				lastSync = in.readLong();
				in.readInt();
				in.readBoolean();
				int n = in.readInt();
				for (int i = 0; i < n; i++) {
					request(in.readByte(), in);
				}
				if (in.readByte() != 0) {
					throw new IOException("no end byte");
				}
			} catch (IOException | RuntimeException e) {
				System.out.println("guide server stand-in: bad request: " + e);
				throw new Refused(-1, 0, null);
			}
			res.writeInt(count);
			items.writeTo(res);
			res.writeByte(1);
		} catch (Refused r) {
			res.writeInt(r.count);
			if (r.count == -4) {
				res.writeByte(r.code);
			} else if (r.count == -6) {
				res.writeUTF(r.text);
			}
		}
		return frame.toByteArray();
	}

	private Device device() {
		return devices.get(deviceId);
	}

	private User me() throws Refused {
		Device d = device();
		User u = d == null ? null : users.get(d.userId);
		if (u == null) {
			throw new Refused(-6, 0, "Bitte melde Dich zuerst an.");
		}
		return u;
	}

	private void bind(int userId) {
		Device d = device();
		if (d == null || d.userId != userId) {
			d = new Device();
			d.userId = userId;
			devices.put(deviceId, d);
		}
	}

	private void item(int kind) throws IOException {
		out.writeByte(kind);
		count++;
	}

	private void request(byte type, DataInputStream in) throws IOException, Refused {
		switch (type) {
		case 1: {
			User u = users.get(in.readInt());
			if (u != null) {
				bind(u.id);
				item(4);
				out.writeUTF(u.name);
				out.writeUTF(u.email);
			}
			break;
		}
		case 2: {
			int placeId = in.readInt();
			checkIn(me().id, placeId);
			break;
		}
		case 3:
			in.readInt();
			checkOut(me().id);
			break;
		case 4:
			if (device() != null && users.get(device().userId) != null) {
				connect(me());
			}
			break;
		case 5: {
			User u = users.get(in.readInt());
			User me = me();
			if (u != null) {
				mateItem(me, u);
			}
			break;
		}
		case 6: {
			Category p = places.get(in.readInt());
			in.readInt();
			item(12);
			out.writeInt(p == null ? 0 : 1);
			out.writeInt(-1);
			if (p != null) {
				item(11);
				p.serialize(out);
			}
			break;
		}
		case 7: {
			in.readInt();
			int section = in.readInt();
			Set<Integer> known = new HashSet<Integer>();
			for (int k = in.readInt(); k > 0; k--) {
				known.add(in.readInt());
			}
			List<Category> missing = new ArrayList<Category>();
			for (Category p : places.values()) {
				if (p.categoryId == section && !known.contains(p.id)) {
					missing.add(p);
				}
			}
			item(12);
			out.writeInt(missing.size());
			out.writeInt(-1);
			for (Category p : missing) {
				item(11);
				p.serialize(out);
			}
			break;
		}
		case 8: {
			Review r = new Review();
			r.deserialize(in);
			User me = me();
			Category p = r.placeId == -1 ? newPlace : places.get(r.placeId);
			r.id = nextId++;
			r.placeId = p.id;
			r.authorName = me.name;
			p.reviews.add(r);
			item(14);
			out.writeInt(r.id);
			break;
		}
		case 9: {
			Category p = new Category();
			p.deserialize(in);
			me();
			p.id = nextId++;
			places.put(p.id, p);
			bundled.put(p.id, 0);
			newPlace = p;
			item(15);
			out.writeInt(p.id);
			out.writeUTF(p.name == null ? "" : p.name);
			out.writeUTF(p.address == null ? "" : p.address);
			break;
		}
		case 10:
			in.readInt();
			messages(me());
			break;
		case 11: {
			int id = in.readInt();
			me().box.removeIf(m -> m.id == id);
			break;
		}
		case 12: {
			Prefs p = new Prefs();
			p.deserialize(in);
			register(p);
			break;
		}
		case 13: {
			Message m = new Message();
			m.deserialize(in);
			User me = me();
			ByteArrayOutputStream copy = new ByteArrayOutputStream();
			m.serialize(new DataOutputStream(copy));
			for (int id : m.recipientIds) {
				User to = users.get(id);
				if (to != null) {
					Message c = new Message();
					c.deserialize(new DataInputStream(new ByteArrayInputStream(copy.toByteArray())));
					deliver(c, me, to);
				}
			}
			break;
		}
		case 14: {
			int id = in.readInt();
			int mode = in.readInt();
			User me = me();
			User u = users.get(id);
			if (u == null) {
				break;
			}
			if (mode == 0) {
				me.blocked.add(id);
			} else if (mode == 4) {
				me.blocked.remove(id);
			} else if (mode == 2) {
				relate(me.id, id, 1);
			} else if (mode == 1) {
				me.mates.remove(id);
				u.mates.remove(me.id);
			}
			mateItem(me, u);
			break;
		}
		case 15: {
			User me = me();
			String code;
			do {
				code = String.valueOf(10000 + random.nextInt(90000));
			} while (codes.containsKey(code));
			LinkCode c = new LinkCode();
			c.owner = me.id;
			c.created = System.currentTimeMillis();
			codes.put(code, c);
			item(6);
			out.writeUTF(code);
			break;
		}
		case 16: {
			String code = in.readUTF();
			User me = me();
			LinkCode c = codes.get(code);
			if (c == null || System.currentTimeMillis() - c.created >= DAY || c.owner == me.id) {
				throw new Refused(-5, 0, null);
			}
			codes.remove(code);
			relate(me.id, c.owner, 1);
			mateItem(me, users.get(c.owner));
			break;
		}
		case 17:
		case 18:
			in.readInt();
			search(in.readUTF());
			break;
		default:
			throw new Refused(-1, 0, null);
		}
	}

	/** The other user as the viewer sees them. */
	public synchronized Mate mate(User viewer, User u) {
		Mate m = new Mate();
		m.mateId = u.id;
		m.name = u.name;
		m.status = u.motto;
		Integer kind = viewer.mates.get(u.id);
		m.kind = kind == null ? 0 : kind;
		m.blocked = viewer.blocked.contains(u.id);
		if (m.kind == 2) {
			List<Integer> shared = new ArrayList<Integer>();
			for (Map.Entry<Integer, Integer> e : viewer.mates.entrySet()) {
				if (e.getValue() == 1 && Integer.valueOf(1).equals(u.mates.get(e.getKey()))) {
					shared.add(e.getKey());
				}
			}
			m.attributes = new int[4][];
			m.attributes[0] = new int[shared.size()];
			for (int i = 0; i < shared.size(); i++) {
				m.attributes[0][i] = shared.get(i);
			}
		}
		return m;
	}

	private void mateItem(User viewer, User u) throws IOException {
		item(8);
		mate(viewer, u).serialize(out);
		out.writeBoolean(u.status != null);
		if (u.status != null) {
			online(u.status).serialize(out);
		}
		device().sentMates.add(u.id);
	}

	private MateStatus online(MateStatus s) {
		s.online = s.lastLogin != null && System.currentTimeMillis() - s.lastLogin.getMillis() < 15 * MINUTE;
		return s;
	}

	private void connect(User me) throws IOException {
		status(me).lastLogin = new SimpleDate();
		// friends first: the MIDlet links a known user to a shared friend it already has
		for (int pass = 0; pass < 2; pass++) {
			for (Map.Entry<Integer, Integer> e : me.mates.entrySet()) {
				if ((e.getValue() == 1) == (pass == 0) && !device().sentMates.contains(e.getKey())) {
					mateItem(me, users.get(e.getKey()));
				}
			}
		}
		List<User> seen = new ArrayList<User>();
		for (int id : me.mates.keySet()) {
			if (users.get(id).status != null) {
				seen.add(users.get(id));
			}
		}
		item(2);
		out.writeInt(seen.size());
		for (User u : seen) {
			ByteArrayOutputStream status = new ByteArrayOutputStream();
			online(u.status).serialize(new DataOutputStream(status));
			out.writeInt(u.id);
			out.write(status.toByteArray(), 4, status.size() - 4);
			SimpleDate at = u.status.checkedInAt;
			out.writeBoolean(lastSync != 0 && at != null && at.getMillis() > lastSync);
		}
		messages(me);
	}

	private void messages(User me) throws IOException {
		List<Message> fresh = new ArrayList<Message>();
		for (Message m : me.box) {
			if (!device().delivered.contains(m.id)) {
				fresh.add(m);
			}
		}
		item(3);
		out.writeInt(me.box.size());
		out.writeInt(fresh.size());
		for (Message m : fresh) {
			m.serialize(out);
			device().delivered.add(m.id);
		}
	}

	private void register(Prefs p) throws IOException, Refused {
		if (p.email == null || p.email.indexOf('@') < 0) {
			throw new Refused(-4, -19, null);
		}
		for (User u : users.values()) {
			if (u.email.equalsIgnoreCase(p.email)) {
				throw new Refused(-4, -20, null);
			}
		}
		User u = new User();
		u.id = users.lastKey() + 1;
		u.name = p.firstName + " " + p.lastName;
		u.email = p.email;
		users.put(u.id, u);
		bind(u.id);
		for (String[] f : seed) {
			if (f[0].equals("newmate")) {
				relate(u.id, num(f[1]), num(f[2]));
			} else if (f[0].equals("newmsg")) {
				Message m = new Message();
				m.kind = num(f[2]);
				Category place = places.get(num(f[3]));
				if (place != null) {
					m.targetId = place.id;
					m.location = place.name;
					m.placeCategoryId = place.categoryId;
				}
				m.body = f[4];
				deliver(m, users.get(num(f[1])), u);
			}
		}
		item(9);
		out.writeInt(u.id);
	}

	private void search(String text) throws IOException {
		List<Category> found = new ArrayList<Category>();
		for (Category p : places.values()) {
			if (p.name != null && p.name.toLowerCase().contains(text.toLowerCase())) {
				found.add(p);
			}
		}
		if (found.size() == 0 || found.size() > 10) {
			item(16);
			out.writeUTF(text);
			out.writeInt(Math.min(found.size(), 10));
			return;
		}
		item(13);
		out.writeUTF(text);
		out.writeInt(found.size());
		for (Category p : found) {
			Place row = new Place();
			row.id = p.id;
			row.kind = p.categoryId;
			row.name = p.name;
			row.info = p.address;
			row.serialize(out);
		}
	}
}
