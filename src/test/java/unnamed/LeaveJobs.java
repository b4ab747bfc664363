package unnamed;

import static org.junit.Assert.*;
import static unnamed.Fixture.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit; it ends the MIDlet, so this class runs last.
 */
public class LeaveJobs {

	@Test
	public void j07ExitSendsTheQueuedCheckIn() throws Exception {
		command(Action.create(40));
		waitForPage("Main Menu");
		final int me = app.model.account.userId;
		server.checkOut(me);
		final int place = server.places.keySet().iterator().next();
		// a check-in left in the queue by an interrupted sync
		app.session.active = true;
		app.session.sendMessage((byte) 2, Action.create(13).put(Action.ID, place));
		menu("Beenden");
		waitFor("the check-in on the server", new Condition() {
			public boolean holds() {
				return server.status(server.users.get(me)).placeId == place;
			}
		});
		assertNotSame(app, MIDletBridge.getCurrentMIDlet());
	}
}
