/*
 * Builds a text message from the account's user id and the session's phone and auth code, and
 * sends it over an SMS connection while reporting progress; the connection is kept for
 * getConnection.
 */
package unnamed;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import net.weldator.app.weldator;

public class SmsSender extends NetTask {
    public Persistable session;
    public MessageConnection smsConnection = null;

    public SmsSender(weldator parent, Persistable info, Action onSuccess) {
        super(parent);
        this.session = info;
        this.addDialog(onSuccess);
    }

    /**
     * Throws ClassCastException if the session is not SessionData; progress reaches 100 only after
     * send returns without error.
     */
    public void sync() throws Exception {
        SessionData smsSession = (SessionData)session;

        String myMessage = "weldator auth "
                + app.model.account.userId + " "
                + smsSession.phone + " "
                + smsSession.authCode;

        smsConnection = (MessageConnection) Connector.open("sms://+447700900000");
        TextMessage textMessage = (TextMessage) smsConnection.newMessage(MessageConnection.TEXT_MESSAGE);
        textMessage.setAddress("sms://+447700900000");
        textMessage.setPayloadText(myMessage);
        setProgress(50, "Sende...");
        smsConnection.send(textMessage);
        setProgress(100, "Erledigt");
    }

    /**
     * Returns null until sync has opened the connection.
     */
    public Connection getConnection() {
        return smsConnection;
    }

}
