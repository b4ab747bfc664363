package unnamed;

/**
 * Where the guide is: its city, region and time zone.
 */
public class LocationDetailsForm extends TextPage {
	public LocationDetailsForm(String area, String zone, CategoryEntry city) {
		super(0, "Standort", city.name, "Region: " + area + "\nZeitzone: " + zone, 12);
	}

	public String getKey() {
		return "Location";
	}
}
