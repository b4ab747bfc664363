/*
 * Shows the playback screen for one AudioTrack: a time label, a 100-pixel progress bar, volume
 * arrows, rewind and play/pause buttons and a ten-step volume bar, all drawn by paint. paint also
 * drives the player's lifecycle. It reads the flags restart, pendingVolumeDir and needsStart set
 * by handleKey and the playback methods, shows them once, then clears or advances them, so
 * loading, retrying and starting happen on later paints. handleKey turns keys into volume changes,
 * focus moves, or play, pause and restart on the shared Player. The static release and pause let
 * outside code stop it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import net.weldator.app.weldator;

public class AudioPlayerScreen extends Page {

	/**
	 * Last known media time. It is saved on pause, reset to 0 on restart, and used for the label
	 * and progress whenever the player is not started.
	 */
	public long position = 0;
	/**
	 * Stays -1 until startPlayback reads a duration from the player.
	 */
	public long duration = -1;
	public AudioTrack track;
	public String durationText;
	// 3: play button selected, 1: rewind button selected
	public int focusedButton;
	public boolean restart = false;
	/**
	 * TRUE after volume up, FALSE after volume down, null otherwise. It picks the highlighted
	 * arrow for one paint, and that paint resets it to null.
	 */
	public Boolean pendingVolumeDir = null;
	/**
	 * Load state read by paint: null means idle, FALSE waits one paint, TRUE makes the next paint
	 * start or load the player. initPlayer resets it to null once setup gets through without an
	 * exception.
	 */
	public Boolean needsStart = null;
	public String loadingText = "Lade...";
    public boolean playing = true;// only false when set to pause

	public Player player;
	public DirtyRect volUpButton;
	public DirtyRect volDownButton;
	public DirtyRect rewindButton;
	public DirtyRect playButton;

    public weldator app;


    public AudioPlayerScreen(AudioTrack track, weldator app) {
		super(track.title, 10);
        this.app = app;
		this.track = track;
		durationText = track.durationText;
		// Focus starts on the play button.
		focusedButton = 3;
	}

	public void layout() {}

	/**
	 * Built from the track's string form, so each track gives its own key.
	 */
	public String getKey() {
		return "AudioPlayer" + track;
	}

	public int getFrameRate() {
		return 4;
	}

	private int getVolumeLevel() {
		// The volume lives in app.volume, 0 to 100 in steps of 10, so e.g. 70 gives 7 lit bars.
		return app.volume / 10;
	}

	public void paint(Graphics g) {
		// Button rectangles are built only on the first paint, so they keep the positions from
		// that paint's width and clip top.
		boolean firstPaint = false;
		if (volUpButton == null) {
			firstPaint = true;
		}

		// Info font
		int centerX = width / 2;
		int centerY = getClipTop() + 5;

		String infoText = "";
		if (!isPlaying() && !isPrefetched()) {
			infoText = loadingText;
		} else {
			infoText = getTimeText();
		}

		g.setFont(Fonts.TITLE);
		g.drawString(infoText, centerX, centerY, Graphics.TOP | Graphics.HCENTER);
		centerY += g.getFont().getHeight();

		// progress bar
		int barStartX = (width / 2) - 50;
		int barStartY = centerY;

		g.setColor(0x000000);
		g.fillRect(barStartX, barStartY, 100, 15);
		g.setColor(0xffc002);
		// The bar is 100 pixels wide, so the percent serves directly as a width in pixels. For
		// example, 50 percent gives 50 - 2 = 48 pixels drawn inside the 1-pixel border.
		int percent_x = ((getProgressPercent() * 100) / 100);
		percent_x -= 2;
		if (isPlaying() && percent_x <= 0) {
			// keep a sliver of the bar visible while playing
			percent_x = 1;
		}
		g.fillRect(barStartX + 1, barStartY + 1, percent_x, 13);
		centerY += 20;

		// volume up with pressed background

		int arrowX = width / 2;
		g.setColor(0x000000);
		Image img = null;

		if (pendingVolumeDir != null && pendingVolumeDir.booleanValue()) {
			img = Utils.loadImage("/volUpSel.png");
		} else {
			img = Utils.loadImage("/volUp.png");
		}
		g.drawImage(img, arrowX, centerY, Graphics.TOP | Graphics.HCENTER);
		if (firstPaint) {
			volUpButton = new DirtyRect(arrowX - (img.getWidth() / 2), centerY, img.getWidth(), img.getHeight());
		}
		centerY += 18;

		// and buttons
		int buttonY = centerY;
		int rewButtonX = (width / 2) - 1 - 21;
		if (focusedButton == 1) {
			drawButtonBackground(rewButtonX, buttonY, g);
		}
		if (focusedButton == 1 && restart) {
			img = Utils.loadImage("/rrwSel.png");
		} else {
			img = Utils.loadImage("/rrw.png");
		}
		g.drawImage(img, rewButtonX, buttonY, Graphics.TOP | Graphics.LEFT);
		if (firstPaint) {
			rewindButton = new DirtyRect(rewButtonX, buttonY, img.getWidth(), img.getHeight());
		}

		int playButtonX = (width / 2) + 1;
		if (focusedButton == 3) {
			drawButtonBackground(playButtonX, buttonY, g);
		}
		if (isPlaying()) {
			img = Utils.loadImage("/pause.png");
		} else {
			img = Utils.loadImage("/play.png");
		}

		g.drawImage(img, playButtonX, buttonY, Graphics.TOP | Graphics.LEFT);
		if (firstPaint) {
			playButton = new DirtyRect(playButtonX, buttonY, img.getWidth(), img.getHeight());
		}

		// volume down with pressed background
		centerY += 18;

		arrowX = width / 2;
		if (pendingVolumeDir != null && !pendingVolumeDir.booleanValue()) {
			img = Utils.loadImage("/volDnSel.png");
		} else {
			img = Utils.loadImage("/volDn.png");
		}
		g.drawImage(img, arrowX, centerY, Graphics.TOP | Graphics.HCENTER);
		if (firstPaint) {
			volDownButton = new DirtyRect(arrowX - (img.getWidth() / 2), centerY, img.getWidth(), img.getHeight());
		}
		centerY += 18;

		// volume bar
		int volXStart = width / 2 - 50;
		int volBarMaxY = 10;

		centerY += volBarMaxY;
		g.setColor(0x333333);

		// draw the vol label
		g.drawString("Vol:", volXStart, centerY, Graphics.BOTTOM | Graphics.LEFT);

		// go and draw the volume levels
		int currentLevel = getVolumeLevel();

		// Ten bars, 10 pixels apart, each one pixel taller than the last. With level 7, bars 1 to
		// 7 are filled and bars 8 to 10 are drawn as outlines.
		for (int i = 1; i <= 10; i++) {
			if (currentLevel >= i) {
				int barColor = 0x990033;
				g.setColor(barColor);
				int shadeHeight = i + 1;
				int shadeStartY = centerY - i;
				g.fillRect(volXStart, shadeStartY, 8, shadeHeight);
			} else {
				g.setColor(0x000000);
				g.drawRect(volXStart, centerY - i, 8, i);
			}
			volXStart += 10;
		}

		// The rewind highlight lasts one paint, after which focus returns to the play button.
		if (restart) {
			restart = false;
			if (focusedButton == 1) {
				focusedButton = 3;
			}
		}
		if (pendingVolumeDir != null) {
			pendingVolumeDir = null;
		}
		if (needsStart != null) {

			// If the user has not paused, playback resumes through startPlayback. Otherwise
			// initPlayer only loads and prefetches, since it starts playback only when playing is
			// true.
			if (needsStart.booleanValue()) {
				if (playing) {
					startPlayback();
				} else {
					initPlayer();
				}
			} else {
				// start on the next paint
				needsStart = new Boolean(true);
			}
		} else {
			// When nothing is loaded, for example after releasePlayer or a failed load, the next
			// paint is asked to load again.
			if (!isPlaying() && !isPrefetched()) {
				// try to reload
				needsStart = new Boolean(true);
			}
		}
	}

	private void drawButtonBackground(int buttonX, int buttonY, Graphics g) {
		g.fillRect(buttonX, buttonY, 21, 16);
	}

	/**
	 * FIRE acts on the focused button and returns Action 75, or null when neither button is
	 * focused. UP and DOWN change the volume; LEFT and RIGHT move focus between rewind (1) and
	 * play (3). Exceptions are swallowed, so a FIRE whose player call fails still returns Action
	 * 75.
	 */
	public Action handleKey(int action) {

		if (player == null) {
			System.out.println("player is null!!");
		}

		Action trackCmd = null;

		try {

			if (action == Canvas.FIRE) {
				trackCmd = Action.create(75);

				switch (focusedButton) {
				case 3: {
					if (isPlaying()) {
						pausePlayback();
					} else {
						startPlayback();
					}
				}
					break;
				case 1: {
					restartPlayback();
				}
					break;
				default:
					trackCmd = null;
					break;
				}
				return trackCmd;
			}

			if (action == Canvas.UP) {
				volumeUp();
			} else if (action == Canvas.DOWN) {
				volumeDown();
			}

			if (action == Canvas.LEFT) {
				if (focusedButton == 3) {
					focusedButton = 1;
				}
			} else if (action == Canvas.RIGHT) {
				if (focusedButton == 1) {
					focusedButton = 3;
				}
			}
		} catch (Exception e) {
		}
		return trackCmd;
	}
	/**
	 * While started, shows the live media time, or the saved position if that time is negative;
	 * otherwise shows the saved position. Either way it is followed by "/" and durationText.
	 */
	private String getTimeText() {
		long position = -1;
		if (isPlaying()) {
			position = player.getMediaTime();
		}

		if (!isPlaying() || position < 0) {
			// fall back to last known pos
			position = this.position;
		}
		return new StringBuffer().append(new TimeText(position).toString())
				.append("/").append(durationText).toString();
	}

	private int getProgressPercent() {
		int percent = 0;
		if (isPlaying()) {
			percent = (int) ((player.getMediaTime() * 100) / duration);
		} else {
			if (duration != -1) {
				percent = (int) ((position * 100) / duration);
			}
		}
		return percent;
	}

	private boolean isPlaying() {
		return player != null && player.getState() == Player.STARTED;
	}

	private boolean isPrefetched() {
		return player != null && player.getState() == Player.PREFETCHED;
	}

	public Action handleCommand(Action c) {
		return c;
	}

	/**
	 * stop leaves the player prefetched, so startPlayback takes its prefetched branch and, with
	 * position 0, seeks to the start. When paused, only position is reset. restart makes the next
	 * paint show the selected rewind icon.
	 */
	private void restartPlayback() throws MediaException {
		player.stop();
		position = 0;
		if (playing) {
			// only start if playing
			startPlayback();
		}
		restart = true;
	}

	private void volumeDown() {
		// Clamped to 0..100 in steps of 10. The player control is needed here; any exception ends
		// up in handleKey's catch.
		app.volume -= 10;
		if (app.volume < 0) {
			app.volume = 0;
		}
		VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
		volumeControl.setLevel(app.volume);
		// Highlights the down arrow for the next paint.
		pendingVolumeDir = new Boolean(false);
	}

	private void volumeUp() {
		app.volume += 10;
		if (app.volume > 100) {
			app.volume = 100;
		}
		VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
		volumeControl.setLevel(app.volume);
		pendingVolumeDir = new Boolean(true);
	}

	/**
	 * Creates the player from the track's resource stream and content type if needed. It then
	 * steps the player from UNREALIZED to REALIZED, adding the listener and applying app.volume,
	 * and from REALIZED to PREFETCHED. On an IOException or MediaException, needsStart keeps its
	 * value, so paint retries later.
	 */
	private void initPlayer() {
		try {
			if (player == null) {
				String mediaType = track.contentType;
				player = Manager.createPlayer(getClass().getResourceAsStream(track.resourcePath), mediaType);
			}
			if (player.getState() == Player.UNREALIZED) {
				player.addPlayerListener(new AudioPlayerListener(this));
				player.realize();
				VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
				if (control != null) {
					control.setLevel(app.volume);
				}
			}
			if (player.getState() == Player.REALIZED) {
				player.prefetch();
			}
			needsStart = null;
			if (playing) {
				startPlayback();
			}
		} catch (IOException e) {
		} catch (MediaException e) {
		}
	}

	/**
	 * Starts the player only from PREFETCHED. With no player it calls initPlayer, which starts
	 * playback itself when playing is true; in any other state it does nothing. duration is reread
	 * on each start, and durationText is replaced only when that duration is positive, so an
	 * unknown duration keeps the track's text.
	 */
	public void startPlayback() {
		try {
			if (player == null) {
				initPlayer();
			}

			else if (player.getState() == Player.PREFETCHED) {
				// Only a rewound position is set explicitly; after a pause the player resumes from
				// where stop left it.
				if (position == 0) {
					try {
						player.setMediaTime(position);
					} catch (Exception e) {
					}
				}
				duration = player.getDuration();
				if (duration > 0) {
					durationText = new TimeText(duration).toString();
				}
				player.start();
				playing = true;
			}
		} catch (MediaException e) {
		}
	}

	/**
	 * The media time is saved before stop so paint can keep showing it. playing becomes false even
	 * if the player was not started, which stops later loads from auto-starting.
	 */
	private void pausePlayback() throws MediaException {
		if ((player != null) && (player.getState() == Player.STARTED)) {
			position = player.getMediaTime();
			player.stop();
		}
		playing = false;
	}

	/**
	 * Frees and drops the player but keeps position, so the next paint finds nothing loaded and
	 * schedules a reload.
	 */
	private void releasePlayer() {
		if (player != null) {
			player.deallocate();
			player.close();
			player = null;
			focusedButton = 3;
		}
	}

	public static void release(AudioPlayerScreen screen) {
		screen.releasePlayer();
	}

	public static void pause(AudioPlayerScreen screen) throws MediaException {
		screen.pausePlayback();
	}

}
