package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class Utils {
	private static Hashtable images = new Hashtable();

	/**
	 * A bundled image, loaded once; a missing one gives a blank 16x16 image.
	 */
	public static Image loadImage(String path) {
		Image image = (Image) images.get(path);
		if (image == null) {
			try {
				image = Image.createImage(path);
			} catch (Exception e) {
				image = Image.createImage(16, 16);
			}
			images.put(path, image);
		}
		return image;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * "" for null.
	 */
	public static String safeString(Object o) {
		return o == null ? "" : o.toString();
	}

	/**
	 * Cuts s to at most length characters, the last three being "...".
	 */
	public static String truncate(String s, int length) {
		if (s == null || s.length() <= length) {
			return s;
		}
		return s.substring(0, length - 3) + "...";
	}

	/**
	 * Cuts s at the last space before length and adds "...".
	 */
	public static String wrapText(String s, int length) {
		if (s == null || s.length() <= length) {
			return s;
		}
		int cut = s.lastIndexOf(' ', length - 3);
		return (cut > 0 ? s.substring(0, cut) : s.substring(0, length - 3)) + "...";
	}

	/**
	 * The height of the banner over the main menu.
	 */
	public static int headerHeightFor(int width) {
		return width / 3;
	}

	/**
	 * The rows of a rating for a section of the guide.
	 */
	public static ItemList ratingRows(int categoryId) {
		String[] rows;
		if (categoryId == 0) {
			rows = new String[] { "Essen", "Service", "Ambiente", "Preis" };
		} else if (categoryId == 1) {
			rows = new String[] { "Musik", "Drinks", "Leute", "Preis" };
		} else {
			rows = new String[] { "Gesamt", "Service", "Preis" };
		}
		ItemList list = new ItemList(rows.length);
		for (int i = 0; i < rows.length; i++) {
			list.add(rows[i]);
		}
		return list;
	}

	/**
	 * The text of a received message body; a missing body reads as "".
	 */
	public static String decodeText(String text) {
		return text == null ? "" : text;
	}
}
