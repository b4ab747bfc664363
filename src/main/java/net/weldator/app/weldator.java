/*
 * Runs a guide MIDlet. On the first start it builds the model, nav stack and session. After that
 * it routes each user or network Action through handleCommand, a switch on the command id. Pages
 * drawn on the main canvas go through showPage, which pushes them on navStack and renders them.
 * Full-screen forms go through showScreen or display.setCurrent and are recorded as NavEntry
 * screen ids, with mainVisible tracking which of the two is on the display. pendingPageKey,
 * restorePending and pendingMessage carry state from a command to a later showPage or
 * popPendingPage, while server work is queued with session.sendMessage and addDialog and run by
 * processQueue.
 */
package net.weldator.app;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.LinkCodeScreen;
import unnamed.MapScreen;
import unnamed.MainCanvas;
import unnamed.MessageScreen;
import unnamed.Message;
import unnamed.VenueItem;
import unnamed.FriendItem;
import unnamed.NavStack;
import unnamed.MessageList;
import unnamed.SplashCanvas;
import unnamed.MessageEditor;
import unnamed.ResourceInfo;
import unnamed.Action;
import unnamed.AuthCodeForm;
import unnamed.CountryCodes;
import unnamed.SightScreen;
import unnamed.VenueListItem;
import unnamed.AudioPlayerScreen;
import unnamed.NavEntry;
import unnamed.MainMenuScreen;
import unnamed.Mate;
import unnamed.Logger;
import unnamed.NoticeScreen;
import unnamed.LoadingScreen;
import unnamed.RatingScreen;
import unnamed.BrowseScreen;
import unnamed.CategoryList;
import unnamed.ComposeScreen;
import unnamed.Prefs;
import unnamed.CalendarList;
import unnamed.DirtyRect;
import unnamed.ProfileScreen;
import unnamed.HelpScreen;
import unnamed.GuideScreen;
import unnamed.Page;
import unnamed.ListState;
import unnamed.TravelForm;
import unnamed.SmsSender;
import unnamed.TypedListScreen;
import unnamed.AppModel;
import unnamed.Persistable;
import unnamed.ChooseScreen;
import unnamed.ItemSource;
import unnamed.LocationForm;
import unnamed.ConfirmDialog;
import unnamed.MainSetupCanvas;
import unnamed.ListScreen;
import unnamed.TextPage;
import unnamed.MenuState;
import unnamed.MatesListPage;
import unnamed.SimpleDate;
import unnamed.EventDetailScreen;
import unnamed.Bootstrap;
import unnamed.Sight;
import unnamed.Category;
import unnamed.Utils;
import unnamed.LocationDetailsForm;
import unnamed.QueuedRequest;
import unnamed.WelcomeScreen;
import unnamed.MobileSyncTask;

public class weldator extends MIDlet {

	/**
	 * Set in startApp; the main canvas and every form are put on screen through it.
	 */
	public Display display;
	/**
	 * Created in initModel from the account endpoint, so it stays null until the first startApp
	 * has run initModel.
	 */
	public MobileSyncTask session;
	public AppModel model;
	/**
	 * The canvas that draws every Page; showStartScreen replaces it with a new instance each time
	 * it runs.
	 */
	public MainCanvas mainScreen;
	/**
	 * True while mainScreen is the current Displayable. Code that shows a form or alert directly
	 * sets it false, and renderPage uses it to put the canvas back before drawing.
	 */
	public boolean mainVisible = true;
	public NavStack navStack;
	/**
	 * Ten flags indexed by the SUB_ID of commands 12, 17 and 105. initModel sets indices 0, 1, 2,
	 * 3, 7 and 8 and clears 4, 5, 6 and 9.
	 */
	public boolean[] tabEnabled;
	/**
	 * The review in progress: created by commands 50 and 70 when null, cleared by 51 and 71, and
	 * read by screens 6 and 9 and by commands 47, 90 and 104.
	 */
	public ListState tour;
	/**
	 * Built by setupMessage, completed by editMessage, then edited on screen 7 and shown by
	 * command 55.
	 */
	public Message outgoingMessage;
	public Prefs prefs;
	/**
	 * Cached mates page. Commands 13 and 14 and a user-requested showMatesPage set it to null, so
	 * the next ensureMatesPage builds a new one.
	 */
	public MatesListPage matesPage;
	public int volume = 50;

	/**
	 * List behind the last list page. showPlaceList, showDay, showSight and showPlaceInfo replace
	 * it, and showPlaceInfo hands it to a VenueItem only when it holds the requested entry.
	 */
	public ItemSource placeList;
	public int selectedId = -1;

	/**
	 * Set only by initModel, so a later startApp skips building the model and session.
	 */
	public boolean started = false;

	/**
	 * Copied from each command's MESSAGE entry. The next showPage shows it as a notice above its
	 * page and then clears it.
	 */
	private String pendingMessage = null;
	/**
	 * Key of the page a flow returns to. It is set before a form or sub-flow opens, and command 9
	 * or a showPage with restorePending set consumes it.
	 */
	private String pendingPageKey = null;

	/**
	 * Set by command 60 so that the next showPage first pops navStack back to pendingPageKey.
	 */
	public boolean restorePending = false;

	/**
	 * Starts at -1; command 50 sets 1 and command 91 sets 2. ChooseScreen, TypedListScreen and
	 * command 90 read it.
	 */
	public int searchMode = -1;
	/**
	 * The day placeList was loaded for by showDay or showSight; null whenever placeList holds
	 * another kind of list.
	 */
	public SimpleDate placeListDay;

	public weldator() {
		// A failing Bootstrap.init is only printed, so construction still completes and startApp
		// still runs.
		try {
			System.out.println("Initialising the GMap utility library...");
			Bootstrap.init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Start the application
	 * @see javax.microedition.midlet.MIDlet#startApp()
	 */
	public void startApp() throws MIDletStateChangeException {
		display = Display.getDisplay(this);

		// The splash stays current until showStartScreen puts the new main canvas on the display.
		Canvas sc = new SplashCanvas();
		display.setCurrent(sc);
		sc.repaint();
		// On a resume after pauseApp, started is already set, so the model, nav stack and session
		// are kept and only the start screen is rebuilt.
		if (!started) {
			initModel();
		} else {
			showStartScreen();
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		// Requests are flushed only when the queue is non-empty. Command 30 calls this itself
		// before notifyDestroyed.
		if (session.queue.size() > 0) {
			// send what is still queued
			session.processQueue();
		}
	}

	private void initModel() {
		// The model has to exist first, because the session takes its endpoint from model.account.
		model = new AppModel(this);
		navStack = new NavStack();

		tabEnabled = new boolean[10];
		for (int k = 0; k < tabEnabled.length; k++) {
			if (k == 7 || k == 3 || k == 8 ||
					k == 0 || k == 2 || k == 1) {
				tabEnabled[k] = true;
			} else {
				tabEnabled[k] = false;
			}
		}

		session = new MobileSyncTask(model.account.endpoint, this);
		started = true;
		showStartScreen();
	}

	/*
	 * Screen handling.
	 */

	private void showStartScreen() {

		// Each call builds a new canvas, so the previous canvas, with its map view and scroll
		// position, is dropped and later pages are drawn on the new one.
		mainScreen = new MainCanvas(this);
		mainScreen.showUserName();
		display.setCurrent(mainScreen);

		System.out.println("terms agreed=" + model.hasAgreedTerms());

		// Cases are checked in order: terms not yet agreed, no user id yet, guide info present,
		// otherwise the welcome page.
		if (!model.hasAgreedTerms()) {
			showPage(new TextPage(1, "Nutzungsbedingungen", null, "Vielen Dank f\u00fcr den Download eines City Guides von Streetwise. Klicke auf 'Ja', um die Nutzungsbedingungen zu akzeptieren. Streetwise berechnet keine Geb\u00fchren f\u00fcr diesen Dienst.\n \nDie vollst\u00e4ndigen Nutzungsbedingungen findest Du auf www.streetwise.example\n \nStreetwise wird st\u00e4ndig aktualisiert.\n \nDaher k\u00f6nnen die Informationen in diesem Guide veraltet sein.\n \nStreetwise \u00fcbernimmt keine Haftung f\u00fcr Sch\u00e4den jedweder Art die durch die Nutzung von Streetwise entstehen.\n \nAkzeptierst Du diese Nutzungsbedingungen?",
					12));
		} else if (model.account.userId <= 0) {
			// not registered yet
			showPage(new LoadingScreen(12));
			// The help form, screen 5, is shown over the loading page and pushed as NavEntry 5
			// above it.
			showScreen(5, true);
		} else if (model.hasGuideInfo()) {
			showPage(new GuideScreen(model.getGuideName(), model.account.userName, model.account.email, model.getGuideTitle(false)));
		} else {
			showPage(new WelcomeScreen());
		}
	}

	public String getUserName() {
		// Returns null until both the model and its guide exist.
		if (model != null && model.guide != null) {
			return model.account.userName;
		}
		return null;
	}

	/**
	 * Prints the trace and shows the throwable's message as a notice through showPage, so it is
	 * pushed on the stack.
	 */
	public void showError(Throwable t) {
		t.printStackTrace();
		showMessage(t.getMessage());
	}

	public void showMessage(String error) {
		showPage(new NoticeScreen(null, error, navStack.backCommand(false)));
	}

	/**
	 * When restorePending is set, the stack is first cut back to pendingPageKey, so the new page
	 * replaces the sub-flow instead of stacking on it.
	 */
	public void showPage(Page page) {
		if (restorePending) {
			if (pendingPageKey != null) {
				navStack.popTo(pendingPageKey);
				pendingPageKey = null;
			}
			restorePending = false;
		}
		navStack.push(page);
		renderPage(page);

		// The carried message is pushed above the page, so Back from the notice leads to the page
		// itself.
		if (pendingMessage != null) {
			Page msg = new NoticeScreen(null, pendingMessage, navStack.backCommand(false));
			navStack.push(msg);
			this.renderPage(msg);

			pendingMessage = null;
		}
	}

	/**
	 * Draws without touching navStack; the dialogs of showPendingDialog and showNotImplemented are
	 * shown this way and so are not in the history.
	 */
	public void renderPage(Page page) {
		String cityName = null;
		if (model.guide != null && model.guide.city != null) {
			cityName = model.guide.city.name;
		}
		// The menu is rebuilt on each render from the page key, the city name (null without a
		// guide city), the model status and whether more than one city exists.
		page.setMenu(new MenuState(page.getKey(), cityName, model.getStatus(), model.cities.size() > 1));
		mainScreen.setScreen(page);
		if (!mainVisible) {
			display.setCurrent(mainScreen);
			mainVisible = true;
		}
		mainScreen.repaint();
	}

	/*
	 * Commands
	 */
	public void handleCommand(Action cmd) {
		// Commands flagged resetView deactivate the map view before anything else runs.
		if (cmd.resetView) {
			mainScreen.mapView.setActive(false);
		}
		// Every command overwrites pendingMessage, so a message appears only on the first showPage
		// after the command that carried it.
		pendingMessage = (String) cmd.get(Action.MESSAGE);

		// With askFirst set, only showPendingDialog runs and the switch is skipped. Any exception
		// thrown inside the switch is reported through showError.
		if (cmd.askFirst) {
			showPendingDialog(cmd);
		} else
			try {
				switch (cmd.id) {

					case 1:
						model.agreeTerms();

						showStartScreen();
						break;

					case 2:
						// Removes the connect dialog first. A confirmed connect then shows the
						// mates page, queues request type 4 and hands command 41 to the session's
						// dialogs.
						popPendingPage();
						session.active = true;
						if (cmd.isConfirmed()) {
							showMatesPage(cmd, false);
						}

						session.sendMessage((byte) 4, null);

						if (cmd.isConfirmed()) {
							session.addDialog(Action.create(41));
						}
						session.processQueue();
						break;
					case 3:
						// Declining to connect drops every queued request and dialog before going
						// back.
						session.active = false;
						session.queue.clear();
						session.dialogs.clear();
						popPendingPage();
						break;

					case 4:
						// The code form is shown outside the canvas, so it is pushed as NavEntry 3
						// and mainVisible is cleared; applyAuthCode later pops that entry.
						display.setCurrent(new AuthCodeForm(3, (String) cmd.get(Action.TEXT), this));
						navStack.push(new NavEntry(3));
						mainVisible = false;
						break;
					case 5:
						applyAuthCode((String) cmd.get(Action.TEXT));
						break;

					case 6:
						session.showProgress = true;
						session.sendMessage((byte) 1, null);
						session.addDialog(Action.create(5));
						session.processQueue();
						break;
					case 7:
						new SmsSender(this, model.account, Action.create(5)).processQueue();
						break;
					case 8:
						popPendingPage();
						break;
					case 9:
						if (pendingPageKey != null) {
							restorePending = false;
							renderPage(navStack.popTo(pendingPageKey));
							pendingPageKey = null;
						} else {
							showStartScreen();
						}
						break;
					case 10:
						// A SUB_ID of 2 passes the text straight to platformRequest; any other
						// value dials it through callNumber.
						if (cmd.getInt(Action.SUB_ID) == 2) platformRequest((String) cmd.get(Action.TEXT)); else callNumber((String) cmd.get(Action.TEXT));
						break;
					case 11:
						session.stop();
						session.active = false;
						break;

					case 12:
					case 17:
					case 105:
						// 12 and 17 set and clear a tab; 105 flips it and comes back here as 12 or
						// 17.
						handleTabToggle(cmd);
						break;
					case 13:
						// Unregistered users get the registration prompt instead. matesPage is
						// cleared afterwards so that the next mates view is rebuilt.
						if (!ensureRegistered()) {
							break;
						}

						session.showProgress = false;
						session.sendMessage((byte) 2, cmd);

						session.addDialog(Action.create(45).put(
								Action.MESSAGE, cmd.get(Action.SUCCESS_MESSAGE)));
						session.processQueue();
						this.matesPage = null;
						break;
					case 14:
						session.showProgress = false;
						session.sendMessage((byte) 3, cmd);

						session.addDialog(Action.create(45).put(
								Action.MESSAGE, cmd.get(Action.SUCCESS_MESSAGE)));
						session.processQueue();
						this.matesPage = null;
						break;

					case 15:
						if (!model.canSetup()) {
							break;
						}
						// The current page key is kept so a later command 9 can return here from
						// the setup canvas.
						pendingPageKey = navStack.peek().getKey();
						display.setCurrent(new MainSetupCanvas(this));
						mainVisible = false;
						break;
					case 16:
						showPage(new NoticeScreen(null, (String) cmd.get(Action.TEXT),
								navStack.backCommand(false)));
						break;
					case 18:
						// The history is emptied, so the browse screen becomes the only entry.
						navStack.entries.removeAllElements();
						showPage(new BrowseScreen(model.getRoutes()));
						break;
					case 20:
						model.completeRegistration(cmd.getInt(Action.ID));
						mainScreen.showUserName();
						// Re-dispatches to the main menu once the status bar shows the new
						// account.
						handleCommand(Action.create(40));
						break;
					case 21:
						session.showProgress = false;
						session.sendMessage((byte) 4, cmd);
						session.processQueue();
						break;

					case 23:
						showStartScreen();
						break;

					case 24:
						showProfile(cmd);
						break;

					case 25:
						showSight(cmd);
						break;
					case 26:
						showDay(cmd);
						break;
					case 30:
						// notifyDestroyed does not call destroyApp, which sends what is still queued
						destroyApp(true);
						notifyDestroyed();
						break;
					case 31:

						/*
						 * Ask before opening the map unless already confirmed
						 */
						if (!cmd.isConfirmed()) {
							// First pass: show a cost warning whose Ja re-sends 31 with CONFIRMED
							// set and the original command attached; Nein is command 8, which pops
							// the dialog.
							Action ok = Action.create(31, "Ja").put(
									Action.CONFIRMED, 1);
							ok.attach(cmd);
							Action cancel = Action.create(8, "Nein");
							showPage(new ConfirmDialog(
									null,
									"Bitte beachte, dass der Aufruf der Google Karte, abh\u00e4ngig von Deinem Handy Vertrag, Kosten verursachen kann. \nWillst Du die Karte aufrufen?",
									navStack.backCommand(false), ok, cancel));
							break;
						}

						if (cmd.isConfirmed()) {
							this.popPendingPage();
						}

						// The map is a separate Displayable, so it is recorded as NavEntry 8 and
						// mainVisible is cleared.
						MapScreen map = new MapScreen(this);
						map.setResult((String) cmd.get(Action.DATA),
								(String) cmd.get(Action.EXTRA), (String) cmd.get(Action.TEXT));
						display.setCurrent(map);
						mainVisible = false;
						navStack.push(new NavEntry(8));
						break;
					case 35:
						this.showAboutInfo(cmd);
						break;
					case 40:
						// The menu is pushed first, so the expiry notice or connect prompt sits
						// above it. The expiry notice's action is 30, which quits.
						showPage(new MainMenuScreen(model.menuItems, model.guide.id));
						mainScreen.mapView.dirty = true;
						if (new SimpleDate().hasExpired(model.getInstallDate())) {
							showPage(new NoticeScreen("Guide abgelaufen",
									"Du nutzt inzwischen Streetwise seit 30 Tagen ohne Registrierung." +
									" \nFalls Du Streetwise weiter nutzen m\u00f6chtest, dann melde Dich bitte \u00fcber unsere Webseite www.streetwise.example an und hol Dir einen neuen Guide." +
									" \nBis bald!",
									Action.create(30),
									navStack.backCommand(false)));
						} else {
							// Offer to connect only for a confirmed 40 from a non-negative user id
							// while the session is inactive; retry makes the Ja carry CONFIRMED.
							if (model.account.userId >= 0 && cmd.isConfirmed()
									&& !session.active) {
								showConfirm("M\u00f6chtest Du einloggen und sehen wo Deine Freunde sind?", true);
							}
						}
						break;
					case 41:
						if (!ensureRegistered()) {
							break;
						}
						showMatesPage(cmd, false);
						break;
					case 43:
						mainScreen.showPrevious();
						mainScreen.repaint();
						break;
					case 44:
						mainScreen.showNext();
						mainScreen.repaint();
						break;
					case 45:
						pendingMessage = null;
						showPage(new NoticeScreen(null, (String) cmd.get(Action.MESSAGE),
								navStack.backCommand(false)));
						break;
					case 47:
						// Shows the tour's place built from the tour body; it needs a non-null
						// tour.
						showPage(new VenueItem(tour.place, false, null, false, tour.getBody()));
						break;
					case 49:
						showScreen(6, true);
						break;
					case 51:
						tour = null;
						// fall through
					case 50:
						// An unfinished search is not replaced silently: an unconfirmed 50 asks
						// first, and the dialog's Ja (51) clears the tour while Nein re-sends 50
						// confirmed.
						if (tour != null && !(cmd.isConfirmed())
								&& tour.searching) {
							this.showPendingDialog(cmd);
							break;
						}

						if (tour == null) {
							tour = new ListState(model.account.userId, model.account.cityId,
									model.guide.id, cmd.getInt(Action.SUB_ID),
									cmd.getInt(Action.CATEGORY));
						}
						// Mode 1 marks the search as belonging to the tour, which command 90
						// checks.
						searchMode = 1;

						pendingPageKey = navStack.peek().getKey();
						showScreen(9, true);
						break;
					case 52:
						session.showProgress = false;
						session.sendMessage((byte) 10, null);
						session.addDialog(Action.create(54));
						session.processQueue();
						break;
					case 53:
						// The message is deleted locally before request type 11 is queued; the
						// session then shows the message list through 54.
						model.deleteMessage(cmd.getInt(Action.ID));

						session.sendMessage((byte) 11, cmd);
						session.addDialog(Action.create(54).put(
								Action.MESSAGE, "Nachricht gel\u00f6scht"));
						session.processQueue();
						break;
					case 54:
						showPage(new MessageList(model.getMessages()));
						break;
					case 55:
						// Shows the draft held in outgoingMessage, with the own mate as the
						// sender.
						showPage(new MessageScreen(outgoingMessage, model.getMate(model.account.userId),
								outgoingMessage.recipientName));
						break;
					case 56: {
						Message item = model.getMessage(cmd.getInt(Action.ID));
						showPage(new MessageScreen(item, model.getMate(item.senderId), null));
						break;
					}
					case 57: {
						Message item = model.getMessage(cmd.getInt(Action.ID));
						// Reply: the draft is addressed to the sender of the chosen message.
						pendingPageKey = navStack.peek().getKey();
						this.setupMessage(0, -1, -1);
						this.editMessage(new int[] { item.senderId }, item.senderName);
						break;
					}
					case 60:
						session.showProgress = true;
						session.sendMessage((byte) 13, null);
						session.addDialog(Action.create(41)
								.put(Action.MESSAGE, "Nachricht gesendet."));
						session.processQueue();

						// After the send, the next showPage returns the stack to pendingPageKey.
						restorePending = true;
						break;
					case 61:
						this.setupMessage(0, -1, -1);
						showMatesPage(cmd, true);
						break;
					case 62:
						if (!ensureRegistered()) {
							break;
						}
						this.setupMessage(2, cmd.getInt(Action.ID), cmd.getInt(Action.SUB_ID));
						showMatesPage(cmd, true);
						break;
					case 63:
						// The compose page is pushed under the editor form that editMessage opens;
						// the first selected name labels the recipients.
						showPage(new ComposeScreen(matesPage.getSelectedIds(), matesPage.getSelectedName(0)));
						editMessage(matesPage.getSelectedIds(), matesPage.getSelectedName(0));
						break;
					case 64: {
						this.setupMessage(cmd.getInt(Action.SUB_ID), -1, -1);
						int mateId = cmd.getInt(Action.ID);
						editMessage(new int[] { mateId }, model.getMate(mateId)
								.getDisplayName());
						break;
					}
					case 65:
						showCheckinNotice(cmd.getInt(Action.ID));
						break;
					case 66: {
						int mateId = cmd.getInt(Action.ID);

						ItemSource originalList = null;

						// Only hand over the mates list if it holds this entry
						if (matesPage != null && matesPage.list.select(mateId)) {
							originalList = matesPage.list;
						}
						showPage(new FriendItem(originalList, model.getMate(mateId)));
						break;
					}

					case 67:
						showWelcome();
						break;

					case 71:
						tour = null;
						// fall through
					case 70:
						// Unlike 50, this asks whenever any tour exists and the command is
						// unconfirmed.
						if (tour != null && !cmd.isConfirmed()) {
							showPendingDialog(cmd);
							break;
						}

						if (tour == null) {
							tour = new ListState(model.account.userId, model.account.cityId,
									model.getCategory(cmd.getInt(Action.ID), cmd
											.getInt(Action.SUB_ID)));
						}

						// An earlier return key is kept, so a return point set before a detour is
						// not overwritten.
						if (pendingPageKey == null) {
							pendingPageKey = navStack.peek().getKey();
						}
						showPage(new RatingScreen(tour));
						break;

					case 72:
						showScreen(5, true);
						break;
					case 73:
						session.showProgress = true;
						session.sendMessage((byte) 12, cmd);
						session.addDialog(Action.create(23));
						session.processQueue();
						break;
					case 74:
						showPage(new GuideScreen(model.getGuideName(), model.account.userName, model.account.email, model.getGuideTitle(false)));
						break;
					case 75:
						// A null region falls back to the current page's dirty region inside
						// repaintRegion.
						repaintRegion((DirtyRect) cmd.get(Action.DATA));
						break;
					case 77: {
						session.showProgress = true;
						session.sendMessage((byte) 14, cmd);
						int mode = cmd.getInt(Action.SUB_ID);
						// Only SUB_ID modes 1 and 2 switch to the mates page; request type 14 is
						// queued either way.
						if (mode == 2 || mode == 1) {
							showMatesPage(cmd, false);
						}
						session.processQueue();
						break;
					}
					case 78: {
						String text = (String) cmd.get(Action.TEXT);
						if (text == null) {
							text = "Du m\u00f6chtest also mit jemandem connecten? Ganz einfach! Fordere einfach einen Code von Streetwise an. Dein neuer Freund gibt diesen in IHREM/SEINEM Guide ein. Das wars dann schon!";
						}
						showPage(new LinkCodeScreen(text, (String) cmd.get(Action.ID)));
						break;
					}
					case 80:
						session.showProgress = true;
						session.sendMessage((byte) 15, cmd);
						session.processQueue();
						break;
					case 81:
						display.setCurrent(new AuthCodeForm(4, (String) cmd.get(Action.TEXT), this));
						navStack.push(new NavEntry(4));
						mainVisible = false;
						break;
					case 82:
						session.showProgress = true;
						session.sendMessage((byte) 16, cmd);
						session.processQueue();
						break;
					case 83:
						if (pendingPageKey == null) {
							// Without a return key, the key is built as "Main Menu " plus the
							// guide id.
							pendingPageKey = "Main Menu " + model.guide.id;
						}
						session.showProgress = true;
						session.sendMessage((byte) 7, cmd);
						session.addDialog(Action.create(84).put(Action.SUB_ID, cmd.get(Action.SUB_ID)));
						session.processQueue();
						break;
					case 84:
						showPlaceList(cmd);
						break;
					case 85:
						showPage(new TypedListScreen(placeList, searchMode));
						break;
					case 86:
						showScreen(1, true);
						break;
					case 87:
						showScreen(2, true);
						break;
					case 88:
						showAudioGuide(cmd);
						break;
					case 90:
						showPlaceList(cmd);
						// A searchMode of 1 means the list belongs to the tour: the name is
						// kept on the tour entry and 18 is sent. Otherwise 17 is sent.
						if (searchMode == 1) {
							tour.place.name = (String) cmd.get(Action.TEXT);
							session.sendMessage((byte) 18, cmd);
						} else {
							session.sendMessage((byte) 17, cmd);
						}
						session.showProgress = true;
						session.processQueue();
						break;

					case 91:
						searchMode = 2;
						showScreen(9, true);
						break;
					case 101:
						// Unknown resource ids end in the not-implemented notice instead of an
						// empty page.
						ResourceInfo res = model.getResource(cmd.getInt(Action.SUB_ID));
						if (res != null) {
							showPage(new TextPage(0, res.title, res.subtitle, res.text, res.pageType));
						} else {
							showNotImplemented(cmd.id);
						}
						break;
					case 102:
						showAudioGuide(cmd);
						break;
					case 103:
						Logger.reset();
						showPage(new LocationDetailsForm(model.guide.area,
								model.guide.zone, model.guide.city));
						break;
					case 104:
						// A new place queues request type 9 before type 8; an existing place only
						// queues type 8.
						tour.finish();
						if (tour.place.isNew) {
							session.showProgress = true;
							session
									.sendMessage((byte) 9, null);
							session
									.sendMessage((byte) 8, null);
						} else {
							session.showProgress = true;
							session
									.sendMessage((byte) 8, null);
						}
						session.processQueue();
						break;
					case 106:
					case 107:
						this.showPlaceInfo(cmd);
						break;
					default:
						showNotImplemented(cmd.id);
				}
			} catch (Exception e) {
				showError(e);
			}
	}

	/**
	 * A user id of 0 or less counts as unregistered here; the prompt's Ja is command 72, which
	 * opens the help form, and its Nein is 8, which pops the prompt.
	 */
	private boolean ensureRegistered() {
		if (model.account.userId > 0) {
			// Ok - we can continue
			return true;
		}

		Action ok = Action.create(72, "Ja");
		Action cancel = Action.create(8, "Nein");
		showPage(new ConfirmDialog(null,
				"Du musst Dich erst registrieren, um diese Funktion nutzen zu k\u00f6nnen. M\u00f6chtest Du das jetzt tun?",
				navStack.backCommand(false), ok, cancel));
		return false;
	}

	public boolean isMatesListPending() {
		// Mates pages use keys starting with "MatesList", such as "MatesListtrue" set by
		// showMatesPage.
		return navStack.peek().getKey().startsWith("MatesList");
	}

	/**
	 * Asks the user to connect; unregistered users without a queued
	 * registration are asked to register first.
	 * @param text
	 */
	public void showConfirm(String text, boolean retry) {

		Action ok = null;
		Action cancel = null;

		// A queued request of type 12, which command 73 sends, counts as registration under way,
		// so the connect prompt is shown even before a user id exists.
		if (model.account.userId <= 0) {
			boolean hasRegistration = false;
			for(int k = 0; k < this.session.queue.size(); k++){
				if(((QueuedRequest)session.queue.get(k)).type == 12){
					hasRegistration = true;
					break;
				}
			}
			
			if(!hasRegistration){
				text = "Du musst Dich erst registrieren, um diese Funktion nutzen zu k\u00f6nnen. M\u00f6chtest Du das jetzt tun?";
				ok = Action.create(72, "Ja");
				cancel = Action.create(8, "Nein");
			}
		}
		
		//otherwise ask to proceed
		if (ok == null) {
			// Ja is 2 and Nein is 3; a null text falls back to the default connection question.
			ok = Action.create(2, "Ja");
			if(retry){
				ok.put(Action.CONFIRMED, 1);
			}
			cancel = Action.create(3, "Nein");
			if (text == null) {
				text = "Daf\u00fcr wird eine Internet-Verbindung ben\u00f6tigt. M\u00f6chtest Du jetzt verbinden?";
			}
		}

		showPage(new ConfirmDialog(null, text, navStack.backCommand(false), ok, cancel));
	}

	/**
	 * Asks whether an unfinished review should be restarted, or whether the
	 * authentication SMS should be sent.
	 * @param cmd
	 */
	private void showPendingDialog(Action cmd) {
		// For ids other than 50, 70 and 7 the dialog keeps the title "--", an empty message and
		// null actions.
		String title = "--";

		Action ok = null;
		Action cancel = null;
		StringBuffer msg = new StringBuffer();

		// Ja restarts the review through 51 or 71, which clear the tour. Nein continues it as a
		// confirmed 50, or as a confirmed 70 when tour options are enabled and the place is not
		// new.
		if (cmd.id == 50
				|| cmd.id == 70) {

			title = "M\u00f6chtest Du einen neuen Review schreiben?";
			msg
					.append("Es scheint, als h\u00e4ttest Du einen vorherigen Eintrag nicht abgeschlossen.");
			msg.append("\n");
			msg.append("F\u00fcr einen neuen Versuch klicke '" + "Ja" + "'");
			msg.append("\n");
			msg.append("Um weiterzumachen, wo Du aufgeh\u00f6rt hast, klicke '"
					+ "Nein" + "'.");
			if (cmd.id == 50) {
				ok = Action.create(51, "Ja");
			} else {
				ok = Action.create(71, "Ja");
			}
			cancel = Action.create(50, "Nein").put(Action.CONFIRMED,
					1);
			if (tour.options.enabled && !tour.place.isNew) {
				cancel = Action.create(70, "Nein")
						.put(Action.CONFIRMED, 1);
			}
			ok.attach(cmd);
			cancel.attach(cmd);

		} else if (cmd.id == 7) {
			// The prompt text includes the account email. Senden is command 7, which sends the
			// SMS, and Abbrechen is 8 with the original command attached.
			title = "Authentifizierung via SMS";
			msg
					.append("Damit wir Deinen Guide freischalten k\u00f6nnen, werden wir eine Text Nachricht (SMS) an eine Nummer in Grossbritannien schicken. Sobald wir diese erhalten haben, schicken wir eine E-Mail an "
							+ model.account.email
							+ " mit dem Authentifizierungs-Code. M\u00f6chtest Du die SMS jetzt schicken?");

			ok = Action.create(7, "Senden");
			cancel = Action.create(8, "Abbrechen");
			cancel.attach(cmd);
		}

		// Rendered without a push, so popPendingPage sees the canvas key differ from the stack top
		// and shows that top page again.
		renderPage(new ConfirmDialog(title, msg.toString(), navStack
				.backCommand(false), ok, cancel));
	}

	/**
	 * Starts a new draft from the own account. An id other than -1 adds a target and the
	 * category's name as location, and kind 1 targets the user themself.
	 */
	private void setupMessage(int mode, int id, int categoryID) throws Exception {
		outgoingMessage = new Message();
		outgoingMessage.kind = mode;
		outgoingMessage.flagged = true;

		outgoingMessage.senderId = model.account.userId; // me
		outgoingMessage.senderName = model.getMate(model.account.userId).getDisplayName();

		if (id != -1) {
			outgoingMessage.targetId = id;
			outgoingMessage.location = model.getCategory(id, categoryID).name;
		}

		if (outgoingMessage.kind == 1) {
			outgoingMessage.targetId = model.account.userId;
		}
	}

	/**
	 * Completes the draft, remembers the page to return to and opens the editor form, pushed as
	 * NavEntry 7.
	 */
	private void editMessage(int[] ids, String name) throws Exception {
		// Setup the search attributes
		outgoingMessage.recipientIds = ids;
		outgoingMessage.recipientName = name;
		outgoingMessage.date = new SimpleDate();
		pendingPageKey = navStack.peek().getKey();

		this.showScreen(7, true);
	}

	private void showCheckinNotice(int id) {
		Mate mate = model.getMate(id);
		// A mate without status data shows nothing and does not alert.
		if (mate == null || mate.mateStatus == null) {
			return;
		}

		SimpleDate date = null;
		// A positive placeId means a check-in, so its time is shown; otherwise the last login time
		// is shown.
		if (mate.mateStatus.placeId > 0) {
			date = mate.mateStatus.checkedInAt;
		} else {
			date = mate.mateStatus.lastLogin;
		}
		showPage(new EventDetailScreen(mate.getDisplayName(), mate.status,
				mate.buildMessage(mate.mateStatus.placeName, date), navStack.backCommand(false)));
		this.alertUser();
	}

	/*
	 * Creates the mates page again when the people mode changes.
	 */
	private void ensureMatesPage(boolean loadPeople) throws Exception {

		// Only a change of people mode forces a rebuild. showMatesPage passes the current mode,
		// so there a rebuild happens only after matesPage was cleared, as cases 13 and 14 do.
		if ((loadPeople && !model.showingPeople)
				|| (!loadPeople && model.showingPeople)) {
			// Force new search
			this.matesPage = null;
		}

		if (matesPage == null) {
			model.showingPeople = loadPeople;
			// The user's own name is passed only when model.includeUser is set.
			this.matesPage = new MatesListPage(model.getMatesSource(),
					model.showingPeople, model.includeUser ? model.account.userName : null);
		}
	}

	/*
	 * Shows the mates list and syncs it if it is out of date
	 */
	private void showMatesPage(Action cmd, boolean userRequest) throws Exception {

		// Recipients are chosen afresh, without the ticks of an earlier message
		if (userRequest) {
			matesPage = null;
		}
		ensureMatesPage(model.showingPeople);

		// A user-driven selection with no return key set returns to the selecting mates list
		// afterwards.
		if (userRequest && this.pendingPageKey == null) {
			pendingPageKey = "MatesListtrue";
		}

		showPage(matesPage);

		// Selection mode is set after showPage, so it applies to the page already on screen; the
		// scroll is reset for the new list.
		matesPage.setSelecting(userRequest);
		mainScreen.resetScroll();

		// Sync again when the last mates sync is older than five minutes
		SimpleDate lastCheck = new SimpleDate();
		// Example: at a current time of 1,000,000 ms the cutoff is 700,000, so a last sync at
		// 650,000 triggers command 21 and one at 800,000 does not.
		lastCheck.setMillis(lastCheck.getMillis() - 300000L);
		SimpleDate lastMatesSync = model.getLastMatesSync();

		// A confirmed command always syncs, even on a user request or while the session is
		// inactive.
		if ((!userRequest && session.active
				&& (lastMatesSync == null || lastMatesSync.isBefore(lastCheck))) || cmd
				.isConfirmed()) {
			handleCommand(Action.create(21));
		}
	}

	private void showNotImplemented(int commandID) {
		// Rendered without a push, so Back shows the page below it again.
		renderPage(new NoticeScreen("Bald verf\u00fcgbar",
				"Diese Funktion wurde noch nicht implementiert (" + commandID + ").",
				navStack.backCommand(false)));
	}

	private void repaintRegion(DirtyRect region) {
		// A null region falls back to the page's own dirty region; if that is also null, the whole
		// canvas is repainted.
		if ( region == null) {
			region = mainScreen.screen.getDirtyRegion();
		}
		// Repaint the region required
		if (region == null) {
			mainScreen.repaint();
		} else {
			mainScreen.repaint(region.getX(), region.getY(),
					region.getWidth(), region.getHeight());
		}
	}

	public void showAboutInfo(Action cmd) {
		// Loads the resource stored under "/h" and shows it as a text page.
		ResourceInfo res = (ResourceInfo) Persistable.load(ResourceInfo.class, "/h");
		showPage(new TextPage(2, res.title, res.subtitle, res.text,
				12));
	}

	public void applyAuthCode(String code) {
		// The code form stands on the nav stack once, so its Zurück returns to the page below.
		if (navStack.peek().getScreenId() == 3) {
			navStack.pop();
		}
		// A valid code rebuilds the start screen on a new canvas and pushes a success notice; an
		// invalid one reopens the form with an error and pushes NavEntry 3 again, so only one
		// entry is ever left for it.
		if (model.isValidCode(code)) {
			model.setAuthCode(code);
			showStartScreen();
			showPage(new NoticeScreen(null, "Der Guide wurde authentifiziert.",
					navStack.backCommand(false)));
			display.setCurrent(mainScreen);
			mainVisible = true;
		} else {
			display.setCurrent(new AuthCodeForm(3, "Code ist ung\u00fcltig!",
					this));
			navStack.push(new NavEntry(3));
			mainVisible = false;
		}
	}

	/*
	 * Pops forms from the display
	 */
	private void popPendingPage() throws Exception {
		// Screen id -1 marks a page drawn on the main canvas. Other ids are reopened through
		// showScreen and are not pushed again. A dialog drawn with renderPage is not on the stack:
		// Back shows the page on top again.
		Page pending = mainVisible && !mainScreen.screen.getKey().equals(navStack.peek().getKey()) ? navStack.peek() : navStack.pop();
		if (pending != null) {
			// Forms have their own screen ids and are rebuilt by showScreen rather than rendered.
			if (pending.getScreenId() == -1) {
				if (!mainVisible) {
					display.setCurrent(mainScreen);
				}

				// Regenerate the MatesList on demand only
				if (pending.getKey().equals("MatesListtrue")
						&& matesPage == null) {
					ensureMatesPage(model.showingPeople);

					renderPage(matesPage);
				} else {
					renderPage(pending);
				}
			} else {
				// addNavStack is false because the entry is still on the stack.
				showScreen(pending.getScreenId(), false);
			}
		}
	}

	private void showScreen(int screenID, boolean addNavStack) {

		// Each call builds a new form instead of reusing an earlier one; screen 9 starts with the
		// tour place name, or an empty name without a tour.
		switch (screenID) {

		case 1:
			display.setCurrent(new LocationForm(this));
			break;
		case 2:
			display.setCurrent(new TravelForm(this));
			break;
		case 3:
		case 4:
			display.setCurrent(new AuthCodeForm(screenID, null, this));
			break;
		case 5:
			display.setCurrent(new HelpScreen(this));
			break;
		case 6:
			display.setCurrent(new MessageEditor(tour, this));
			break;
		case 7:
			display.setCurrent(new MessageEditor(outgoingMessage, this));
			break;
		case 9:

			String name = "";
			if (tour != null) {
				name = Utils.safeString(tour.place.name);
			}

			display.setCurrent(new ChooseScreen(searchMode,
					name, this));
			break;
		// An id without a case, such as 8 for the map, leaves the display unchanged but still
		// clears mainVisible below.
		default:
			break;
		}

		// Every form replaces the canvas, so the next renderPage puts the canvas back.
		mainVisible = false;

		if (addNavStack) {
			navStack.push(new NavEntry(screenID));
		}
	}

	public void showAlert(String message) {
		// FOREVER keeps the alert until the user dismisses it; mainVisible is cleared so that the
		// next renderPage restores the canvas.
		Alert alert = new Alert("Ben\u00f6tigt", message, null, null);
		alert.setTimeout(Alert.FOREVER);
		display.setCurrent(alert);
		mainVisible = false;
	}

	private void handleTabToggle(Action cmd) throws Exception {
		// SUB_ID indexes tabEnabled, so it must be 0 to 9; other values throw, and handleCommand's
		// catch reports the exception.
		int categoryID = cmd.getInt(Action.SUB_ID);
		if (cmd.id == 105) {
			// Example: 105 with SUB_ID 3 while tab 3 is enabled becomes 12 and enables it again;
			// SUB_ID 9 opens the profile for today through 24 instead.
			if (categoryID != 9) {
				if (tabEnabled[categoryID]) {
					cmd.id = 12;
				} else {
					cmd.id = 17;
				}
				// Re-dispatch as a plain toggle
				this.handleCommand(cmd);
			} else {
				Action myTabCommand = Action.create(24);
				myTabCommand.put(Action.DATE, new SimpleDate());
				this.handleCommand(myTabCommand);
			}
		} else {
			// 12 sets the flag and 17 clears it; the categories are then fetched for that new
			// state.
			boolean set = true;
			if (cmd.id == 17) {
				set = false;
			}
			tabEnabled[categoryID] = set;
			ItemSource catalog = model.getCategories(categoryID, set);
			if (catalog == null || catalog.size() == 0) {
				// skip categories switcher
				showPlaceList(cmd);
			} else {
				showPage(new CategoryList(catalog, set, categoryID));
			}
		}

	}

	private void showPlaceList(Action cmd) throws Exception {
		// SUB_ID gives the list type; CATEGORY and DISTRICT narrow it, with -1 meaning unused.
		int type = cmd.getInt(Action.SUB_ID);
		int categoryID = cmd.getInt(Action.CATEGORY);
		int districtID = cmd.getInt(Action.DISTRICT);

		String listTitle = null;
		// With id 90 both the list and the title stay null. The day's list is gone either way.
		placeListDay = null;
		if (cmd.id == 90) {
			placeList = null;
		} else {
			placeList = model.getPlaces(type, districtID,
					categoryID);
			// The title comes from the category when one is set, otherwise from the district,
			// otherwise it stays null.
			if (categoryID != -1) {
				listTitle = model.getCategoryTitle(type,
						categoryID);
			} else if (districtID != -1) {
				listTitle = model.getDistrictTitle(districtID);
			}
		}

		showPage(new VenueListItem(placeList, listTitle, categoryID, type, model.account.displayMode));
	}

	private void showWelcome() {
		// Loads the text stored under "/pr" and shows it under a fixed welcome title.
		ResourceInfo res = (ResourceInfo) Persistable.load(ResourceInfo.class, "/pr");
		showPage(new TextPage(3, "Willkommen bei Streetwise!", null, res.text, 12));
	}

	public void showPlaceInfo(Action cmd) throws Exception {

		// ID and SUB_ID name the place and its category kind; INDEX, when not -1, points into the
		// list carried in DATA.
		int locationID = cmd.getInt(Action.ID);
		int categoryID = cmd.getInt(Action.SUB_ID);
		int listIndex = cmd.getInt(Action.INDEX);

		// A list index overrides the ids in the command with those of the selected list entry, in
		// the list the page was opened from (a detour may have put another one in placeList).
		if (listIndex != -1) {
			placeList = (ItemSource) cmd.get(Action.DATA);
			placeListDay = null;
			placeList.selectedIndex = listIndex;
			locationID = placeList.getCurrent().id;
			categoryID = placeList.getCurrent().kind;
		}

		// An id of -1 starts a new review through 50, with askFirst set when a tour already
		// exists.
		if (locationID == -1) {
			Action startReview = Action.create(50);
			if (tour != null) {
				startReview.askFirst = true;
			}
			handleCommand(startReview);
		} else {

			Category cat = model.getCategory(locationID, categoryID);

			if (cat == null) {
				// come back to this cmd once the data is fetched
				session.showProgress = true;
				// The resolved ids are written back into cmd, so the attached 107 reopens the same
				// place once request type 6 has returned.
				cmd.put(Action.ID, locationID).put(Action.SUB_ID, categoryID);
				session.sendMessage((byte) 6, cmd);
				Action reopen = Action.create(107);
				reopen.attach(cmd);
				session.addDialog(reopen);
				session.processQueue();
			} else {

				// myID stays -1 unless the own mate has status, so the place counts as checked in
				// only when it matches the own placeId.
				int myID = -1;
				Mate mate = model.getMate(model.account.userId);
				if (mate != null && mate.mateStatus != null) {
					myID = mate.mateStatus.placeId;
				}

				// The list is handed over only when it holds this id with the same kind and the
				// page is not a 107 reopen; a reopen after a fetch shows the place without list
				// navigation.
				if (this.placeList != null && this.placeList.select(locationID) && categoryID == this.placeList.getCurrent().kind
						&& cmd.id != 107) {
					showPage(new VenueItem(cat, locationID == myID, placeList, true, null));
				} else {
					showPage(new VenueItem(cat, locationID == myID, null, true, null));
				}
			}
		}

	}

	private void showProfile(Action cmd) {
		// A missing date means today; the page shows the week the day falls in.
		SimpleDate day = (SimpleDate) cmd.get(Action.DATE);

		if (day == null) {
			day = new SimpleDate();
		}
		showPage(new ProfileScreen(day, model.getWeek(day)));
	}

	private void showDay(Action cmd) {

		SimpleDate day = (SimpleDate) cmd.get(Action.DATE);
		// The day's events become placeList, and placeListDay records the day so showSight can
		// reuse the list.
		this.placeList = model.getDayEvents(day);
		this.placeListDay = day;
		showPage(new CalendarList(this.placeList, day));
	}

	private void showSight(Action cmd) {

		SimpleDate day = (SimpleDate) cmd.get(Action.DATE);
		int listIndex = cmd.getInt(Action.INDEX);
		int locationID;

		// The day's list is reloaded when absent, for another day or after a guide list took its
		// place, so an index from a page reached by Back counts in that page's day list.
		if (placeList == null || !day.equals(placeListDay)) {
			placeList = model.getDayEvents(day);
			placeListDay = day;
		}
		// An index selects by position in the day list; without one, the ID is selected in the
		// list.
		if (listIndex != -1) {
			placeList.selectedIndex = listIndex;
			locationID = placeList.getCurrent().id;
		} else {
			locationID = cmd.getInt(Action.ID);
			placeList.select(locationID);
		}

		// The city shown comes from the category of the sight's occurrence on that day.
		Sight sight = AppModel.getSight(locationID, day);
		showPage(new SightScreen(sight, day, placeList, model.getEventCity(sight.getOccurrence(day).category)));
	}

	private void showAudioGuide(Action cmd) {
		int ownerId = cmd.getInt(Action.ID);
		int placeId = cmd.getInt(Action.SUB_ID);

		// A place id shows its tracks: a single track opens the player directly, more open a list
		// titled with TEXT.
		if (placeId != -1) {

			ItemSource items = model.getTracks(placeId);

			if (items.size() == 1) {
				showPage(new AudioPlayerScreen(model.getTrack(items.getCurrent().id), this));
			} else {
				showPage(new ListScreen(items, (String) cmd.get(Action.TEXT)));
			}
		} else if (ownerId != -1) {
			// Without a place, ID opens that one track; with neither id, all tracks are listed
			// through getTracks(-1).
			showPage(new AudioPlayerScreen(model.getTrack(ownerId), this));
		} else {
			showPage(new ListScreen(model.getTracks(-1), null));
		}

	}

	private void callNumber(String tel) {
		try {
			StringBuffer buffer = new StringBuffer();
			// Every non-digit, including a leading plus, is dropped, so "+1 (2) 3-4" becomes
			// "1234" before normalizePhone sees it.
			for (int k = 0; k < tel.length(); k++) {
				char c = tel.charAt(k);
				if (Character.isDigit(c)) {
					buffer.append(c);
				}
			}
			String number = normalizePhone(buffer.toString(),
					model.guide.countryId, model.guide.id);

			// Exceptions from normalizing or from platformRequest are shown as an error notice.
			platformRequest("tel:" + number);
		} catch (Exception ex) {
			showError(ex);
		}

	}

	/*
	 * Puts the dial code in front of the number where the country needs it.
	 */
	private static String normalizePhone(String number, int country, int regionCode) {
		String result = number;

		// Numbers from callNumber never start with "+", so from there this branch is always taken.
		if (!number.startsWith("+")) {

			String myCountryCode = CountryCodes.getDialCode(country, regionCode);
			// For country 9, a number that starts with the dial code gets only a plus; one
			// starting with 9 or 6 gets a plus and the code; any other number is unchanged.
			if (country == 9) {
				if (number.startsWith(myCountryCode)) {
					result = "+" + number;
				} else if (number.startsWith("9") || number.startsWith("6")) {
					result = "+" + myCountryCode + result;
				}
			} else if (country == 3) {
				if (number.startsWith("180")) {
					result = number;
				} else {
					if (number.startsWith(myCountryCode)) {
						result = "+" + number;
					} else if (number.startsWith("0")) {
						result = "+" + myCountryCode + result.substring(1);
					}
				}
			} else if (country == 7 || country == 31 || regionCode == 86) {
				if (number.startsWith(myCountryCode)) {
					result = "+" + number;
				} else {
					result = "+" + myCountryCode + number;
				}
			} else if (number.startsWith("08")) {
				result = number;
			} else if (myCountryCode != null) {
				if (result.startsWith("0")) {
					result = "+" + myCountryCode + result.substring(1);
				} else if (number.startsWith(myCountryCode)) {
					result = "+" + number;
				}
			}
		}
		return result;
	}

	public void alertUser() {
		// Vibrate
		boolean alerted = false;
		// startVibra is tried first; only if it throws does Display.vibrate run. startVibra is
		// then called a further time, and any failure there is printed.
		try {
			DeviceControl.startVibra(50, 800);
			alerted = true;
		} catch (Exception e) {
		}

		if (!alerted) {
			try {
				display.vibrate(800);
			} catch (Exception e) {
			}
		}
		// Vibrate
		try {
			DeviceControl.startVibra(50, 800);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Play the alert tune
		try {
			// Plays two short tones, three long tones and three short tones, each followed by a
			// silent Sound of the short length; any failure is printed and the remaining sounds
			// are skipped.
			int tone = 1865;

			Sound pause = new Sound(0, 1200);
			Sound shortTone = new Sound(tone, 1200);
			Sound longTone = new Sound(tone, 3600);

			shortTone.play(1);
			pause.play(1);
			shortTone.play(1);
			pause.play(1);

			longTone.play(1);
			pause.play(1);
			longTone.play(1);
			pause.play(1);
			longTone.play(1);
			pause.play(1);

			shortTone.play(1);
			pause.play(1);
			shortTone.play(1);
			pause.play(1);
			shortTone.play(1);
			pause.play(1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
