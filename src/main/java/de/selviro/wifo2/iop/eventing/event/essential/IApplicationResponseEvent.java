package de.selviro.wifo2.iop.eventing.event.essential;

import de.selviro.wifo2.iop.eventing.IDirectedEvent;
import de.selviro.wifo2.iop.service.functionality.ICall;

/**
 * Carries the response to an application event between the components of a service.
 * 
 * 
 */
public interface IApplicationResponseEvent extends IDirectedEvent {

	/**
	 * Returns the response corresponding to an application request.
	 * 
	 * @return Response of the service call.
	 */
	public ICall getResponse();
}
