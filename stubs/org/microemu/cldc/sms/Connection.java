/*
 * Keeps the name given to open as the default recipient of newMessage.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
 * Stand-in for the SMS network: the emulator opens sms:// through this class. Sending prints the
 * address and the text; nothing is received.
 */
public class Connection implements MessageConnection, org.microemu.cldc.ClosedConnection {
	private String address;

	public javax.microedition.io.Connection open(String name) throws IOException {
		address = name;
		return this;
	}

	public Message newMessage(String type) {
		return newMessage(type, address);
	}

	public Message newMessage(String type, String to) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException("only text messages: " + type);
		}
		Text message = new Text();
		message.setAddress(to);
		return message;
	}

	public void send(Message message) throws IOException {
		System.out.println("SMS to " + message.getAddress() + ": " + ((TextMessage) message).getPayloadText());
	}

	public Message receive() throws IOException {
		throw new IOException("no SMS arrive here");
	}

	public void setMessageListener(MessageListener listener) {
	}

	/**
	 * Always 1 here, whatever the length; a MessageConnection counts the segments the message
	 * needs.
	 */
	public int numberOfSegments(Message message) {
		return 1;
	}

	public void close() {
	}

	static class Text implements TextMessage {
		private String address;
		private String text;

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return null;
		}
	}
}
