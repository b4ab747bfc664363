package unnamed;

/**
 * A request waiting in the queue of the sync task: its type and the command it came with.
 */
public class Message2 {
	public byte type;
	public Command2 params;
	public boolean sent = false;

	public Message2(byte type) {
		this.type = type;
	}

	/**
	 * The same type for the same command is the same request.
	 */
	public boolean equals(Object o) {
		return o instanceof Message2 && ((Message2) o).type == type && ((Message2) o).params == params;
	}

	public int hashCode() {
		return type;
	}
}
