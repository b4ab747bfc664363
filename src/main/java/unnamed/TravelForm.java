/*
 * Edits the tour's current place: the constructor fills an address field and an exclusive district
 * choice from app.tour.place and the guide's districts, and commandAction writes them back. Saving
 * keeps every non-district id in categoryIds and puts the chosen district's id last. Save and back
 * both end by passing action 8 to the app.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import net.weldator.app.weldator;

/**
 * Where a new location is: its address and district, saved into the tour's place.
 */
public class TravelForm extends AppForm implements CommandListener {
	private static final Command saveCommand = new Command("Speichern", Command.OK, 0);
	private static final Command backCommand = new Command("Zur\u00fcck", Command.BACK, 0);

	public TextField addressField;
	public ChoiceGroup districtChoice;

	public TravelForm(weldator app) {
		super("Location eintragen (Anfahrt)", app);
		addressField = new TextField("Adresse", app.tour.place.address, 64, TextField.ANY);
		append(addressField);
		districtChoice = new ChoiceGroup("Bezirk", ChoiceGroup.EXCLUSIVE);
		ItemList districts = app.model.guide.districts;
		for (int i = 0; i < districts.size(); i++) {
			CategoryEntry d = (CategoryEntry) districts.get(i);
			districtChoice.append(d.name, null);
			// A place with no ids leaves the choice on its default, and if several ids match
			// districts, the last match stays selected.
			if (app.tour.place.categoryIds != null) {
				for (int j = 0; j < app.tour.place.categoryIds.length; j++) {
					if (app.tour.place.categoryIds[j] == d.id) {
						districtChoice.setSelectedIndex(i, true);
					}
				}
			}
		}
		append(districtChoice);
		addCommand(saveCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == saveCommand) {
			Category place = app.tour.place;
			place.address = addressField.getString();
			ItemList districts = app.model.guide.districts;
			int district = ((CategoryEntry) districts.get(districtChoice.getSelectedIndex())).id;
			int[] ids = place.categoryIds == null ? new int[0] : place.categoryIds;
			// There is one slot more than the old ids, for the chosen district: ids {3, 7, 12}
			// with 7 a district and 9 chosen give {3, 12, 9}.
			int[] kept = new int[ids.length + 1];
			int n = 0;
			for (int i = 0; i < ids.length; i++) {
				if (!isDistrict(ids[i], districts)) {
					kept[n++] = ids[i];
				}
			}
			kept[n++] = district;
			place.categoryIds = new int[n];
			System.arraycopy(kept, 0, place.categoryIds, 0, n);
		}
		// This runs for back too, which leaves the place unchanged.
		app.handleCommand(Action.create(8));
	}

	private static boolean isDistrict(int id, ItemList districts) {
		for (int i = 0; i < districts.size(); i++) {
			if (((CategoryEntry) districts.get(i)).id == id) {
				return true;
			}
		}
		return false;
	}
}
