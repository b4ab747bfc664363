package unnamed;

/**
 * A section of the guide, such as restaurants.
 */
public interface VenueType {
	String getName();
}
