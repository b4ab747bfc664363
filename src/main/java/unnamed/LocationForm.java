/*
 * Edits the optional info of the tour's current place: postcode, phone, website and nearest
 * station. Each field is prefilled from place.getInfo and written back with saveField under the
 * same key. Every command saves all four fields first and then hands the app one action: 70 with
 * CONFIRMED for the review, 8 for back, 87 for the address. Edits are therefore kept whichever way
 * the form is left.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import net.weldator.app.weldator;

public class LocationForm extends AppForm implements CommandListener {

    // data fields
    public TextField phoneField;
    public TextField postcodeField;
    public TextField websiteField;
    public TextField stationField;

    // commands
    private static final Command reviewCommand = new Command("Review schreiben",
            Command.OK, 0);
    private static final Command backCommand = new Command("Zurück", Command.BACK, 0);
    private static final Command addressCommand = new Command("Adresse", Command.SCREEN, 1);

    public LocationForm(weldator app) {
        super("Location eintragen (optionale Info)", app);
        this.app = app;
        setCommandListener(this);

        addCommand(reviewCommand);
        addCommand(backCommand);
        addCommand(addressCommand);

        StringItem warning = new StringItem("", "Optionale Info");
        warning.setLayout(Item.LAYOUT_CENTER);
        append(warning);

        // The stored text must fit the maximum size given here (10 characters for the postcode)
        // and the field's constraint, or the TextField constructor throws
        // IllegalArgumentException.
        postcodeField = new TextField("PLZ", app.tour.place.getInfo("PLZ:"), 10, TextField.ANY);
        append(postcodeField);

        phoneField = new TextField("Telefon", app.tour.place.getInfo("Telefon:"), 16, TextField.PHONENUMBER);
        append(phoneField);

        websiteField = new TextField("Webseite", app.tour.place.getInfo("Web:"), 64, TextField.URL);
        append(websiteField);

        // The label stays fixed while the model key comes from stationKey.
        stationField = new TextField("Nächste U/S-Bahn", app.tour.place.getInfo(app.tour.place.stationKey), 32, TextField.ANY);
        append(stationField);

    }

    public void saveFields() {
        app.tour.place.saveField("Telefon:", phoneField.getString());
        app.tour.place.saveField("Web:", websiteField.getString());
        app.tour.place.saveField(app.tour.place.stationKey, stationField.getString());
        app.tour.place.saveField("PLZ:", postcodeField.getString());
    }


    public void commandAction(Command command, Displayable displayable) {
        // Saving comes before the dispatch, so even Zurück and any command not matched below store
        // the current field contents.
        saveFields();
        if (command == reviewCommand) {
            app.handleCommand(Action.create(70).put(Action.CONFIRMED, 1));
        } else if (command == backCommand) {
            app.handleCommand(Action.create(8));
        } else if (command == addressCommand) {
            app.handleCommand(Action.create(87));
        }
    }

}
