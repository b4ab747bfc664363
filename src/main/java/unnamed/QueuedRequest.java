package unnamed;

/**
 * A request waiting in the queue of the sync task: its type and the command it came with.
 */
public class QueuedRequest {
	public byte type;
	public Action params;
	public boolean sent = false;

	public QueuedRequest(byte type) {
		this.type = type;
	}

	/**
	 * The same type for the same command is the same request.
	 */
	public boolean equals(Object o) {
		return o instanceof QueuedRequest && ((QueuedRequest) o).type == type && ((QueuedRequest) o).params == params;
	}

	public int hashCode() {
		return type;
	}
}
