/*
 * Reads only the 44-byte WAV header and plays nothing. The duration in microseconds is the data
 * size times a million over the byte rate, and a Timer fires once the remaining time has passed.
 */
package javax.microedition.media;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

/**
 * Stand-in (audio output): a silent player of a WAV stream. Its media time runs with the clock
 * while it is started; at the end it stops and reports END_OF_MEDIA.
 */
class ClockPlayer implements Player, VolumeControl {
	private String type;
	private long duration;
	private int state = UNREALIZED;
	private long mediaTime = 0;
	private long startedAt;
	private int level = 100;
	private boolean muted = false;
	private Timer timer;
	private Vector listeners = new Vector();

	ClockPlayer(InputStream stream, String type) throws IOException {
		this.type = type;
		DataInputStream in = new DataInputStream(stream);
		byte[] header = new byte[44];
		in.readFully(header);
		int byteRate = littleEndian(header, 28);
		int dataSize = littleEndian(header, 40);
		duration = dataSize * 1000000L / byteRate;
		in.close();
	}

	private static int littleEndian(byte[] b, int at) {
		return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
	}

	public void realize() {
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public void prefetch() {
		realize();
		if (state == REALIZED) {
			state = PREFETCHED;
		}
	}

	public synchronized void start() {
		prefetch();
		if (state != PREFETCHED) {
			return;
		}
		if (mediaTime >= duration) {
			mediaTime = 0;
		}
		startedAt = System.currentTimeMillis();
		state = STARTED;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				synchronized (ClockPlayer.this) {
					if (state != STARTED) {
						return;
					}
					mediaTime = duration;
					state = PREFETCHED;
				}
				notifyListeners(PlayerListener.END_OF_MEDIA, new Long(duration));
			}
		}, Math.max(1, (duration - mediaTime) / 1000));
	}

	public synchronized void stop() {
		if (state == STARTED) {
			mediaTime = getMediaTime();
			state = PREFETCHED;
			timer.cancel();
		}
	}

	public void deallocate() {
		stop();
		if (state == PREFETCHED) {
			state = REALIZED;
		}
	}

	public void close() {
		stop();
		state = CLOSED;
	}

	public synchronized long setMediaTime(long time) {
		mediaTime = Math.max(0, Math.min(time, duration));
		startedAt = System.currentTimeMillis();
		return mediaTime;
	}

	public synchronized long getMediaTime() {
		if (state == STARTED) {
			return Math.min(duration, mediaTime + (System.currentTimeMillis() - startedAt) * 1000);
		}
		return mediaTime;
	}

	public int getState() {
		return state;
	}

	public long getDuration() {
		return duration;
	}

	public String getContentType() {
		return type;
	}

	/**
	 * The count is ignored here, so the media always plays once; a real MMAPI Player repeats it
	 * that many times, or endlessly for -1.
	 */
	public void setLoopCount(int count) {
	}

	public void addPlayerListener(PlayerListener listener) {
		listeners.addElement(listener);
	}

	public void removePlayerListener(PlayerListener listener) {
		listeners.removeElement(listener);
	}

	private void notifyListeners(String event, Object data) {
		for (int i = 0; i < listeners.size(); i++) {
			((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
		}
	}

	public Control[] getControls() {
		return new Control[] { this };
	}

	public Control getControl(String name) {
		return name.endsWith("VolumeControl") ? this : null;
	}

	public void setMute(boolean mute) {
		muted = mute;
	}

	public boolean isMuted() {
		return muted;
	}

	public int setLevel(int level) {
		this.level = Math.max(0, Math.min(100, level));
		return this.level;
	}

	public int getLevel() {
		return level;
	}
}
