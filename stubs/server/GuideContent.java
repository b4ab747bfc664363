package server;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import unnamed.AudioTrack;
import unnamed.Category;
import unnamed.CategoryEntry;
import unnamed.EventOccurrence;
import unnamed.GuideInfo;
import unnamed.ItemList;
import unnamed.Persistable;
import unnamed.ResourceInfo;
import unnamed.Sight;

/**
 * Stand-in for the guide content that the MIDlet bundles (its editors' data): writes the resources
 * that the MIDlet reads (/g, /s<type>, /p<id>, /e, /a, /h, /pr, /i<type>, the audio tracks and
 * blank images) from the guide server's seed.
 * Run: java -cp target/classes server.GuideContent stubs/server/seed.txt src/main/resources
 */
public class GuideContent {
	static final String[] IMAGES = { "t0", "t1", "t4", "t9", "ev", "audio", "redStar", "noMate", "mate", "splash",
			"volUp", "volUpSel", "volDn", "volDnSel", "rrw", "rrwSel", "play", "pause" };

	private static File dir;

	public static void main(String[] args) throws IOException {
		GuideServer server = new GuideServer(0, args[0]);
		dir = new File(args[1]);
		dir.mkdirs();

		GuideInfo guide = new GuideInfo();
		guide.districts = new ItemList();
		List<CategoryEntry> categories = new ArrayList<CategoryEntry>();
		List<Integer> sections = new ArrayList<Integer>();
		List<Sight> events = new ArrayList<Sight>();
		List<AudioTrack> tracks = new ArrayList<AudioTrack>();
		for (String[] f : server.seed) {
			if (f[0].equals("guide")) {
				guide.id = num(f[1]);
				guide.city = entry(num(f[2]), f[3]);
				guide.area = f[4];
				guide.zone = f[5];
				guide.countryId = num(f[6]);
				String[] types = f[7].split(" ");
				guide.sections = new int[types.length];
				for (int i = 0; i < types.length; i++) {
					guide.sections[i] = num(types[i]);
				}
			} else if (f[0].equals("district")) {
				guide.districts.add(entry(num(f[1]), f[2]));
			} else if (f[0].equals("category")) {
				categories.add(entry(num(f[1]), f[3]));
				sections.add(num(f[2]));
			} else if (f[0].equals("event")) {
				events.add(event(f, server.places.get(num(f[5]))));
			} else if (f[0].equals("track")) {
				AudioTrack t = new AudioTrack();
				t.id = num(f[1]);
				t.placeId = num(f[2]);
				t.title = f[3];
				t.durationText = "0:0" + f[4];
				t.contentType = "audio/x-wav";
				t.resourcePath = "/audio" + t.id + ".wav";
				tracks.add(t);
				wav(t.resourcePath, num(f[4]), num(f[5]));
			} else if (f[0].equals("text")) {
				ResourceInfo r = new ResourceInfo();
				r.title = f[2].length() == 0 ? null : f[2];
				r.subtitle = f[3];
				r.text = f[4];
				r.pageType = 12;
				write(f[1], r, null);
			}
		}
		write("g", guide, null);

		for (int type : guide.sections) {
			List<Category> list = new ArrayList<Category>();
			for (Category p : server.places.values()) {
				if (p.categoryId == type && server.bundled.get(p.id) > 0) {
					list.add(p);
				}
			}
			if (list.size() == 0) {
				continue;
			}
			DataOutputStream out = open("s" + type);
			// the record of a VenueCategory: id, categories, version, venues
			Persistable.writeInt(type, out);
			Persistable.writeInt(count(sections, type), out);
			for (int i = 0; i < categories.size(); i++) {
				if (sections.get(i) == type) {
					categories.get(i).serialize(out);
				}
			}
			Persistable.writeInt(1, out);
			Persistable.writeInt(list.size(), out);
			for (Category p : list) {
				p.toVenue().serialize(out);
				if (server.bundled.get(p.id) == 2) {
					write("p" + p.id, p, null);
				}
			}
			out.close();
		}

		write("e", null, events);
		write("a", null, tracks);
		for (String name : IMAGES) {
			int size = name.equals("splash") ? 32 : 16;
			BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(new Color(0x990033));
			g.fillRect(0, 0, size, size);
			g.dispose();
			ImageIO.write(image, "png", new File(dir, name + ".png"));
		}
	}

	private static int num(String s) {
		return Integer.parseInt(s.trim());
	}

	private static int count(List<Integer> list, int value) {
		int n = 0;
		for (int v : list) {
			if (v == value) {
				n++;
			}
		}
		return n;
	}

	private static CategoryEntry entry(int id, String name) {
		CategoryEntry e = new CategoryEntry();
		e.id = id;
		e.name = name;
		return e;
	}

	private static Sight event(String[] f, Category place) {
		Sight s = new Sight();
		s.id = num(f[1]);
		s.weekdays = num(f[2]);
		s.title = f[8];
		s.description = f[9];
		s.phone = f[10].length() == 0 ? null : f[10];
		s.url = f[11].length() == 0 ? null : f[11];
		EventOccurrence o = new EventOccurrence();
		o.category = num(f[3]);
		o.time = f[4];
		if (place != null) {
			o.locationId = place.id;
			o.locationType = place.categoryId;
			o.locationName = place.name;
			o.street = place.address;
		} else {
			o.locationName = f[6];
			o.street = f[7];
		}
		s.template = o;
		return s;
	}

	private static DataOutputStream open(String name) throws IOException {
		return new DataOutputStream(new FileOutputStream(new File(dir, name)));
	}

	/** One record, or a count and the records of a list. */
	private static void write(String name, Persistable record, List<? extends Persistable> list) throws IOException {
		DataOutputStream out = open(name);
		if (record != null) {
			record.serialize(out);
		} else {
			out.writeInt(list.size());
			for (Persistable p : list) {
				p.serialize(out);
			}
		}
		out.close();
	}

	/** A tone as a WAV file: 8 kHz, mono, 8-bit PCM. */
	private static void wav(String path, int seconds, int hz) throws IOException {
		int n = 8000 * seconds;
		DataOutputStream out = open(path.substring(1));
		out.writeBytes("RIFF");
		out.writeInt(Integer.reverseBytes(36 + n));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeInt(Integer.reverseBytes(8000));
		out.writeInt(Integer.reverseBytes(8000));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 8));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(n));
		for (int i = 0; i < n; i++) {
			out.writeByte(128 + (int) (100 * Math.sin(2 * Math.PI * hz * i / 8000)));
		}
		out.close();
	}
}
