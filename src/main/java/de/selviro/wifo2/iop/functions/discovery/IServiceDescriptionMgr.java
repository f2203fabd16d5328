package de.selviro.wifo2.iop.functions.discovery;

import de.selviro.wifo2.iop.eventing.IChannel;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.repository.support.exchange.IServiceDesc;

/**
 * Answers description requests from the repository and relays descriptions from the network.
 * addDescription takes an IServiceDesc directly rather than an event.
 */
public interface IServiceDescriptionMgr extends IChannel<IEvent> {
	/**
	 * This method processes requests for service descriptions. It checks if the given description is available in the
	 * repository.
	 * 
	 * @param inputEvent
	 *            the description
	 */
	public void processRequest(IEvent inputEvent);

	/**
	 * This method returns service descriptions passed from the network to the system's channel.
	 * 
	 * @param remoteEvent
	 *            service descriptions
	 */
	public void processResponse(IEvent remoteEvent);

	/**
	 * This method adds a given service description to the repository.
	 * 
	 * @param sDesc
	 *            the service description to add
	 */
	public void addDescription(IServiceDesc sDesc);
}
