/*
 * Reacts to media player events for one AudioPlayerScreen by updating its public position,
 * loadingText and needsStart fields and calling its static release and pause helpers. An error
 * closes the player. End of media either pauses the screen or, if it came too early, releases the
 * player so that paint reloads it. Any MediaException from these calls is swallowed.
 */
package unnamed;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class AudioPlayerListener implements PlayerListener
{

	private final AudioPlayerScreen owner;

	AudioPlayerListener(AudioPlayerScreen screen)
	{
		owner = screen;
	}

	public void playerUpdate(Player player, String event, Object data)
	{
		try
		{
			if (event.equals(PlayerListener.ERROR))
			{
				AudioPlayerScreen.release(owner);
			}
			else if (event.equals(PlayerListener.END_OF_MEDIA))
			{
				owner.position = player.getMediaTime();
				// Media time is in microseconds, so this is a real end only at 0 or within the
				// last 1000 microseconds, e.g. duration 180000000 and position 179999500 pauses.
				// While duration is still -1, any position passes.
				if (owner.position == 0 || owner.position > owner.duration - 1000)
				{
					AudioPlayerScreen.pause(owner);
				}
				else
				{
					// stopped before the end: drop the player and reload it on a later paint
					owner.loadingText = "Reload...";
					AudioPlayerScreen.release(owner);
					// Paint turns false into true on one frame and starts the player on the next.
					owner.needsStart = new Boolean(false);
				}
			}
			else if (event.equals(PlayerListener.DEVICE_UNAVAILABLE))
			{
				owner.position = player.getMediaTime();
				AudioPlayerScreen.pause(owner);
			}
			else if (event.equals(PlayerListener.DEVICE_AVAILABLE))
			{
			}
		}
		catch (MediaException e)
		{
		}
	}

}
