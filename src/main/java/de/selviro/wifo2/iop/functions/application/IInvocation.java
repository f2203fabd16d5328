package de.selviro.wifo2.iop.functions.application;

import de.selviro.wifo2.iop.eventing.IChannel;
import de.selviro.wifo2.iop.eventing.IEvent;

/**
 * Covers both sides of a call: invoke sends a locally started request out, and processResponse
 * hands the network reply back to the system.
 */
public interface IInvocation extends IChannel<IEvent> {
	/**
	 * This method is used for service invocations initiated locally. It establishes any required network connections and invokes a
	 * service and waits for the response.
	 * 
	 * @param inputEvent
	 *            the locally initiated invocation event.
	 */
	public void invoke(IEvent inputEvent);

	/**
	 * This method takes service responses from the network and delivers it to a system's channel.
	 * 
	 * @param responseEvent
	 *            the service response received from the network.
	 */
	public void processResponse(IEvent responseEvent);
}
