package unnamed;

import javax.microedition.lcdui.Form;

import net.weldator.app.weldator;

/**
 * A form of the guide; its commands go to the app.
 */
public class AppForm extends Form {
	public weldator app;

	public AppForm(String title, weldator app) {
		super(title);
		this.app = app;
	}
}
