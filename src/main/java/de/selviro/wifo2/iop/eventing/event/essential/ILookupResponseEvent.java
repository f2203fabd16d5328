package de.selviro.wifo2.iop.eventing.event.essential;

import de.selviro.wifo2.iop.eventing.IDirectedEvent;
import de.selviro.wifo2.iop.service.model.IServiceDescription;

import java.util.List;

/**
 * A lookup response event holds a list of service descriptions result from a match process.
 * This response should be sent from the receiver of a {@link ILookupEvent}. 
 * 
 * 
 */
public interface ILookupResponseEvent extends IDirectedEvent {

	
	/**
	 * Returns the result of a lookup request.
	 * 
	 * @return Service descriptions that fulfils the request of the originator.
	 */
	public List<? extends IServiceDescription> getServices();
	
}
