package unnamed;

/**
 * enabled is set once the rating of a tour has been opened.
 */
public class ListOptions {
	public boolean enabled = false;
}
