/*
 * Sends queued requests to a server in batches, one HTTP POST per round, and applies the typed
 * replies to the app model and its dialogs. Callers enqueue with sendMessage, and processQueue
 * prepares the queue before deferring to the base class. sync repeats exchange until the queue is
 * empty. Each round writes a fixed header, then every queued request as a type byte plus payload,
 * then a zero byte, and then reads a count of typed responses, each handled by handleResponse. The
 * shared flags active, connecting and cancelled decide whether rounds start and continue, and
 * after a complete sync a timer runs the queue again.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import net.weldator.app.weldator;

public class MobileSyncTask extends NetTask {

    /**
     * Must be true for processQueue to go ahead and for sync to finish normally. It is cleared
     * when opening the connection or the response stream fails.
     */
    public boolean active = false;
    /**
     * Set only after openConnection has configured the POST. While it is set, processQueue just
     * clears the busy state and returns; sync's finally clears it.
     */
    public boolean connecting = false;
    public HttpConnection connection = null;
    public String url;
    /**
     * Pending QueuedRequest objects. exchange sends all of them in one round and afterwards
     * removes those marked sent.
     */
    public ItemList queue;
    /**
     * When true, progress updates carry a German label; this class only ever sets it true, in
     * processQueue when there is no device id.
     */
    public boolean showProgress = false;
    private boolean debugMode;
    private Timer timer;
    /**
     * Counts timer-driven reruns across all syncs and is never reset here, so at most five reruns
     * ever happen.
     */
    private int runCount = 0;
    /**
     * -1 means none. Response kind 12 sets it, and after every later successful round
     * model.updateMessage is called with it.
     */
    private int pendingId = -1;
    /**
     * locationCount and locationTotal feed the "(n/total)" download label. sync resets them to 0
     * and 1, kind 12 sets the total, and each kind 11 label raises the count.
     */
    public int locationCount;
    public int locationTotal;

    public MobileSyncTask(String url, weldator app) {
        super(app);
        // openInput may replace this with the Location header of a 201 reply, so later rounds post
        // to that address.
        this.url = url + "/servlet/Mobile";
        queue = new ItemList();
        debugMode = app.model.debugMode;
    }

    /**
     * Whether a request counts as a duplicate depends on QueuedRequest's equality as used by
     * queue.contains. A rejected duplicate only clears the main screen's busy state.
     */
    public void sendMessage(byte kind, Action params) {
        QueuedRequest message = new QueuedRequest(kind);
        message.params = params;
        if (!queue.contains(message)) {
            queue.add(message);
        } else {
            app.mainScreen.setBusy(false);
        }
    }

    /**
     * The guards run in order: a round already connecting, then an inactive task (which shows a
     * confirm dialog instead), then queue preparation.
     */
    public void processQueue() {
        if (connecting) {
            app.mainScreen.setBusy(false);
            return;
        }

        if (!active) {
            app.showConfirm(null, false);
            return;
        }

        if (app.model.getDeviceId() == null) {
            showProgress = true;
            // Inserted at index 0 so the type 1 authorization is written first in the batch, ahead
            // of anything already queued.
            queue.insert(0, new QueuedRequest((byte) 1));
        }

        if (queue.size() == 0) {
            // An empty queue still gets a type 4 request so the round carries the header and
            // fetches server updates. Type 4 writes no payload and only stamps lastLogin locally.
            queue.add(new QueuedRequest((byte) 4));
        }

        super.processQueue();
    }

    /**
     * If a connection fails, active is false after the loop, and sync returns without the final
     * progress, the sync timestamp or a new timer. Only SecurityException is caught here; server
     * errors thrown by exchange propagate to the caller.
     */
    public void sync() throws Exception {
        locationCount = 0;
        locationTotal = 1;

        DataOutputStream output = null;
        DataInputStream input = null;
        try {
            // Progress starts at 25 and ends at chunk*4 = 100.
            int chunk = 25;
            if (!showProgress) {
                setProgress(chunk);
            } else {
                setProgress(chunk, "Verbinde...");
            }

            // Each exchange removes the requests it sent, but handling responses can queue new
            // ones (kind 2 queues type 5), so the loop runs until a round leaves nothing. A failed
            // open clears the queue, which also ends the loop.
            while (queue.size() > 0) {
                exchange(output, input);
            }
            // A connection that could not be opened ended the loop and showed its error.
            if (!active) {
                return;
            }
            if (!showProgress) {
                setProgress(chunk*4);
            } else {
                setProgress(chunk*4, "Erledigt");
            }
            // Recorded only after every round has completed.
            app.model.setLastMatesSync(new SimpleDate());
            scheduleRetry();
        } catch (SecurityException se) {
            System.out.println("Security exception");
            se.printStackTrace();
        } finally {
            closeStreams(output, input);
            connecting = false;
        }
    }

    // Runs the queue again after 30 minutes, at most five times.
    private void scheduleRetry() {
        // Cancelling the previous timer leaves at most one pending rerun, pushed back 30 minutes
        // by each complete sync.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // The flags are checked when the timer fires, not when it is scheduled. Once
                // runCount reaches 5, the timer still fires but does nothing.
                if (active && runCount < 5) {
                    processQueue();
                    runCount++;
                }
            }
        };
        // 1800000 ms = 30 × 60 × 1000, that is 30 minutes.
        timer.schedule(task, new Date(System.currentTimeMillis() + 1800000L));
    }

    public Connection getConnection() {
        return connection;
    }

    private void exchange(DataOutputStream output, DataInputStream input) throws Exception {

        try {

            // A failure before anything is sent clears the queue and pending dialogs and returns
            // normally. The outer finally still resets cancelled to false, so it is active = false
            // that stops further rounds and returns early in sync.
            try {
                if (cancelled) {
                    throw new NetException("Verbindung abgebrochen");
                }

                openConnection();
            } catch (Exception e) {
                e.printStackTrace();
                queue.clear();
                dialogs.clear();
                cancelled = true;
                active = false;
                app.showError(e);
                return;
            }

            if (!showProgress) {
                setProgress(50);
            } else {
                setProgress(50, "Sende...");
            }

            // The header order is: jarId, device id (the generated id when none is stored), the
            // current time, lastSeen and lastCheckIn millis (0 when absent), lastSync millis, home
            // category id, debug flag and request count. The server reads these fields
            // positionally.
            output = openOutput(connection);
            output.writeUTF(app.model.account.jarId);

            String deviceId = app.model.getDeviceId();
            if (Utils.isEmpty(deviceId)) {
                deviceId = app.model.getGeneratedId();
            }

            output.writeUTF(Utils.safeString(deviceId));

            output.writeLong(System.currentTimeMillis());

            SimpleDate lastSeen = app.model.getLastSeen();
            if (lastSeen == null) {
                output.writeLong(0L);
            } else {
                output.writeLong(lastSeen.getMillis());
            }

            SimpleDate lastCheckIn = app.model.getLastCheckIn();
            if (lastCheckIn == null) {
                output.writeLong(0L);
            } else {
                output.writeLong(lastCheckIn.getMillis());
            }

            output.writeLong(app.model.account.lastSync.getMillis());
            output.writeInt(app.model.homeCategory.id);
            output.writeBoolean(app.model.debugMode);
            output.writeInt(queue.size());
            // The queue is non-empty here because sync only calls exchange while size() > 0. For
            // example, 3 requests give chunk 16 and progress 16, 32, 48, then 49 after the end
            // marker.
            int chunk = 50 / queue.size();

            for (int i = 0; i < queue.size(); i++) {
                if (cancelled) {
                    throw new NetException("Verbindung abgebrochen");
                }

                QueuedRequest m = (QueuedRequest) queue.get(i);
                output.writeByte(m.type);
                writeMessage(output, m);
                // Marks the request for removal in the finally, even if reading the reply later
                // throws.
                m.sent = true;

                int current = chunk * (i+1);
                if (!showProgress) {
                    setProgress(current);
                } else {
                    setProgress(current, messageLabel(m));
                }
            }

            // A zero type byte tells the server the request list has ended.
            output.writeByte(0);
            setProgress(49);
            input = openInput(connection);
            if (!showProgress) {
                setProgress(50);
            } else {
                setProgress(50, "Empfange...");
            }

            // A negative count signals an error instead of responses. -4 is followed by a code
            // byte mapped by errorMessage, -5 has fixed text, -6 carries server text, and any
            // other negative value gives a generic message.
            int count = input.readInt();
            if (count < 0) {
                switch (count) {
                    case -4: {
                        throw new Exception(errorMessage(input.readByte()));
                    }
                    case -5: {
                        throw new Exception("Leider ist ein Fehler aufgetreten. Vielleicht ist die Einladung abgelaufen. Bitte probiere es nochmal.");
                    }
                    case -6: {
                        throw new Exception(input.readUTF());
                    }
                    default: {
                        throw new Exception("Error: " + count);
                    }
                }
            }
            if (count > 0) {
                // The first half of the bar reflects sending and the second half receiving. For
                // example, 4 responses give chunk 12 and progress 62, 74, 86, 98.
                chunk = 50 / count;
            }

            for (int i = 0; i < count; i++) {

                if (cancelled) {
                    throw new NetException("Verbindung abgebrochen");
                }

                byte kind = input.readByte();
                int current = 50 + (i+1) * chunk;

                String caption = downloadLabel(kind);
                if (!showProgress || caption == null) {
                    setProgress(current);
                } else {
                    setProgress(current, caption);
                }
                handleResponse(input, kind);
            }
            // A trailing byte of 1 marks the end of the responses; any other value is only logged.
            byte response = input.readByte();
            if (response != 1) {
                System.out.println("DIDN'T FIND RESPONSE_DONE, found: " + response);
            }

            if (pendingId != -1) {
                app.model.updateMessage(pendingId, true);
            }

        } finally {
            closeStreams(output, input);
            // After a removal, i-- keeps the element that shifted into slot i from being skipped.
            // Requests added while handling responses are unsent, so they stay for the next round.
            for (int i = 0; i < queue.size(); i++) {
                QueuedRequest message = (QueuedRequest) queue.get(i);
                if (message.sent) {
                    queue.remove(i);
                    i--;
                }
            }

            cancelled = false;
        }

    }

    /**
     * Maps the code byte that follows a -4 count to a German message. Unknown codes show their
     * number, for example "(-7)".
     */
    private String errorMessage(byte id) {
        switch (id) {
            case -20:
                return "Die angegebene E-Mail wird bereits von einem anderen Mitglied genutzt. Bitte gib eine neue E-Mail an, oder hol Dir Deinen Guide direkt von www.townpal.example";
            case -19:
                return "Die angegebene E-Mail ist ungültig";
            case -18:
                return "Die gewählte Funktion kann nur von vollständig angemeldeten Mitgliedern genutzt werden. Bitte bestätige die Registrierungs E-Mail, die wir Dir geschickt haben. So kannst Du den kostenlosen Service weiter nutzen.";
            default:
                return "Leider ist ein Fehler aufgetreten (" + id + ")";
        }
    }

    /**
     * Picks the progress label for each outgoing request type, with "Sende..." for types that have
     * no label of their own.
     */
    private String messageLabel(QueuedRequest m) {
        switch (m.type) {
            case 1:
            case 12: {
                return "Authorisiere";
            }
            case 8: {
                return "Sende Review...";
            }
            case 9: {
                return "Sende Location...";
            }
            case 11: {
                return "Lösche Nachricht...";
            }
            case 13: {
                return "Sende Nachricht...";
            }
            case 17:
            case 18: {
                return "Suche nach Locations...";
            }
        }

        return "Sende...";
    }

    /**
     * Returns null for kinds without a label, and the caller then shows only the number. Kind 11
     * raises locationCount as a side effect, so with total 3 the labels read (1/3), (2/3), (3/3).
     */
    private String downloadLabel(byte kind) {
        switch (kind) {
            case 3: {
                return "Download Deiner Freundesliste...";
            }
            case 8: {
                return "Lade Nutzer...";
            }
            case 11: {
                ++locationCount;
                return "Location Downlaod (" + locationCount + "/" + locationTotal + ")";
            }
            case 13: {
                return "Download Locations...";
            }
        }
        return null;
    }

    /**
     * Writes the payload for each request type, after the type byte the caller has already
     * written. Each layout must match what the server reads, and types without a case write
     * nothing. Some types change local state at send time, before any reply.
     */
    private void writeMessage(DataOutputStream output, QueuedRequest message) throws Exception {

        if (cancelled) {
            return;
        }
        switch (message.type) {
            case 1: {
                System.out.println("AUTH: app.data.config.jarId(" + app.model.account.jarId + ") app.data.genBtId()(" + app.model.getGeneratedId() + ") app.data.config.userId(" + app.model.account.userId + ")");
                output.writeInt(app.model.account.userId);
                break;
            }
            case 2: {
                // Type 2 records the check-in place locally as soon as the request is written.
                output.writeInt(message.params.getInt(Action.ID));
                app.model.ownStatus.checkedInAt = new SimpleDate();
                app.model.ownStatus.placeId = message.params.getInt(Action.ID);
                app.model.ownStatus.placeCategoryId = message.params.getInt(Action.SUB_ID);
                app.model.ownStatus.placeName = (String) message.params.get(Action.TEXT);
                break;
            }
            case 3: {
                // Type 3 clears the local check-in, using -1 and null as "no place".
                output.writeInt(message.params.getInt(Action.ID));
                app.model.ownStatus.checkedInAt = null;
                app.model.ownStatus.placeId = -1;
                app.model.ownStatus.placeCategoryId = -1;
                app.model.ownStatus.placeName = null;
                break;
            }
            case 4: {
                System.out.println("CONN: app.data.config.jarId(" + app.model.account.jarId + ") app.data.getBtId()(" + app.model.getDeviceId() + ") app.data.config.userId(" + app.model.account.userId + ")");
                app.model.ownStatus.lastLogin = new SimpleDate();
                break;
            }
            case 5:
                output.writeInt(message.params.getInt(Action.ID));
                break;
            case 6:
                output.writeInt(message.params.getInt(Action.ID));
                output.writeInt(message.params.getInt(Action.SUB_ID));
                break;
            case 7: {
                // Type 7 writes the home category, the subtype, and then a length-prefixed list of
                // place ids in that category.
                output.writeInt(app.model.homeCategory.id);
                int type = message.params.getInt(Action.SUB_ID);
                output.writeInt(type);
                int[] places = app.model.getPlacesByCategory(type);
                output.writeInt(places.length);
                for (int p = 0; p < places.length; p++) {
                    output.writeInt(places[p]);
                }
                break;
            }
            case 8:
                app.tour.review.serialize(output);
                break;
            case 9:
                app.tour.place.serialize(output);
                break;
            case 10: {
                output.writeInt(app.model.getCurrentPlaceId());
                break;
            }
            case 11: {
                output.writeInt(message.params.getInt(Action.ID));
                break;
            }
            case 12:
                // Type 12 expects a Prefs object under Action.DATA.
                Prefs prefs = (Prefs) message.params.get(Action.DATA);
                prefs.serialize(output);
                break;
            case 13: {
                System.out.println("SENDM: app.data.config.jarId(" + app.model.account.jarId + ") app.data.getBtId()(" + app.model.getDeviceId() + ") app.data.config.userId(" + app.model.account.userId + ")");
                app.outgoingMessage.serialize(output);
                break;
            }
            case 14: {
                Action params = message.params;
                output.writeInt(params.getInt(Action.ID));
                output.writeInt(params.getInt(Action.SUB_ID));
                break;
            }
            case 16: {
                output.writeUTF((String) message.params.get(Action.TEXT));
                break;
            }
            case 17:
            case 18: {
                output.writeInt(app.model.homeCategory.id);
                output.writeUTF((String) message.params.get(Action.TEXT));
                break;
            }
        }
    }

    /**
     * Reads each response kind's payload from the shared stream. A case must consume exactly the
     * bytes the server sent for it, because the next kind byte follows directly; unknown kinds
     * read nothing.
     */
    private void handleResponse(DataInputStream input, byte kind) throws Exception {
        if (cancelled) {
            return;
        }

        switch (kind) {

            case 2: {
                int added = input.readInt();
                if (added > 0) {
                    for (int i = 0; i < added; i++) {
                        int id = input.readInt();
                        Mate mate = app.model.getMate(id);

                        // For an unknown mate the status and flag are still read to keep the
                        // stream aligned, then discarded, and a type 5 request with the id is
                        // queued. Because it is unsent, it survives the cleanup and goes out in
                        // the next round.
                        if (mate == null) {
                            MateStatus status = new MateStatus();
                            status.deserializeAfterId(input);
                            input.readBoolean();
                            sendMessage((byte) 5, Action.create(0).put(Action.ID, id));
                            continue;
                        }

                        if (mate.mateStatus == null) {
                            mate.mateStatus = new MateStatus();
                            mate.mateStatus.mateId = id;
                        }
                        mate.mateStatus.deserializeAfterId(input);
                        boolean newCheckIn = input.readBoolean();
                        if (newCheckIn) {
                            // Each mate flagged with a new check-in gets its own dialog 65.
                            addDialog(Action.create(65).put(Action.ID, mate.mateId));
                        }

                    }

                    app.matesPage = null;

                    // The summary dialog 41 is added only when no other dialog is waiting.
                    if (app.isMatesListPending() && dialogs.size() == 0) {
                        addDialog(Action.create(41));
                    }
                }
                break;
            }
            case 3: {

                // count becomes the stored message total, while added is how many messages follow
                // in the stream.
                int count = input.readInt();
                int added = input.readInt();

                int newMessages = 0;
                Message lastMessage = null;
                for (int i = 0; i < added; i++) {
                    lastMessage = new Message();
                    lastMessage.deserialize(input);
                    if (!lastMessage.viewed) {
                        ++newMessages;
                    }

                    app.model.addMessage(lastMessage);
                }

                if (newMessages > 0) {
                    app.alertUser();
                }

                // With exactly one unviewed message, dialog 56 gets the id of the last message
                // read in this batch. With more than one, the general dialog 54 is used.
                if (newMessages == 1) {
                    addDialog(Action.create(56).put(Action.ID, lastMessage.id));
                } else if (newMessages > 0) {
                    addDialog(Action.create(54));
                }
                app.model.messageCount = count;
                break;
            }
            case 4: {
                app.model.setUserName(input.readUTF());
                String email = input.readUTF();
                app.model.setEmail(email);
                // Puts the new email into the first pending dialog with id 5. The return ends
                // handling of this kind, since nothing follows the switch.
                for (int i = 0; i < dialogs.size(); i++) {
                    Action dialog = (Action) dialogs.get(i);
                    if (dialog.id == 5) {
                        dialog.put(Action.TEXT, email);
                        return;
                    }
                }
                break;
            }
            case 6: {
                String invitationCode = input.readUTF();
                addDialog(Action.create(78).put(Action.TEXT, "Wir haben Deine Anforderung erhalten. Innerhalb von 24 Stunden kann Dein neuer Freund mit Dir connecten. Dazu muss sie/er lediglich den folgenden Code in SEINEM Guide eingeben:").put(Action.ID, invitationCode));
                break;
            }
            case 8: {
                Mate mate = new Mate();
                mate.deserialize(input);

                boolean hasStatus = input.readBoolean();
                if (hasStatus) {
                    mate.mateStatus = new MateStatus();
                    mate.mateStatus.deserialize(input);
                }
                boolean added = app.model.addMate(mate);

                app.matesPage = null;
                String name = mate.getDisplayName();

                if (mate.blocked) {
                    addDialog(Action.create(66)
                            .put(Action.ID, mate.mateId)
                            .put(Action.MESSAGE, name + " wurde temporär gesperrt"));
                } else if (added) {
                    addDialog(Action.create(66)
                            .put(Action.ID, mate.mateId)
                            .put(Action.MESSAGE, name + " wurde in Deinen Guide aufgenommen"));
                }

                break;
            }
            case 9: {
                app.model.account.userId = input.readInt();
                app.model.account.userName = app.prefs.firstName + " " + app.prefs.lastName;
                app.model.account.email = app.prefs.email;
                app.model.save();
                addDialog(Action.create(23));
                addDialog(Action.create(45).put(Action.MESSAGE, "Danke für die Anmeldung. Wir haben Dir eine Bestätigungs E-Mail geschickt. Bitte bestätige Deine Anmeldung durch den Link in dieser E-Mail innerhalb von zwei Wochen. Viel Spass mit TownPal!"));
                break;
            }
            case 11: {
                Category item = new Category();
                item.deserialize(input);
                app.model.addPlace(item);
            }
            // This break sits outside the braces but still ends case 11.
            break;

            case 12: {

                locationTotal = input.readInt();
                pendingId = input.readInt();
                break;

            }
            case 13: {
                String match = input.readUTF();
                int count = input.readInt();
                // A negative count is treated as a server error.
                if (count < 0) {
                    throw new Exception("Error: " + count);
                }
                app.placeList = new ItemSource(count);
                for (int i = 0; i < count; i++) {
                    Place place = new Place();
                    place.deserialize(input);
                    place.locationId = new LocationId(place.id);
                    app.placeList.add(place);
                }
                if (app.tour != null && app.searchMode == 1) {
                    app.tour.searching = true;
                    app.tour.place.searchText = match;

                    // When search mode 1 returns nothing, dialog 86 is shown and the break skips
                    // the result-list dialog.
                    if (count == 0) {
                        addDialog(Action.create(86));
                        break;
                    }
                }

                if (app.searchMode == 1) {
                    StringBuffer message = new StringBuffer();
                    message.append("Wir haben die folgenden Locations mit ähnlichen Namen wie '"
                            + match + "' gefunden.");
                    message.append("\n");
                    message.append("Falls die Location, die Du eintragen möchtest, dabei ist, dann klicke einfach darauf und diese wird in Deinen Guide integriert.");
                    message.append("\n");
                    message.append("Falls sie nicht dabei ist, klicke 'Neu' und trage sie bitte selbst ein.");
                    addDialog(Action.create(85).put(Action.MESSAGE, message.toString()));
                } else {
                    StringBuffer message = new StringBuffer();
                    message.append("Die folgenden " + count + " Locations passen zu Deiner Suche.");
                    message.append("\n");
                    message.append("Klicke auf die Location, um den entsprechenden Eintrag zu sehen");
                    addDialog(Action.create(85).put(Action.MESSAGE, message.toString()));
                }
                break;
            }
            case 14: {
                // Needs app.tour to be set and the user's own mate to be in the model.
                app.tour.review.id = input.readInt();
                app.tour.review.authorName = app.model.getMate(app.model.account.userId).getDisplayName();
                app.tour.review.pending = false;

                if (app.tour.place.source == null) {
                    app.tour.place.source = "rA";
                }

                app.tour.review.placeId = app.tour.place.id;
                app.model.saveReview(app.tour.place, app.tour.review);

                // While the place is still new, the tour is kept, and the place reply (kind 15)
                // closes it. If 15 arrives first, it keeps the tour because the review is pending.
                // Then 14 sees isNew false, shows dialog 106 and clears the tour.
                if (!app.tour.place.isNew) {
                    addDialog(Action.create(106)
                            .put(Action.ID, app.tour.place.id)
                            .put(Action.SUB_ID, app.tour.place.categoryId)
                            .put(Action.MESSAGE, "Danke, Dein Review wurde gespeichert!"));
                    app.tour = null;
                    app.restorePending = true;
                }
                break;
            }
            case 15: {
                app.tour.place.id = input.readInt();
                app.tour.place.name = input.readUTF();
                app.tour.place.address = input.readUTF();
                app.tour.place.isNew = false;
                app.tour.place.source = "vA";
                app.model.savePlace(app.tour.place);
                // This mirrors case 14: the tour is closed here only when the review reply has
                // already cleared pending.
                if (!app.tour.review.pending) {
                    addDialog(Action.create(106)
                            .put(Action.ID, app.tour.place.id)
                            .put(Action.SUB_ID, app.tour.place.categoryId)
                            .put(Action.MESSAGE, "Danke, Deine Location wurde gespeichert!"));
                    app.restorePending = true;
                    app.tour = null;
                }
                break;
            }
            case 16: {
                String caption = input.readUTF();
                int found = input.readInt();

                if (found > 0) {
                    // Template 1 is filled with the number found and the caption.
                    String[] params = {found + "", caption};
                    addDialog(Action.create(45).put(Action.MESSAGE, MessageTemplates.format(1, params)));
                } else if (app.searchMode == 2) {
                    addDialog(Action.create(45).put(Action.MESSAGE, "Keine Location für '" + caption + "' gefunden"));
                } else {
                    addDialog(Action.create(86));
                }
                break;
            }
        }
    }

    /**
     * connecting is set only once the connection is fully configured, and every failure clears it.
     */
    private void openConnection() throws Exception {
        try {
            connection = (HttpConnection) Connector.open(url);
            // The User-Agent header carries the device's microedition.profiles system property.
            connection.setRequestProperty("User-Agent", System.getProperty("microedition.profiles"));

            connection.setRequestProperty("Content-Type", "application/octet-stream");

            connection.setRequestMethod(HttpConnection.POST);
            connecting = true;
        } catch (SecurityException se) {
            connecting = false;
            cancelled = true;
            // A refused network permission also sets cancelled. The message tells the user a retry
            // needs a restart.
            throw new NetException("Leider hast Du die Internet-Verbindung nicht zugelassen. Ein neuer Versuch ist erst nach Neustart von TownPal möglich.");
        } catch (Exception e) {
            connecting = false;
            throw e;
        }
    }

    /**
     * Clears connecting if the request body cannot be opened, then rethrows.
     */
    private DataOutputStream openOutput(HttpConnection connection) throws IOException {
        try {
            return connection.openDataOutputStream();
        } catch (IOException e) {
            connecting = false;
            throw e;
        }
    }

    private DataInputStream openInput(HttpConnection connection) throws Exception {

        try {
            // Only 200 and 201 are accepted as replies.
            int response = connection.getResponseCode();

            if (response != HttpConnection.HTTP_OK && response != HttpConnection.HTTP_CREATED) {
                throw new NetException(response + " - " + "Verbindung fehlgeschlagen. \nBitte stelle sicher, dass Dein Handy Datenverbindungen zulässt.");
            }

            // the server may point further requests to a new address
            if (response == HttpConnection.HTTP_CREATED) {
                url = connection.getHeaderField("Location");
            }

            return connection.openDataInputStream();
        } catch (IOException e) {
            // A failure while reading the reply ends activity, so sync returns early and
            // processQueue stops running rounds.
            connecting = false;
            active = false;
            throw new NetException("Verbindung fehlgeschlagen. \nBitte stelle sicher, dass Dein Handy Datenverbindungen zulässt.");
        }

    }

    /**
     * Closes each non-null resource and ignores errors on close. connection is closed but not set
     * to null, so getConnection still returns the closed object.
     */
    public void closeStreams(DataOutputStream output, DataInputStream input) {

        if (output != null) {
            try {
                output.close();
            } catch (IOException io) {
            }

        }

        if (input != null) {
            try {
                input.close();
            } catch (IOException io) {
            }

        }
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException io) {
            }

        }
    }

}
