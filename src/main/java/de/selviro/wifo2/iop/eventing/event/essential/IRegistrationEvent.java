package de.selviro.wifo2.iop.eventing.event.essential;

import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.service.model.IServiceDescription;

/**
 * A registration event holds service description with the parameters of service.
 * 
 * 
 */
public interface IRegistrationEvent extends IEvent {

	
	/**
	 * Gets the description of the service.
	 * 
	 * @return Description of the service.
	 */
	public IServiceDescription getService();
	
	
}
