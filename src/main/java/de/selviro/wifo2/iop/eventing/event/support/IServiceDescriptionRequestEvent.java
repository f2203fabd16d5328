package de.selviro.wifo2.iop.eventing.event.support;

import de.selviro.wifo2.iop.eventing.IDirectedEvent;

import java.util.List;

/**
 * A description request event holds the identifiers of the requested service descriptions.
 * It can request one or more descriptions.
 * 
 * 
 */
public interface IServiceDescriptionRequestEvent extends IDirectedEvent {

	/**
	 * Returns unique identifiers of requested services.
	 * 
	 * @return The id of the requested services.
	 */
	public List<String> getDescriptions();

}
