/*
 * Shows one event on one date. At the top are its icon and date text, then a table of details
 * whose link rows carry commands, then the description, then entries for the event's other dates.
 * buildDetails fills entries and the DetailTable from source and date. layout sets the label
 * widths, and paint draws everything and records contentHeight, which Page uses to clamp
 * scrolling. Left and right step through listSource with command 25, which keeps this page's date.
 * Firing the show-all entry reloads the event in place.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SightScreen extends Page {

	private Sight source;
	private SimpleDate date;
	private String cityName;

	private TextLabel dateText;
	private TextLabel detailText;
	private DetailTable detailTable;
	private Image icon;
	private ItemSource listSource;

	public SightScreen(Sight source, SimpleDate date, ItemSource eventDates, String cityName) {
		super(null, 9);
		this.source = source;
		this.date = date;
		listSource = eventDates;
		this.cityName = cityName;
		buildDetails();
	}

	/**
	 * Also called from refresh, so it rebuilds the entries and the table from scratch instead of adding
	 * to them.
	 */
	private void buildDetails() {
		// This occurrence supplies the category, date, time, location and street. The phone, web
		// address and other dates come from source itself.
		EventOccurrence details = source.getOccurrence(date);
		icon = source.getIcon();
		dateText = new TextLabel(source.getDateText(date), 2, Fonts.TITLE);
		detailText = new TextLabel(source.description, 2, Fonts.NORMAL);

		// Table rows go into the entries first; paint treats every entry from rowCount onward as an
		// other-date entry.
		entries = new EntryList(10);
		detailTable = new DetailTable(Fonts.NORMAL, entries);
		detailTable.addRow("Kategorie", EventCategory.getLabel(details.category));
		if (source.isRecurring) {
			detailTable.addRow("Termin(e):", source.firstDate + " - "
					+ source.lastDate);
		} else {
			detailTable.addRow("Termin:", details.date.toString());
		}
		if (details.time != null) {
			detailTable.addRow("Uhrzeit", details.time);
		}

		if (details.locationName != null) {
			// Only a positive locationId makes the row a link (command 106 with the id and the
			// location type); otherwise the name is plain text.
			if (details.locationId > 0) {
				Action aCommand = Action.create(106,
						details.locationName);
				aCommand.put(Action.ID, details.locationId);
				aCommand.put(Action.SUB_ID, details.locationType);
				detailTable.addRow("Location:", aCommand);
			} else {
				detailTable.addRow("Location:", details.locationName);
			}
		}

		if (details.street != null) {
			detailTable.addRow("Strasse:", details.street + " "
					+ cityName);
		}

		if (source.phone != null) {
			// Command 10 carries its target in TEXT, with SUB_ID 1 for a phone number and 2 for a
			// web address.
			Action aCommand = Action.create(10, source.phone);
			aCommand.put(Action.TEXT, source.phone);
			aCommand.put(Action.SUB_ID, 1);
			detailTable.addRow("Telefon:", aCommand);
		}

		if (source.url != null) {
			// The label is cut to 20 characters, so a 30-character address shows its first 17 plus
			// "...", while TEXT keeps the full address for the command.
			Action aCommand = Action.create(10, Utils
					.truncate(source.url, 20));
			aCommand.put(Action.TEXT, source.url);
			aCommand.put(Action.SUB_ID, 2);
			detailTable.addRow("Web:", aCommand);
		}

		// With several occurrences loaded, each one whose date is not this page's date gets an
		// entry. For example, 3 occurrences with one on this date give 2 entries.
		if (source.occurrences.size() > 1) {
			// list the other dates of this event
			for (int i = 0; i < source.occurrences.size(); i++) {
				EventOccurrence occur = (EventOccurrence) source.occurrences.get(i);
				if (!occur.date.equals(date)) {
					Action eventsCmd = Action.create(25, occur.date.toString());
					eventsCmd.put(Action.ID, source.id);
					eventsCmd.put(Action.DATE, occur.date);
					StatusItem entry = new StatusItem(eventsCmd);
					entry.selectable = false;
					entries.add(entry);
				}
			}

		} else if (source.occurrenceCount > source.occurrences.size()) {
			// This is reached only when at most one occurrence is loaded but occurrenceCount
			// reports more.
			Action eventsCmd = Action.create(27, "Zeige alle " + source.occurrenceCount + " Termine");
			StatusItem entry = new StatusItem(eventsCmd);
			entry.selectable = false;
			entries.add(entry);
		}
	}

	private void refresh() {
		// Without a pending reload the source is kept, so firing the show-all entry then changes
		// nothing.
		if (source.pendingReload != null) {
			source = AppModel.getSight(source.id, null);
			buildDetails();
			layout();
		}
	}

	public void addCommands(MenuState menu) {
		Action cmd = Action.create(24, "Kalender");
		cmd.put(Action.DATE, date);
		menu.addItem(cmd);
		super.addCommands(menu);
	}

	public String getKey() {
		return "Calendar " + source.id + " " + date.toString();
	}

	public void layout() {
		int labelWidth = width;
		if (icon != null) {
			// The icon's width plus a 2-pixel gap is taken from the date label's width.
			labelWidth -= icon.getWidth() + 2;
		}
		dateText.setWidth(labelWidth - 12);
		detailText.setWidth(width - 6);
		detailTable.layout();

	}

	public void paint(Graphics g) {
		int y = 0;
		int posY = top;
		int neededHeight = dateText.getHeight();
		if (neededHeight < icon.getHeight()) {
			neededHeight = icon.getHeight();
		}
		// This adds 3 pixels of padding above and below the taller of the date text and the icon.
		neededHeight += 6;

		g.setColor(0xededed);
		g.fillRoundRect(3, posY, width - 6, neededHeight, 10, 10);

		int textX = 6;
		int textY = posY + 3;

		g.drawImage(icon, textX, textY, Graphics.TOP | Graphics.LEFT);
		textX += icon.getWidth() + 2;
		g.setColor(0x333333);
		textY += dateText.paint(textX, textY, getClipTop(), getClipBottom(), -1, g);
		posY += neededHeight + 8;

		// The table receives the focused index so it can highlight its own row.
		y = detailTable.paint(6, posY, width, getClipTop(), getClipBottom(), entries.selected, g);
		posY += y + 8;
		g.setColor(0x333333);
		y = detailText.paint(3, posY, getClipTop(), getClipBottom(), -1, g);
		posY += y + 8;

		// Entries beyond the table rows are the other dates and are drawn under their own heading.
		if (entries.size() > (detailTable.rowCount)) {
			g.setFont(Fonts.TITLE);
			neededHeight = g.getFont().getHeight() + 6;
			g.setColor(0xededed);
			g.fillRoundRect(3, posY, width - 6, neededHeight, 10, 10);

			g.setColor(0x333333);
			posY += 3;
			g.drawString("Andere Termine", 9, posY,
					Graphics.TOP | Graphics.LEFT);
			posY += neededHeight + 8;
			// Other-date entries are centred on width / 2, the x that a style-0 entry centres on.
			for (int i = detailTable.rowCount; i < entries.size(); i++) {
				y = entries.get(i).paint(width / 2, posY, width, visibleHeight, entries.selected == i,
						g);
				posY = posY + y;
			}
			posY += 8;

		}
		// The height is measured from top, so it is known only after the first paint, and
		// setScroll clamps against it.
		contentHeight = (posY - top);

	}

	/**
	 * Sideways paging needs a list of more than one event; the next direction uses the same test.
	 */
	public boolean hasPrevious() {
		if (listSource == null)
			return false;
		return listSource.size() > 1;
	}

	public boolean hasNext() {
		if (listSource == null)
			return false;
		return listSource.size() > 1;
	}

	public Action getPrevCommand() {
		Action cmd = Action.create(25);
		// The list supplies the neighbouring index, and the date stays this page's date.
		cmd.put(Action.INDEX, listSource.previousIndex());
		cmd.put(Action.DATE, date);
		cmd.transition = 21;
		return cmd;
	}

	public Action getNextCommand() {
		Action cmd = Action.create(25);
		cmd.put(Action.INDEX, listSource.nextIndex());
		cmd.put(Action.DATE, date);
		cmd.transition = 22;
		return cmd;
	}

	public Action buildCommand() {
		Action cmd = super.buildCommand();
		if (cmd == null) {
			return cmd;
		}
		// "show all dates" reloads the event in place
		if (cmd.id == 27) {
			// The show-all command is handled here and replaced by action 75, as moveFocus
			// returns, instead of being passed on.
			refresh();
			return Action.create(75);
		}
		return cmd;
	}
}
