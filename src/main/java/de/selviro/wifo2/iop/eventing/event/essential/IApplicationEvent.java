package de.selviro.wifo2.iop.eventing.event.essential;

import de.selviro.wifo2.iop.eventing.IDirectedEvent;
import de.selviro.wifo2.iop.service.functionality.ICall;

/**
 * Carries a service call between the components of a service.
 * 
 * 
 */
public interface IApplicationEvent extends IDirectedEvent {

	/**
	 * Returns the call of the request.
	 * This is the function call of an application component of specific service. 
	 * 
	 * @return Call of the request.
	 */
	public ICall getCall();
}
