package de.selviro.wifo2.iop.plugin;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.identifier.IPluginID;
import de.selviro.wifo2.iop.system.translation.MessageHandler;
import de.selviro.wifo2.iop.translation.AMessageHandler;
import de.selviro.wifo2.iop.translation.IMessageHandler;

/**
 * Message handler of a plugin: events are serialized like the system's, and every event that comes from a device is
 * stamped with the plugin's ID as its source.
 */
public class PluginMessageHandler extends AMessageHandler {

	private IMessageHandler mSerializer = new MessageHandler();

	public PluginMessageHandler(IPluginID pluginID) {
		super(pluginID);
	}

	@Override
	public IEvent processData(Object data, int inputType) {
		// Incoming data is decoded by the system's handler. Only Event instances can be stamped;
		// other events and null come back unchanged.
		IEvent event = mSerializer.processData(data, inputType);
		if (event instanceof Event) {
			((Event) event).setSource(mPluginID);
		}
		return event;
	}

	@Override
	public Object processEvent(IEvent event) {
		// Outgoing events are encoded unchanged and keep their source.
		return mSerializer.processEvent(event);
	}
}
