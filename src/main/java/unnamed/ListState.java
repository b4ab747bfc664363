package unnamed;

/**
 * A review in the making, of a place in the guide or of a new place: the ratings, then the text.
 */
public class ListState implements MessageDraft {
	public Category place;
	public Review review;
	public ListOptions options = new ListOptions();
	public int[] values;
	// set once a search for the place's name has answered
	public boolean searching = false;
	private String text;

	/**
	 * A new place in section subId, in the category categoryId when that is not -1.
	 */
	public ListState(int userId, int cityId, int guideId, int subId, int categoryId) {
		place = new Category();
		place.isNew = true;
		place.isPreview = true;
		place.categoryId = subId;
		if (categoryId != -1) {
			place.categoryIds = new int[] { categoryId };
		}
	}

	public ListState(int userId, int cityId, Category place) {
		this.place = place;
	}

	/**
	 * Builds the review to send; it stays pending until the server confirms it.
	 */
	public void finish() {
		review = new Review();
		review.placeId = place.id;
		review.text = text;
		review.ratings = values == null ? new int[0] : values;
		review.pending = true;
	}

	public String getBody() {
		return text;
	}

	public void setBody(String body) {
		text = body;
	}

	public String getTypeName() {
		return "Review";
	}

	public int getMaxLength() {
		return 500;
	}

	public int getFormat() {
		return 1;
	}
}
