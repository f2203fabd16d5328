/*
 * Keeps a list of channels for each event type and hands every event to each channel listed for
 * its type. A channel can be listed under several types, and deregistering removes it from all of
 * them.
 */
package de.selviro.wifo2.iop.eventing;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Hands each event to every channel registered for its type.
 * 
 * 
 */
public class EventDispatcher implements IDynamicRouter<IEvent> {

	private Hashtable<Integer, List<IChannel<? extends IEvent>>> mChannels = new Hashtable<Integer, List<IChannel<? extends IEvent>>>();

	@Override
	public synchronized void registerChannel(Integer type, IChannel<? extends IEvent> channel) {
		List<IChannel<? extends IEvent>> channels = mChannels.get(type);
		if (channels == null) {
			channels = new ArrayList<IChannel<? extends IEvent>>();
			mChannels.put(type, channels);
		}
		// Registering a channel twice for one type keeps one entry, so it gets each event once.
		if (!channels.contains(channel)) {
			channels.add(channel);
		}
	}

	@Override
	public synchronized void deregisterChannel(IChannel<? extends IEvent> channel) {
		for (List<IChannel<? extends IEvent>> channels : mChannels.values()) {
			channels.remove(channel);
		}
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void dispatch(IEvent event) {
		List<IChannel<? extends IEvent>> channels;
		synchronized (this) {
			channels = mChannels.get(event.getType());
			if (channels == null) {
				return;
			}
			// The list is copied under the lock and dispatched outside it, so channels can
			// register or deregister during dispatch without disturbing the loop.
			channels = new ArrayList<IChannel<? extends IEvent>>(channels);
		}
		for (IChannel channel : channels) {
			channel.dispatch(event);
		}
	}
}
