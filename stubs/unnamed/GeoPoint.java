package unnamed;

/**
 * Stand-in (map library): a point in micro degrees.
 */
public class GeoPoint {
	public int latitude;
	public int longitude;

	public GeoPoint(int latitude, int longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
