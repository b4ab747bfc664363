/*
 * Gives a display name by looking up the stored type in VenueCategory.
 */
package unnamed;

public class SimpleVenueType implements VenueType {
	private int type;

	public SimpleVenueType(int type) {
		this.type = type;
	}

	public String getName() {
		return VenueCategory.getTypeName(type);
	}
}
