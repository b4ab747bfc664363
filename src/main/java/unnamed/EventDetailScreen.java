package unnamed;

/**
 * The notice of a friend's check-in: the friend, the friend's status and where and when.
 */
public class EventDetailScreen extends NoticeScreen {
	public EventDetailScreen(String name, String status, String text, Action back) {
		super(name, status == null ? text : status + "\n" + text, back);
	}
}
