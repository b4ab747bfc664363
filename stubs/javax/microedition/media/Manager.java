package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the phone's audio output. The emulator's own Manager plays through Java Sound and
 * fails where the machine has no audio line, as on a headless server; this one gives a silent
 * player that keeps time like the real one.
 */
public final class Manager {
	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		if (!"audio/x-wav".equals(type)) {
			throw new MediaException("not supported: " + type);
		}
		return new ClockPlayer(stream, type);
	}
}
