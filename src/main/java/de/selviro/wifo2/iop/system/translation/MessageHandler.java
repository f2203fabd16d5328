package de.selviro.wifo2.iop.system.translation;

import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.translation.IMessageHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns events into bytes by Java serialization and back.
 */
public class MessageHandler implements IMessageHandler {

	/** The classes an event is made of: the platform's own and the Java types its fields hold; no other is read. */
	public static final ObjectInputFilter EVENT_FILTER = ObjectInputFilter.Config
			.createFilter("de.selviro.wifo2.iop.**;java.lang.*;java.util.*;!*");

	/**
	 * @param data The serialized event, or the event itself when the connection has already read it.
	 * @return the event, or <code>null</code> if the data is none or holds a class that is not an event's
	 */
	@Override
	public IEvent processData(Object data, int inputType) {
		if (data instanceof byte[]) {
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream((byte[]) data))) {
				// Set before readObject. A class outside EVENT_FILTER, even one held in a field,
				// makes the read throw, so null is returned. java.lang.* and java.util.* do not
				// reach their subpackages.
				in.setObjectInputFilter(EVENT_FILTER);
				data = in.readObject();
			} catch (IOException | ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}
		// Data that is already an event passes through; null or any other object gives null.
		return data instanceof IEvent ? (IEvent) data : null;
	}

	/**
	 * @return the serialized event, or <code>null</code> if it cannot be serialized
	 */
	@Override
	public Object processEvent(IEvent event) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(event);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// Read only after the stream is closed, which flushes what writeObject buffered.
		return bytes.toByteArray();
	}
}
