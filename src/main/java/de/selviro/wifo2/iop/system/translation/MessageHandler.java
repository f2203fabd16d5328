package de.selviro.wifo2.iop.system.translation;

import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.translation.IMessageHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns events into bytes by Java serialization and back.
 */
public class MessageHandler implements IMessageHandler {

	/**
	 * @param data The serialized event, or the event itself when the connection has already read it.
	 * @return the event, or <code>null</code> if the data is none
	 */
	@Override
	public IEvent processData(Object data, int inputType) {
		if (data instanceof byte[]) {
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream((byte[]) data))) {
				data = in.readObject();
			} catch (IOException | ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}
		return data instanceof IEvent ? (IEvent) data : null;
	}

	@Override
	public Object processEvent(IEvent event) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(event);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes.toByteArray();
	}
}
