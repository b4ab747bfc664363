/*
 * Drives the audio player and the calendar by keys on the shared Fixture app, in name order.
 * Expected calendar keys are built from today's date by day and sunday, so they follow the clock,
 * except in j16c, which passes a fixed date. field reads private state of the page by reflection,
 * and play opens a place's audio guide and waits until the Player has started.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Fixture.*;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The audio guide and the calendar, on the bundled guide content (events of the two weeks from
 * today).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CalendarAudioJobs {

	/** "So 20.12.2026" for the day this many days from today. */
	private static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so w picks a two-letter pair: 1
		// gives w = 2 and "So", and 7 gives w = 14 and "Sa".
		int w = c.get(Calendar.DAY_OF_WEEK) * 2;
		return "SoMoDiMiDoFrSa".substring(w - 2, w) + new SimpleDateFormat(" dd.MM.yyyy").format(c.getTime());
	}

	/** Days from today to the next Sunday, 0 on a Sunday. */
	private static int sunday() {
		// Sunday (1) gives 7 % 7 = 0, Monday (2) gives 6, and Saturday (7) gives 1.
		return (8 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) % 7;
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, so the field must be declared there
		// and not in a superclass.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Main menu, Sehenswürdigkeiten, the place, its audio guide (and the track); waits until it plays. */
	private static AudioPlayerScreen play(String place, String track) throws Exception {
		command(Action.create(40));
		row("Sehensw");
		row(place);
		choose("Audio Guide");
		if (track != null) {
			assertEquals(2, ((ListScreen) page()).list.size());
			row(track);
		}
		AudioPlayerScreen p = (AudioPlayerScreen) page();
		// no key is pressed: the canvas repaints the player by itself, and the paints start it
		playing(p);
		return p;
	}

	private static void playing(final AudioPlayerScreen p) throws Exception {
		waitFor("the track to play", new Condition() {
			public boolean holds() {
				return p.player != null && p.player.getState() == Player.STARTED;
			}
		});
	}

	private static void played(final AudioPlayerScreen p, final long micros) throws Exception {
		waitFor("some play time", new Condition() {
			public boolean holds() {
				// Media time is in microseconds, so 500000 is half a second.
				return p.player.getMediaTime() > micros;
			}
		});
	}

	@Test
	public void j14aTrackListPlayPauseRewindAndOneTrackDirect() throws Exception {
		AudioPlayerScreen p = play("Brandenburger", "Geschichte des Tors");
		assertEquals(3, p.focusedButton);
		played(p, 500000);
		fire();
		assertFalse(p.playing);
		assertEquals(Player.PREFETCHED, p.player.getState());
		assertTrue(p.position > 500000);
		fire();
		assertEquals(Player.STARTED, p.player.getState());
		// Left moves focus from button 3 to 1 and right moves it back; fire on 1 rewinds below the
		// half second and focus returns to 3.
		left();
		assertEquals(1, p.focusedButton);
		right();
		assertEquals(3, p.focusedButton);
		left();
		fire();
		assertTrue("rewound", p.player.getMediaTime() < 500000);
		assertEquals("focus back on play", 3, p.focusedButton);
		fire(); // paused before leaving
		// This place opens its single track directly, with no track list.
		assertEquals(3, play("Kulturbrauerei", null).track.id);
	}

	@Test
	public void j14bVolumeStaysWithin0To100() throws Exception {
		AudioPlayerScreen p = play("Kulturbrauerei", null);
		VolumeControl volume = (VolumeControl) p.player.getControl("VolumeControl");
		// Eleven presses each way must clamp at 100 and at 0, and the player's VolumeControl must
		// follow app.volume.
		for (int i = 0; i < 11; i++) {
			up();
		}
		assertEquals(100, app.volume);
		assertEquals(100, volume.getLevel());
		for (int i = 0; i < 11; i++) {
			down();
		}
		assertEquals(0, app.volume);
		assertEquals(0, volume.getLevel());
		for (int i = 0; i < 5; i++) {
			up();
		}
	}

	@Test
	public void j14cEndOfMediaPausesAnEarlyStopReloads() throws Exception {
		final AudioPlayerScreen p = play("Kulturbrauerei", null);
		waitFor("the end of the track", new Condition() {
			public boolean holds() {
				return !p.playing;
			}
		});
		assertEquals(p.duration, p.position);
		assertEquals(Player.PREFETCHED, p.player.getState());
		fire();
		played(p, 100000);
		// An END_OF_MEDIA at about 0.1 s, long before the track's end, makes the screen drop its
		// Player and load the track again.
		new AudioPlayerListener(p).playerUpdate(p.player, PlayerListener.END_OF_MEDIA, null);
		assertNull(p.player);
		assertEquals("Reload...", p.loadingText);
		playing(p);
	}

	@Test
	public void j16aWeekDayEventsAndOtherDates() throws Exception {
		command(Action.create(40));
		row("Kalender");
		// substring(3) drops the weekday, and right moves the week view on by seven days.
		assertEquals("Profile " + day(0).substring(3), pageKey());
		right();
		assertEquals("Profile " + day(7).substring(3), pageKey());
		left();
		int s = sunday();
		row(day(s));
		assertEquals("Calendar " + day(s), pageKey());
		assertEquals(3, ((ListScreen) page()).list.size());
		right();
		assertEquals("Calendar " + day(s + 1), pageKey());
		left();
		assertEquals("Calendar " + day(s), pageKey());
		row("Kunstmarkt");
		// An opened event shows a number before the date in its key, and right and left step
		// between the day's events.
		assertEquals("Calendar 2 " + day(s), pageKey());
		right();
		assertEquals("Calendar 3 " + day(s), pageKey());
		left();
		choose("Zeige alle 6 Termine");
		choose(day(s + 5));
		assertEquals("Calendar 2 " + day(s + 5), pageKey());
		softRight();
		right();
		assertEquals("steps through its own day's events", "Calendar 3 " + day(s), pageKey());
		// a detour through a guide list keeps the event's own list
		menu("Hauptmen\u00fc");
		row("Sehensw");
		softRight();
		softRight();
		// Two backs skip the guide list and return to the event; right from 3 wraps to 1, as the
		// day has three events.
		assertEquals("Calendar 3 " + day(s), pageKey());
		right();
		assertEquals("Calendar 1 " + day(s), pageKey());
	}

	@Test
	public void j16bRecurringEventDateTexts() throws Exception {
		int s = sunday();
		command(Action.create(40));
		row("Kalender");
		right();
		row(day(s + 7));
		row("Karaoke");
		choose("Zeige alle 2 Termine");
		assertEquals(day(s + 7) + ", 15:00", field(field(page(), "dateText"), "text"));
		Object table = field(page(), "detailTable");
		int row = ((Vector) field(table, "labels")).indexOf("Termin(e):");
		// The Termin(e): row spans the first to the last date of the recurring event.
		assertEquals(day(s) + " - " + day(s + 7), ((Vector) field(table, "values")).elementAt(row));
		assertEquals(day(s), page().entries.get(page().entries.size() - 1).command.label);
	}

	@Test
	public void j16cDaysStepAcrossAMonthEnd() throws Exception {
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.DECEMBER, 31, 23, 30);
		// Action 26 with a DATE opens that day directly, so the steps cross a month and year end
		// whatever today is.
		command(Action.create(26).put(Action.DATE, new SimpleDate(c.getTimeInMillis())));
		assertEquals("Calendar Do 31.12.2026", pageKey());
		right();
		assertEquals("Calendar Fr 01.01.2027", pageKey());
		left();
		left();
		assertEquals("Calendar Mi 30.12.2026", pageKey());
	}
}
