package de.selviro.wifo2.iop.eventing.event.essential;

import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.identifier.IID;

/**
 * A deregistration event initiates the deregistration of a service.
 * 
 * 
 */
public interface IDeregistrationEvent extends IEvent {

	/**
	 * Returns the ID of the service to be deregistered.
	 * 
	 * @return IID The ID of the service.
	 */
	public IID getServiceID();
}
