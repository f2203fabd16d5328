package de.selviro.wifo2.iop.eventing.event.support;

import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.repository.support.exchange.IServiceDesc;

/**
 * A description event holds a service description that was added.
 * 
 * 
 */
public interface IServiceDescriptionAddedEvent extends IEvent {
	
	/**
	 * Gets the description.
	 * 
	 * @return The description instance.
	 */
	public IServiceDesc getDescription();
}
