package de.selviro.wifo2.iop.functions.discovery;

import de.selviro.wifo2.iop.eventing.IChannel;
import de.selviro.wifo2.iop.eventing.IEvent;

/**
 * This is the discovery counterpart of IInvocation: lookup starts a local search, and
 * processResponse passes discovery replies from the network to the system's channel.
 */
public interface ILookup extends IChannel<IEvent> {
	/**
	 * This method is used for service discovery initiated locally. It establishes any required network connections and discovers a
	 * service.
	 * 
	 * @param inputEvent
	 *            the locally initiated lookup event.
	 */
	public void lookup(IEvent inputEvent);

	/**
	 * This method takes discovery responses from the network and delivers it to a system's channel.
	 * 
	 * @param responseEvent
	 *            the discovery response received from the network.
	 */
	public void processResponse(IEvent responseEvent);
}
