package unnamed;

/**
 * The id of a place found by a search.
 */
public class LocationId {
	public int id;

	public LocationId(int id) {
		this.id = id;
	}
}
