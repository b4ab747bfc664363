/*
 * A checked exception that carries only a message, handed to Exception.
 */
package unnamed;

public class NetException extends Exception {
	public NetException(String message) {
		super(message);
	}
}
