package de.selviro.wifo2.iop.repository.coordination;

import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.identifier.ISystemID;

/**
 * Message coordination, that is able to validate the correct order of operation
 * calls.
 * 
*/
public interface IMessageCoordination {

	/**
	 * MessageCoordination compares event endpoints against this ID when it builds a model, so the
	 * ID should be set before the first event arrives.
	 */
	void setSystemID(ISystemID sysid);
	/**
	 * Method to validate an occured event, based on already occurred events.
	 * That means that - based on the event id and the event type - it can be
	 * decided, whether the coordination model has already been created and
	 * is able to validate the passed event.
	 * 
	 * @param event The event object
	 * @return A coordination response or null if the event type is not
	 *              coordinated
	 */
	public ICoordinationResponse processEvent(IEvent event);

}
