package de.selviro.wifo2.iop.eventing.event.essential;

import de.selviro.wifo2.iop.eventing.IDirectedEvent;
import de.selviro.wifo2.iop.functions.matching.IMatchRequest;

/**
 * A lookup event holds a match request to identify the proper service description. 
 * 
 * 
 */
public interface ILookupEvent extends IDirectedEvent {

	
	/**
	 * Returns the match request.
	 * 
	 * @return Request to a specified service.
	 */
	public IMatchRequest getRequest();
	
}
