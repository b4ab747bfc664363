package unnamed;

/**
 * The notice of a friend's check-in: the friend, the friend's status and where and when.
 */
public class EventDetailScreen extends MessageScreen2 {
	public EventDetailScreen(String name, String status, String text, Command2 back) {
		super(name, status == null ? text : status + "\n" + text, back);
	}
}
