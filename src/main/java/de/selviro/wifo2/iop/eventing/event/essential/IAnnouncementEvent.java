package de.selviro.wifo2.iop.eventing.event.essential;

import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.service.model.IServiceDescription;

import java.util.List;

/**
 * A announcement event holds the service descriptions and an id which identify the sender of event.
 * Each service is described by {@link IServiceDescription}.
 * 
 * 
 */
public interface IAnnouncementEvent extends IEvent {
	
	/**
	 * Returns unique identifier of sender.
	 * 
	 * @return The id of the instance which sent event.
	 */
	public IEndpointID getEndpointID();

	/**
	 * Returns list containing service descriptions.
	 * 
	 * @return List with service descriptions.
	 */
	public List<? extends IServiceDescription> getServices();
	
	/**
	 * Gets the time to live value of the descriptions.
	 * 
	 * @return Time-to-live value.
	 */
	public long getTimeToLive();
	
}
