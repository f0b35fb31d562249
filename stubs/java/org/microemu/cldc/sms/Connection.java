/*
 * Stand-in for the phone's SMS network (a device): MicroEmulator looks this class up for "sms://"
 * connections. It stands ahead of microemu-jsr-120's own class, which opens to nothing. Each sent
 * message is written as "SMS <address> <text>" to standard output and, when the system property
 * sms.log names a file, appended to that file. With the system property sms.refuse=true every
 * send fails, as on a phone without network.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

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
		final String[] fields = {to, null};
		return new TextMessage() {
			public String getAddress() {
				return fields[0];
			}

			public void setAddress(String a) {
				fields[0] = a;
			}

			public Date getTimestamp() {
				return null;
			}

			public String getPayloadText() {
				return fields[1];
			}

			public void setPayloadText(String text) {
				fields[1] = text;
			}
		};
	}

	public int numberOfSegments(Message message) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("receiving is not part of this stand-in");
	}

	public void send(Message message) throws IOException {
		if ("true".equals(System.getProperty("sms.refuse"))) {
			throw new IOException("no network");
		}
		String line = "SMS " + message.getAddress() + " " + ((TextMessage) message).getPayloadText();
		System.out.println(line);
		String log = System.getProperty("sms.log");
		if (log != null) {
			FileOutputStream out = new FileOutputStream(log, true);
			out.write((line + "\n").getBytes("UTF-8"));
			out.close();
		}
	}

	public void setMessageListener(MessageListener listener) {
	}

	public void close() {
	}
}
