package unnamed;

import javax.microedition.io.Connection;

import net.weldator.app.weldator;

/**
 * Work over a connection on its own thread, one run at a time: a call while a run is going on
 * leaves the work to that run. When sync() is done, the commands queued as dialogs run in order;
 * an error is shown instead and drops them.
 */
public abstract class NetTask implements Runnable {
	public weldator app;
	public boolean cancelled = false;
	public ItemList dialogs = new ItemList();
	private boolean running = false;

	public NetTask(weldator app) {
		this.app = app;
	}

	public abstract void sync() throws Exception;

	public abstract Connection getConnection();

	public void processQueue() {
		synchronized (this) {
			if (running) {
				return;
			}
			running = true;
		}
		new Thread(this).start();
	}

	public void run() {
		try {
			sync();
		} catch (Exception e) {
			Logger.log("sync failed: " + e);
			dialogs.clear();
			app.showError(e);
		}
		// The dialogs of this run are taken now; those added afterwards wait for their own run.
		ItemList done = new ItemList();
		synchronized (this) {
			for (int i = 0; i < dialogs.size(); i++) {
				done.add(dialogs.get(i));
			}
			dialogs.clear();
			running = false;
		}
		app.mainScreen.setBusy(false);
		for (int i = 0; i < done.size(); i++) {
			app.handleCommand((Action) done.get(i));
		}
	}

	public void addDialog(Action dialog) {
		dialogs.add(dialog);
	}

	/**
	 * Marks the canvas busy; the run clears the mark when it ends.
	 */
	public void setProgress(int percent) {
		app.mainScreen.setBusy(true);
	}

	public void setProgress(int percent, String label) {
		app.mainScreen.statusBar.update(label + " " + percent + "%");
		setProgress(percent);
	}

	/**
	 * Cancels the running work, if any, and closes its connection.
	 */
	public void stop() {
		cancelled = running;
		try {
			Connection c = getConnection();
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
		}
	}
}
