package unnamed;

/**
 * A text the MessageEditor edits: a message, or the text of a review.
 */
public interface MessageDraft {
	String getBody();

	void setBody(String body);

	String getTypeName();

	/**
	 * The most characters the text may hold.
	 */
	int getMaxLength();

	/**
	 * 1 for a review, which is previewed as its place; 2 for a message.
	 */
	int getFormat();
}
